package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

import java.util.List;

/**
 * Callback that receives a list of step history records queried as one batch.
 */
public interface StepHistoryBatchListener {
	
	/**
	 * 接收的步数历史汇总数据
	 */
	public void onStepHistoryBatchQueried(List<StepHistoryRecord> historyList);

}
