/*
 * Reads stepSource from the reply; the field stays 0 when data is null or the key is missing or
 * non-numeric.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 计步设置-获取计步来源
 * 
 */
public class GetStepSourceResponse extends BaseBusinessLogicResponse{
	public int stepSource;
	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		if(null == data){
			return;
		}
		this.stepSource = data.optInt("stepSource");
	}

}
