/*
 * File transfer service: upload reports to an IFileManagerDelegate, downloadFile reports to the
 * fuller IDownloadFileManagerDelegate, and upload-state observers are managed apart from either
 * call.
 */
package gz.calrovia.weidong.logic.file.manager;

public interface IFileManagerInterface {

    void addFileUploadStateObserver(IFileUploadStateObserver observer);

    void removeFileUploadStateObserver(IFileUploadStateObserver observer);

    void upload(String filePath, IFileManagerDelegate delegate);
    void downloadFile(
                      String url,
                      String path,
                      IDownloadFileManagerDelegate delegate);

}
