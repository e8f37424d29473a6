/*
 * Reads contentLatestTime from the reply into lastedTime for FindPagerManager.
 */
package gz.calrovia.weidong.logic.activities.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class ContentLatestTimeResponse extends BaseBusinessLogicResponse{
	
	private long lastedTime;

	@Override
	protected void parseJsonData(JSONObject jsonObject)
			throws ProtocolException {
		// optLong gives 0 when the key is absent or not numeric, so a missing time reaches the
		// listener as 0.
		lastedTime = jsonObject.optLong("contentLatestTime");
	}

	public long getLastedTime() {
		return lastedTime;
	}
}
