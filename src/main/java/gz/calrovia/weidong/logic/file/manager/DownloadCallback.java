package gz.calrovia.weidong.logic.file.manager;

/**
 * Start, progress, result and end of a FileManager download.
 */
public interface DownloadCallback {
    void onStarted();

    void onProgress(long progress, long total);

    void onSuccess(String localFilePath);

    void onFailure(String description, int errno);

    void onFinished();
}
