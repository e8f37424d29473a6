/*
 * Listener for file upload state, with one no-argument event each for completion and failure.
 */
package gz.calrovia.weidong.logic.file.manager;

public interface IFileUploadStateObserver {
    void onFileUploaded();
    void onFileUploadFail();

}
