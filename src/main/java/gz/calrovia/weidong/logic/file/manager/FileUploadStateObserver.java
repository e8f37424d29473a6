package gz.calrovia.weidong.logic.file.manager;

/**
 * Told after each successful upload through FileManager.
 */
public interface FileUploadStateObserver {
    void onStateChanged();
}
