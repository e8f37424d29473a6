/*
 * Download callbacks covering start, progress as a max and a current long value, success with a
 * path, failure, finish and cancellation.
 */
package gz.calrovia.weidong.logic.file.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface IDownloadFileManagerDelegate extends IBaseAppLogicManagerDelegate {
    void onDownloadSuccess(String path);
    void onDownloadFailed(String errorCode, int code);
    void onStart();
    void downloading(long max, long progress);
    void onFinish();
    void onCancelled();
}
