/*
 * Reply to setting the step source; parseJsonData reads nothing, so stepSource stays 0.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 计步设置-设置计步来源
 * 
 */
public class SetStepSourceResponse extends BaseBusinessLogicResponse {
	public int stepSource;
	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {

	}
}
