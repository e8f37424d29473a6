/*
 * Reads the MAF start value, end value and type from the top level of the reply into primitive
 * ints, and accepts every parse result.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetMAFIntervalValueResponse extends  BaseBusinessLogicResponse{
	private final static String TAG = GetMAFIntervalValueResponse.class.getSimpleName();
	public int mafStartMafValue;
	public int mafEndMafValue;
	public int type;
	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		// Each field defaults to 0 when its key is missing or not numeric, so absence cannot be
		// told apart from 0.
		mafStartMafValue = jsonData.optInt("mafStartMafValue",0);
		mafEndMafValue = jsonData.optInt("mafEndMafValue",0);
		type = jsonData.optInt("type",0);
	}

	@Override
	public boolean checkParsingValidly() {
		return true;
	}
}
