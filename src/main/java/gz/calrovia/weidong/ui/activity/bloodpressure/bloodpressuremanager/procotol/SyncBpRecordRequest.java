/*
 * Builds the sync request parameters: user id, a timestamp and a direction flag.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class SyncBpRecordRequest extends BaseBusinessLogicRequest {

	public SyncBpRecordRequest(long userId, long ts, boolean forward) {
		setmMethod(1);
		addLongValue("userId", userId);
		addLongValue("ts", ts);
		// forward sends direction 1; otherwise direction is 0.
		if (forward) {
			addIntValue("direction", 1);
		} else {
			addIntValue("direction", 0);
		}
	}
}
