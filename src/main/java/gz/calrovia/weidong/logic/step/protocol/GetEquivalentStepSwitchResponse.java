/*
 * Parses the equivalent-step switch reply into equivalentStep, read from the key
 * equivalentStepSwitch.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 计步设置-获取当量步数计步设置
 * 
 */
public class GetEquivalentStepSwitchResponse extends BaseBusinessLogicResponse {
	public int equivalentStep;

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		if (null == data) {
			return;
		}

		// optInt gives 0 when the key is missing or not numeric, and null data also leaves 0.
		this.equivalentStep = data.optInt("equivalentStepSwitch");

	}
}
