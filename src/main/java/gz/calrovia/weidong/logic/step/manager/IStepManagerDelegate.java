/*
 * Callback for the hourly pedometer record query: success delivers the step records; failure
 * delivers a message and an HTTP status code.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.List;

public interface IStepManagerDelegate extends IBaseAppLogicManagerDelegate {

	public void onQueryPedometerRecordsHourlySuccess(List<StepRecord> stepRecords);

	public void onQueryPedometerRecordsHourlyFailed(String msg, int httpcode);
}
