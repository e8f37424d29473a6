/*
 * Reads the id the server assigns to an uploaded feeling.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UploadFeelingResponse extends BaseBusinessLogicResponse {
    //感受的id。
    private String feelId;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A missing id key gives an empty string rather than null. There is no null check, so
        // jsonObject must be non-null.
        feelId = jsonObject.optString("id");
    }

    public String getFeelId() {
        return feelId;
    }
}
