/*
 * Starts a full data fetch and reports progress and outcome to the delegate.
 */
package gz.calrovia.weidong.logic.syncdata.manager;

public interface SyncDataManagerInterface
{
	void getAllData(SyncDataManageDelegate delegate);
}
