package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.List;

/**
 * Callback that receives the list of step records returned by a query.
 */
public interface StepRecordsQueryListener {
	
	/**
	 * 接收的步数记录列表
	 */
	public void onStepRecordsQueried(List<StepRecord> records);

}
