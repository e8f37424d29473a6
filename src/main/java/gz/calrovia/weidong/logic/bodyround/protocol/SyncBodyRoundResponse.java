/*
 * Parses a record sync reply. It reads the "ts" and "firstTs" time stamps and maps the
 * "bodyRoundList" array to BodyRound objects with Gson, appending them to a list. After parsing,
 * callers read the list and both stamps through the getters.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.common.JsonUtil;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncBodyRoundResponse extends BaseBusinessLogicResponse {

    private List<BodyRound> bodyRounds = new ArrayList<BodyRound>();
    /**
     * Holds the reply's ts value; it stays 0 until a reply is parsed.
     */
    private long ts;

    /**
     * Starts at -1 so that an unparsed response can be told apart; parsing overwrites it with
     * whatever JsonUtil.getLong returns for "firstTs".
     */
    private long firstTs = -1;


    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // The raw reply body is logged at debug level before any field is read.
        Logger.debug("tag", jsonObject.toString());

        ts = JsonUtil.getLong(jsonObject, "ts");
        firstTs = JsonUtil.getLong(jsonObject, "firstTs");
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "bodyRoundList");

        List<BodyRound> tempBodyRounds = new ArrayList<>();
        // A missing array keeps the empty temporary list, so nothing is appended.
        tempBodyRounds = null != jsonArray ? new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BodyRound>>() {
        }.getType()) : tempBodyRounds;

        // Appends to the field list, so the parsed records add to any it already holds.
        for (BodyRound config : tempBodyRounds) {
            bodyRounds.add(config);
        }
    }

    public List<BodyRound> getBodyRounds() {
        return bodyRounds;
    }

    public long getTs() {
        return ts;
    }

    public long getFirstTs() {
        return firstTs;
    }
}
