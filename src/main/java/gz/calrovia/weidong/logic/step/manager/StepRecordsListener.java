package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.List;

/**
 * Callback that receives a list of step records.
 */
public interface StepRecordsListener {
	
	/**
	 * 接收的步数记录列表
	 */
	public void onStepRecordsReceived(List<StepRecord> records);

}
