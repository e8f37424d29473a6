/*
 * Parses the list array in the response data into MemberBean objects with Gson and exposes them
 * through getList. A null data object or a missing list key keeps the initial empty list.
 */
package gz.calrovia.weidong.logic.member.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.member.manager.MemberBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBpUnreadResponse extends BaseBusinessLogicResponse {
    /**
     * Empty by default, so callers receive an empty list rather than null when no list is parsed.
     */
    private List<MemberBean> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject dataJson) throws ProtocolException {
        if (dataJson == null) {
            return;
        }
        // Only JSONException is caught. A Gson JsonSyntaxException from mismatched member fields
        // is unchecked and escapes parseJsonData.
        try {
            JSONArray jsonArray = dataJson.getJSONArray("list");
            if (jsonArray != null) {
                Gson gson = new Gson();
                list = gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<MemberBean>>() {
                        }.getType());
            }
        } catch (JSONException e) {
        }
    }

    public List<MemberBean> getList() {
        return list;
    }
}
