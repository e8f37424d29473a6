/*
 * Reports a SyncQQDataRequest result as the response's updateTime, or an error message with its
 * code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

public interface SyncQQDataCallback extends DeviceCheckFragment {

	public abstract void onQQDataSynced(long updateTime);

	public abstract void onQQDataSyncError(String error, int errorCode);

}
