/*
 * Upload callbacks: success returns a path plus a path-type string, and failure returns an
 * error-code string and an int code.
 */
package gz.calrovia.weidong.logic.file.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface IFileManagerDelegate extends IBaseAppLogicManagerDelegate {

    void onUploadSuccess(String path, String pathType);

    void onUploadFailed(String errorCode, int code);

}
