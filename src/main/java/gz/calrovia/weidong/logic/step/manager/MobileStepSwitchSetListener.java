/*
 * Signals that the mobile step switch request succeeded, or passes the error message and code when
 * it fails.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface MobileStepSwitchSetListener extends LogicListener {

	/**
	 * 设置完成监听接口
	 */
	public void onMobileStepSwitchApplied();

	/**
	 * 失败监听接口
	 */
	public void onMobileStepSwitchApplyFailed(String error, int errorCode);
}
