/*
 * Feedback upload callbacks: a no-argument success, or a failure carrying an error-code string and
 * an int code.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface IFeedbackManagerDelegate extends IBaseAppLogicManagerDelegate {

    void onUploadSuccess();

    void onUploadFailed(String errorCode, int code);

}
