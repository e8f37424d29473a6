/*
 * Told when setting the mobile combine switch succeeds, or given the error message and code when
 * it fails.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface MobileCombineSwitchSetListener extends LogicListener {

	/**
	 * 设置完成监听接口
	 */
	public void onMobileCombineSwitchSet();

	/**
	 * 失败监听接口
	 */
	public void onMobileCombineSwitchSetFailed(String error, int errorCode);
}
