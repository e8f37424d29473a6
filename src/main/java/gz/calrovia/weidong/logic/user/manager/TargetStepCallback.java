/*
 * Reports step target loads and saves; UserManager picks the get or set error method by request
 * tag, and both error methods take the code before the message.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

public interface TargetStepCallback extends DeviceCheckFragment {

	public abstract void onTargetStepLoaded(int targetType,int targetStep, double targetCalories,double targetDistance);

	public abstract void onTargetStepSet(int targetStep);

	public abstract void onSetTargetStepError(int errorCode, String errorMessage);

	public abstract void onGetTargetStepError(int errorCode, String errorMessage);

}
