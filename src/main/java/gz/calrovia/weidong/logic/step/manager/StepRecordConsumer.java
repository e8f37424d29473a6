package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

/**
 * Callback that is handed a step record once it is available.
 */
public interface StepRecordConsumer {
	
	public void onStepRecordAvailable(StepRecord record);
}
