package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

/**
 * Callback that receives a single step record as it arrives.
 */
public interface StepRecordReceiver {
	
	public void onReceiveStep(StepRecord record);
}
