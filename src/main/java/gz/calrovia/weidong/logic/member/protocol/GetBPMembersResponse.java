/*
 * Reads the list array from the response data and maps each element to a DeviceUser with fastjson,
 * then exposes the result through getList. Any problem while reading leaves the list as it was.
 */
package gz.calrovia.weidong.logic.member.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBPMembersResponse extends BaseBusinessLogicResponse {
    /**
     * Has no initial value, so it stays null when the data object is null, has no list key, or
     * cannot be mapped. Callers must null-check getList.
     */
    private List<DeviceUser> list;

    @Override
    protected void parseJsonData(JSONObject dataJson) throws ProtocolException {
        if (dataJson == null) {
            return;
        }
        // Every exception is swallowed, including the JSONException that getJSONArray throws for a
        // missing list key. In that case list is left unchanged.
        try {
            JSONArray jsonArray = dataJson.getJSONArray("list");
            if (jsonArray != null) {
                list = JSON.parseArray(jsonArray.toString(),
                        DeviceUser.class);
            }
        } catch (Exception e) {

        }
    }

    public List<DeviceUser> getList() {
        return list;
    }
}
