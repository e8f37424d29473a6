/*
 * Callback for a step history query: success passes the queried start and end with the records;
 * failure passes a message and HTTP code.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.Date;
import java.util.List;

public interface IStepGetHistoryListDelegate extends IBaseAppLogicManagerDelegate {

	public void onQueryStepRecordsDaySuccess(Date startTime, Date endTime, List<StepRecord> stepRecords);

	public void onQueryStepRecordsDayFailed(String msg, int httpcode);
}
