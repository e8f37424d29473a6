/*
 * Parses the red-dot reply body into a RedBadge with Gson, and callers read the result through
 * getRedBadge.
 */
package gz.calrovia.weidong.logic.healthreport.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.healthreport.manager.RedBadge;

import org.json.JSONObject;

/**
 * 报告红点信息
 */
public class HealthReportRedDotResponse extends BaseBusinessLogicResponse {
    private RedBadge redBadge;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // For a null body nothing is parsed, and getRedBadge returns null.
        if (jsonObject != null) {
            Gson gson = new Gson();
            // The JSON object is turned back into text so that Gson can map its keys onto
            // RedBadge's field names.
            redBadge = gson.fromJson(jsonObject.toString(), new TypeToken<RedBadge>() {
            }.getType());

        }
    }

    public RedBadge getRedBadge() {
        return redBadge;
    }
}
