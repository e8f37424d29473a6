package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * Separate success and failure callbacks for reading and for setting the step target.
 * The older name of TargetStepCallback: UserManager answers it through that one.
 */
public interface IUserTargetStepDelegate extends IBaseAppLogicManagerDelegate, TargetStepCallback {

    void onGetStepTargetSucceed(int target);

    void onGetStepTargetFail(int errorCode, String errorMsg);

    void onSetStepTargetSucceed(int target);

    void onSetStepTargetFail(int errorCode, String errorMsg);

    @Override
    default void onTargetStepLoaded(int targetType, int targetStep, double targetCalories, double targetDistance) {
        onGetStepTargetSucceed(targetStep);
    }

    @Override
    default void onTargetStepSet(int targetStep) {
        onSetStepTargetSucceed(targetStep);
    }

    @Override
    default void onSetTargetStepError(int errorCode, String errorMessage) {
        onSetStepTargetFail(errorCode, errorMessage);
    }

    @Override
    default void onGetTargetStepError(int errorCode, String errorMessage) {
        onGetStepTargetFail(errorCode, errorMessage);
    }
}
