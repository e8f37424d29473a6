/*
 * Parses a daily sync reply in the same way as the record sync. It reads the ts and firstTs stamps
 * and maps the "bodyRoundList" array to BodyRoundAverageDaily entries with Gson. getMaxTime then
 * scans the parsed entries for their largest updated value, and the getters expose the list and
 * both stamps.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.common.JsonUtil;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDailyBodyRoundResponse extends BaseBusinessLogicResponse {

    private List<BodyRoundAverageDaily> bodyRounds = new ArrayList<BodyRoundAverageDaily>();
    private long ts;

    /**
     * Stays -1 until parsing replaces it with the reply's "firstTs".
     */
    private long firstTs = -1;


    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        Logger.debug("tag", jsonObject.toString());

        ts = JsonUtil.getLong(jsonObject, "ts");
        firstTs = JsonUtil.getLong(jsonObject, "firstTs");
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "bodyRoundList");

        List<BodyRoundAverageDaily> tempBodyRounds = new ArrayList<>();
        // A missing array keeps the empty temporary list, so no entries are appended.
        tempBodyRounds = null != jsonArray ? new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BodyRoundAverageDaily>>() {
        }.getType()) : tempBodyRounds;

        // Appends to the field list, which starts empty and is never null.
        for (BodyRoundAverageDaily config : tempBodyRounds) {
            bodyRounds.add(config);
        }
    }

    /**
     * Returns the largest getUpdated() value across the entries and skips null entries. Because
     * the running maximum starts at 0, an empty list gives 0 and negative values never win. For
     * example, updated values 5, null and 9 give 9.
     */
    public long getMaxTime() {

        long maxUpdate = 0;
        if (bodyRounds != null) {
            for (int i = 0; i < bodyRounds.size(); i++) {
                BodyRoundAverageDaily bbhm = bodyRounds.get(i);
                if (bbhm == null)
                    continue;
                maxUpdate = Math.max(maxUpdate, bbhm.getUpdated());
            }
        }

        return maxUpdate;
    }

    public List<BodyRoundAverageDaily> getBodyRounds() {
        return bodyRounds;
    }

    public long getTs() {
        return ts;
    }

    public long getFirstTs() {
        return firstTs;
    }
}
