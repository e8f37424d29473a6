/*
 * Parses whether the user has joined a season into a ChallengeSummary, and also keeps the raw data
 * object as a JSON string.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.summary.ChallengeSummary;

import org.json.JSONObject;

public class JoinSeasonStateResponse extends BaseBusinessLogicResponse {

    private ChallengeSummary status;
    private String data;

    @Override
    protected void parseJsonData(JSONObject dataJsonObject) throws ProtocolException {
        try {
            // Any exception is caught and logged, so status may be left created but only partly
            // filled, while data stays unset.
            status = new ChallengeSummary();
            status.parseFromJson(dataJsonObject);
            data = dataJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChallengeSummary getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
