package gz.calrovia.weidong.ui.activity.prescription.download;

/**
 * Progress of an exercise video download (DownloadTask), on the main thread.
 */
public interface DownloadListener {

    void onStart();

    /** Percent of the file received, 0 to 100. */
    void onProgress(int progress);

    void onFinish(boolean success);
}
