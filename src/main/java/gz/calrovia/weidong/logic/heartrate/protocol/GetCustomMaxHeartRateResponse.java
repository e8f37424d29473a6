/*
 * Reads the custom maximum heart rate as a primitive int and isFlag as a nullable Integer, and
 * accepts every parse result.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/***
 * 获取自定义最大心率
 */
public class GetCustomMaxHeartRateResponse extends BaseBusinessLogicResponse {
    private final static String TAG = GetCustomMaxHeartRateResponse.class.getSimpleName();
	public int customHeartrate;
	public Integer isFlag;
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    	// customHeartrate is a primitive, so a missing or non-numeric value reads as 0 rather than
    	// null.
    	customHeartrate = jsonData.optInt("customHeartrate",0);
    	isFlag = jsonData.isNull("isFlag")?null:jsonData.optInt("isFlag");
    }

    @Override
    public boolean checkParsingValidly() {
        // Returns true unconditionally, so a customHeartrate of 0 is not rejected here.
        return true;
    }
}
