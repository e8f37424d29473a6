/*
 * Receives the queried equivalent-step switch value, or the error message and code when the query
 * fails.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface EquivalentStepSwitchListener extends LogicListener {

	/**
	 * 单个整数值接收
	 */
	public void onEquivalentStepSwitchReceived(int equvalentStep);

	/**
	 * 失败监听接口
	 */
	public void onEquivalentStepSwitchFailed(String error, int errorCode);
}
