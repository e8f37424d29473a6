package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

import java.util.List;

/**
 * Callback that receives the list of step history records returned by a query.
 */
public interface StepHistoryQueryListener {
	
	/**
	 * 接收的步数历史汇总数据
	 */
	public void onStepHistoryQueried(List<StepHistoryRecord> historyList);

}
