/*
 * Reads two optional nested objects from the reply. userCustomMaf supplies userId, the MAF start
 * and end values, the type and created. userCustomInterval supplies the custom interval start, end
 * and isFlag. Values that can be absent are Integers that stay null, while userId and created are
 * longs that default to 0.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMAFCustomIntervalValueResponse extends BaseBusinessLogicResponse {
	private final static String TAG = GetMAFCustomIntervalValueResponse.class.getSimpleName();
	/**
	 * Stays 0 when userCustomMaf is absent or has no userId.
	 */
	public long userId;
	public Integer mafStartMafValue;
	public Integer mafEndMafValue;
	/**
	 * Filled from the nested key "type", not "mafType".
	 */
	public Integer mafType;
	public long created;
	public Integer customStartIntervalValue;
	public Integer customEndIntervalValue;
	public Integer isFlag;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		// A missing or JSON null object is treated as absent, so the other object is still read.
		try {
			JSONObject mafJson = jsonData.isNull("userCustomMaf") ? null : jsonData.getJSONObject("userCustomMaf");
			// getJSONObject throws JSONException when the value is present but not an object. If
			// that happens at the line above, this line is skipped and the interval fields stay
			// null as well.
			JSONObject intervalJson = jsonData.isNull("userCustomInterval") ? null : jsonData.getJSONObject("userCustomInterval");
			if (mafJson!=null) {
				userId = mafJson.optLong("userId",0);
				mafStartMafValue = mafJson.isNull("mafStartMafValue")?null:mafJson.optInt("mafStartMafValue");
				mafEndMafValue = mafJson.isNull("mafEndMafValue")?null:mafJson.optInt("mafEndMafValue");
				mafType = mafJson.isNull("type")?null:mafJson.optInt("type");
				// optLong without a default gives 0 when created is missing or not numeric.
				created = mafJson.optLong("created");
			}
			if (intervalJson!=null) {
				customStartIntervalValue = intervalJson.isNull("customStartIntervalValue") ? null : intervalJson.optInt("customStartIntervalValue");
				customEndIntervalValue = intervalJson.isNull("customEndIntervalValue") ? null : intervalJson.optInt("customEndIntervalValue");
				isFlag = intervalJson.isNull("isFlag") ? null : intervalJson.optInt("isFlag");
			}
		} catch (JSONException e) {
			// The exception is only printed, so fields already assigned keep their values and
			// parsing reports no failure.
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkParsingValidly() {
		// Accepts every parse result, including one where both nested objects were absent.
		return true;
	}
}
