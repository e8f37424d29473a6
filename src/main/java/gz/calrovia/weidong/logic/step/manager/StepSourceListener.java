package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

/**
 * Receives the queried step source as a raw integer, or an error message and code on failure.
 */
public interface StepSourceListener extends LogicListener{

	/**
	 * 单个整数值接收
	 */
	public void onStepSourceReceived(int data);

	/**
	 * 失败监听接口
	 */
	public void onStepSourceFailed(String error, int errorCode);
}
