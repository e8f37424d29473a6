package gz.calrovia.weidong.logic.file.manager;

/**
 * Events of a file download started by FileManager.downloadFile: onStart, then onProgress,
 * then onSuccess or onFailure, followed by onFinish.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(long current, long total);

    void onSuccess(String filePath);

    void onFailure(String message, int errorCode);

    void onFinish();
}
