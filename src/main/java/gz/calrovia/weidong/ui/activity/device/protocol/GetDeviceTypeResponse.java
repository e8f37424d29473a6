/*
 * Parses the "list" array of a response into DeviceType objects with Gson. The list starts empty
 * and is replaced only when that array is read.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceTypeResponse extends BaseBusinessLogicResponse {

    private List<DeviceType> types = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null body leaves types as the empty list.
        if (jsonObject == null) return;

        try {
            JSONArray listJsonArray = jsonObject.getJSONArray("list");
            if (listJsonArray != null) {
                Gson gson = new Gson();
                types = gson.fromJson(listJsonArray.toString(), new TypeToken<ArrayList<DeviceType>>() {}.getType());
            }
        } catch (JSONException e) {

        }

    }

    public List<DeviceType> getDeviceTypes() {
        return types;
    }

}
