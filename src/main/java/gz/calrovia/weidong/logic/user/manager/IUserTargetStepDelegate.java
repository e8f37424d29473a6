package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * Separate success and failure callbacks for reading and for setting the step target.
 */
public interface IUserTargetStepDelegate extends IBaseAppLogicManagerDelegate {

    void onGetStepTargetSucceed(int target);

    void onGetStepTargetFail(int errorCode, String errorMsg);

    void onSetStepTargetSucceed(int target);

    void onSetStepTargetFail(int errorCode, String errorMsg);
}
