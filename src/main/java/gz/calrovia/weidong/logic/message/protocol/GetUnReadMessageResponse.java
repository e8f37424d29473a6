/*
 * Parses the unread-message reply. It collects each object of the msgList array and the ts value,
 * and callers read both through the two getters after parsing.
 */
package gz.calrovia.weidong.logic.message.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUnReadMessageResponse extends BaseBusinessLogicResponse {
    private List<JSONObject> list = new ArrayList<>();
    private long ts;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A missing or null msgList leaves the list empty rather than failing the parse.
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "msgList");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject messageInfo = JsonUtil.getJsonObjectAt(jsonArray, i);
                // Null entries are skipped, so the list size can be smaller than the array length.
                if (null != messageInfo) {
                    list.add(messageInfo);
                }
            }
        }
        ts = JsonUtil.getLong(jsonObject, "ts");
    }

    public List<JSONObject> getList() {
        return list;
    }

    public long getTs() {
        return ts;
    }
}
