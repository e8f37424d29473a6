package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's device catalogue (GetDeviceTypeRequest, see CalroviaServer): the
 * device types the add-device screens list, kept in the "device_types" table and filtered by the
 * product type codes asked for (04 band, 01/02 scale, 08 BP monitor). The table starts with the
 * models of the stand-in devices (stubs/gz/calrovia/devices) and keeps what is stored in it.
 */
public class DeviceTypes {

    public static void register(CalroviaServer s) {
        s.routeNamed("GetDeviceTypeRequest", DeviceTypes::list);
    }

    private static void addType(Store store, String model, String name, String code, int bindMode, int communicationType) {
        JSONObject type = new JSONObject(true);
        type.put("model", model);
        type.put("name", name);
        type.put("imgUrl", "");
        type.put("productTypeCode", code);
        type.put("bindMode", bindMode);
        type.put("communicationType", communicationType);
        store.put("device_types", model, type);
    }

    static Object list(Call call) {
        Store store = call.server.store;
        synchronized (store) {
            if (store.find("device_types", t -> true).isEmpty()) {
                addType(store, "LS415", "Band 405", "04", 3, 4);
                addType(store, "A6S1", "Body fat scale", "02", 3, 4);
            }
        }
        Object asked = call.body.get("productTypeCode");
        JSONArray codes = asked instanceof String ? JSON.parseArray((String) asked) : (JSONArray) asked;
        JSONArray list = new JSONArray();
        for (JSONObject type : store.find("device_types", t -> true)) {
            if (codes == null || codes.contains(type.getString("productTypeCode"))) list.add(type);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }
}
