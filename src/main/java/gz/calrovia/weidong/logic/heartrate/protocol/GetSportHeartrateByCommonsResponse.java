/*
 * Reads the sportHeartRateAnalysis object from the response data and converts it with Gson into
 * the SportHeartRateAnalysis held for the getter.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import org.json.JSONObject;

public class GetSportHeartrateByCommonsResponse extends BaseBusinessLogicResponse {

    private SportHeartRateAnalysis sportHeartRateAnalysis;

    /**
     * Null when the server has no analysis for the period.
     */
    public SportHeartRateAnalysis getSportHeartRateAnalysis() {
        return sportHeartRateAnalysis;
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // optJSONObject returns null when the key is missing or is not an object, so the field
        // then stays null instead of the parse throwing. The object is turned back into text so
        // that Gson can map it onto the fields by name.
        JSONObject j = jsonData.optJSONObject("sportHeartRateAnalysis");
        if (j != null) {
            sportHeartRateAnalysis = new Gson().fromJson(j.toString(), SportHeartRateAnalysis.class);
        }
    }
}
