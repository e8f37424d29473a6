/*
 * Turns the "bodyRoundList" array of the one-day reply into BodyRound objects with Gson. They are
 * appended to a list that getBodyRounds exposes.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.common.JsonUtil;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBodyRoundOneDayResponse extends BaseBusinessLogicResponse {

    /**
     * The list starts empty and is never reassigned, so a reply without records yields an empty
     * list, not null.
     */
    private List<BodyRound> bodyRounds = new ArrayList<BodyRound>();

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null body leaves the list empty.
        if (jsonObject == null)
            return;

        // 把一天中的数据给试出来
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "bodyRoundList");

        List<BodyRound> tempBodyRounds = new ArrayList<>();
        // When the array is missing, the empty temporary list is kept, so the loop below adds
        // nothing.
        tempBodyRounds = null != jsonArray ? new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BodyRound>>() {
        }.getType()) : tempBodyRounds;

        // Entries are appended rather than replacing the list, so each parse on the same instance
        // adds to what is already there.
        for (BodyRound config : tempBodyRounds) {
            bodyRounds.add(config);
        }
    }

    public List<BodyRound> getBodyRounds() {
        return bodyRounds;
    }
}
