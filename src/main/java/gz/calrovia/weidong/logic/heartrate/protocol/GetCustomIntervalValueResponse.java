/*
 * Reads the custom interval's start value, end value and isFlag from the reply. All three are
 * nullable Integers, so callers can tell an absent value from a real 0.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetCustomIntervalValueResponse extends  BaseBusinessLogicResponse{
	private final static String TAG = GetCustomIntervalValueResponse.class.getSimpleName();
	public Integer customStartIntervalValue;
	public Integer customEndIntervalValue;
	public Integer isFlag;
	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		// isNull is true both for a missing key and for JSON null, which gives null. Otherwise
		// optInt yields the number, or 0 if the value is not numeric: "x" becomes 0, 120 stays
		// 120.
		customStartIntervalValue = jsonData.isNull("customStartIntervalValue")?null:jsonData.optInt("customStartIntervalValue",0);
		customEndIntervalValue = jsonData.isNull("customEndIntervalValue")?null:jsonData.optInt("customEndIntervalValue",0);
		isFlag = jsonData.isNull("isFlag")?null:jsonData.optInt("isFlag",0);
	}

	@Override
	public boolean checkParsingValidly() {
		// Accepts every parse result, including one where all three fields are null.
		return true;
	}
}
