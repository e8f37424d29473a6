package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

/**
 * Callback that receives one step history record.
 */
public interface StepHistoryRecordListener {
	
	/**
	 * 接收步数历史记录
	 */
	public void onStepHistoryReceived(StepHistoryRecord record);

}
