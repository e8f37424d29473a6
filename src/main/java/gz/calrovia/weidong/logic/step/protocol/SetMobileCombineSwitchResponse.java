/*
 * Reply to setting the mobile combine switch; parseJsonData reads nothing, so no fields are filled
 * from the body.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 计步设置-设置手机Combine计步设置
 * 
 */
public class SetMobileCombineSwitchResponse extends BaseBusinessLogicResponse{

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
	}

}
