/*
 * Data sync callback: progress percentages, then success or a failure with error code and message.
 */
package gz.calrovia.weidong.logic.syncdata.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface SyncDataManageDelegate extends IBaseAppLogicManagerDelegate
{
	void onSyncProgress(int percent);
	
	void onSyncSucceed();
	
	void onSyncFail(int errorCode, String errorMsg);
}
