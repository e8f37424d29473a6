/*
 * Receives a step grade model that passed the manager's validity check, or an error message and
 * code when the grade sync fails.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

import gz.calrovia.weidong.logic.step.model.StepGradeModel;

public interface StepGradeListener extends LogicListener{


	/**
	 * 接收等级数据
	 */
	public void onStepGradeReceived(StepGradeModel data);

	/**
	 * 失败监听接口
	 */
	public void onStepGradeFailed(String error, int errorCode);
}
