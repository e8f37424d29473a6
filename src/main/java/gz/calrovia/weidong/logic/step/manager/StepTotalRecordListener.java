/*
 * Callback that receives a step total record from a query.
 */
package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;

public interface StepTotalRecordListener {
	
	/**
	 * 查询步数汇总
	 */
	public void onStepTotalReceived(StepTotalRecord record);

}
