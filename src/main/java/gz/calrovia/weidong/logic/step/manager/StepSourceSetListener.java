package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

/**
 * Told when the step source has been set, or given an error message and code on failure.
 */
public interface StepSourceSetListener extends LogicListener{

	/**
	 * 设置完成监听接口
	 */
	public void onStepSourceSet();

	/**
	 * 失败监听接口
	 */
	public void onStepSourceSetFailed(String error, int errorCode);
}
