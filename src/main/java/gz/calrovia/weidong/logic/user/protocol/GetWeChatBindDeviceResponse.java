/*
 * Turns the "requireBindDeviceList" array into BindDevice objects held in mBindDeviceList. When
 * ConfigDefaults.forceOverride is set, only devices passing checkDataValidity(true) are copied
 * into the existing list. Otherwise that list is replaced by the parsed one.
 */
package gz.calrovia.weidong.logic.user.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.user.database.module.BindDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeChatBindDeviceResponse extends BaseBusinessLogicResponse {
    /**
     * Stays the initial empty list when the reply object is null.
     */
    public List<BindDevice> mBindDeviceList = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        List<BindDevice> bindDeviceList = new ArrayList<>();
        if (json == null) return;
        try {
            JSONArray jsonArray = json.getJSONArray("requireBindDeviceList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String deviceId = jsonObject.getString("id");
                String macId = jsonObject.getString("sn");
                // Server keys map to differently named arguments: "name" goes to userIds, "model"
                // to bluetoothName and "productTypeCode" to model.
                String userIds = jsonObject.getString("name");
                String saleType = jsonObject.getString("salesModel");
                String versionCode = jsonObject.getString("softwareVersion");
                String model = jsonObject.getString("productTypeCode");
                int communicationType = jsonObject.getInt("communicationType");
                String bluetoothName = jsonObject.getString("model");

                BindDevice bindDevice = new BindDevice(macId, deviceId, userIds, saleType,
                        versionCode, bluetoothName, communicationType, model);
                bindDeviceList.add(bindDevice);

            }
        } catch (JSONException e) {
            // The strict getters throw on a missing key, which ends the loop. For example, if the
            // second of three entries lacks "sn", only the first is kept.
            e.printStackTrace();
        }
        if (ConfigDefaults.forceOverride) {
            mBindDeviceList.clear();
            for (BindDevice d : bindDeviceList) {
                if (d.checkDataValidity(true)) {
                    mBindDeviceList.add(d);
                }
            }
            // Only the count difference is logged; the dropped devices are not named.
            if (mBindDeviceList.size() != bindDeviceList.size()) {
                Log.i("TIM",
                        "===GetWeChatBindDeviceResponse  parseJsonData  mBindDeviceList数据异常 ===");
            }
        } else {
            // Takes the local list as is, with no validity check.
            mBindDeviceList = bindDeviceList;

        }

    }
}
