/*
 * Signals that the mobile step switch was set, or reports an error message and code on failure.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface MobileStepSwitchListener extends LogicListener {

	/**
	 * 设置完成监听接口
	 */
	public void onMobileStepSwitchSet();

	/**
	 * 失败监听接口
	 */
	public void onMobileStepSwitchFailed(String error, int errorCode);
}
