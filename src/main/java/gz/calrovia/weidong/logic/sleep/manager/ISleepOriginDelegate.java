/*
 * Callback for a request for raw sleep records: on success it receives the list of records, and on
 * failure an error code and a message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

public interface ISleepOriginDelegate extends IBaseLogicManagerDelegate {
	/**
	 * 获取睡眠原始记录成功
	 * 
	 * @param list
	 */
	void onGetSleepOriginSuccess(List<SleepOrigin> list);

	/**
	 * 获取睡眠原始记录失败
	 * 
	 * @param errorCode
	 * @param msg
	 */
	void onGetSleepOriginFailed(int errorCode, String msg);
}
