/*
 * Callback for the latest-content-time query: onLatestTime on success, onFailure with the server's
 * code and message.
 */
package gz.calrovia.weidong.logic.activities.listener;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicCallback;

public interface ContentLatestTimeListener extends BaseAppLogicCallback{
	
	void onLatestTime(long latestTime);
	
	void onFailure(int code, String msg);
}
