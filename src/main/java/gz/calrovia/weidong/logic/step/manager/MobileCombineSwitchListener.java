/*
 * Receives the queried mobile combine switch status as an integer, or an error message and code on
 * failure.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface MobileCombineSwitchListener extends LogicListener {

	/**
	 * 单个整数值接收
	 */
	public void onMobileCombineSwitchReceived(int status);

	/**
	 * 失败监听接口
	 */
	public void onMobileCombineSwitchFailed(String error, int errorCode);
}
