package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import org.json.JSONObject;

public class GetSleepSilentHeartRateResponse extends BaseBusinessLogicResponse {
    private static final String TAG = GetSleepSilentHeartRateResponse.class.getSimpleName();
    public HeartRateAnalysis heartRateAnalysis;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // heartRateAnalysis stays null when the key is missing or is not an object.
        JSONObject j = jsonData.optJSONObject("heartRateAnalysis");
        if (j != null) {
            Logger.debug(TAG, "heartRateAnalysis: " + j.toString());
            heartRateAnalysis = new HeartRateAnalysis(j);
        }
    }

    /**
     * Validity follows checkDataValidity(true) of the parsed analysis rather than the raw JSON;
     * an answer without one is valid (the user has no resting rate yet).
     */
    @Override
    public boolean checkParsingValidly() {
        return heartRateAnalysis == null || heartRateAnalysis.checkDataValidity(true);
    }
}
