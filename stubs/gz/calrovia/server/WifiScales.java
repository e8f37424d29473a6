package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the older pedometer app's Wi-Fi scale server (under /pedometer/device/, answers with
 * "status" and "resCode"). The "wifi_scales" table starts with the scale the factory made
 * (WIFI_SCALE, model LS210-F, unit kg); binding adds the user to the scale's users
 * ("wifi_scale_users", by scale and account), unbinding or deleting a user removes them, and the
 * unit request keeps unit 1 as "kg", 2 as "lb".
 */
public class WifiScales {
    public static final String WIFI_SCALE = "WS0A1B2C3D4E7";

    public static void register(CalroviaServer server) {
        if (server.store.get("wifi_scales", WIFI_SCALE) == null) {
            JSONObject scale = new JSONObject(true);
            scale.put("id", WIFI_SCALE);
            scale.put("modelNum", "LS210-F");
            scale.put("deviceName", "Wi-Fi scale S210");
            scale.put("unit", "kg");
            server.store.put("wifi_scales", WIFI_SCALE, scale);
        }
        JSONObject made = server.store.get("wifi_scales", WIFI_SCALE);
        if (made.getString("deviceType") == null) { // the app's type of a scale (a band is "04")
            made.put("deviceType", "02");
            server.store.put("wifi_scales", WIFI_SCALE, made);
        }
        server.route(Pedometer.PREFIX + "device/bind", call -> {
            String scale = call.body.getString("deviceId");
            String user = call.body.getString("userId");
            if (user == null || call.server.store.get("wifi_scales", String.valueOf(scale)) == null) {
                return answer(404, "no such scale");
            }
            JSONObject bound = new JSONObject(true);
            bound.put("deviceId", scale);
            bound.put("accountId", user);
            bound.put("name", user);
            call.server.store.put("wifi_scale_users", scale + ":" + user, bound);
            return answer(200, "bound");
        });
        server.route(Pedometer.PREFIX + "device/get_device_users", call -> {
            String scale = call.body.getString("deviceId");
            JSONObject device = call.server.store.get("wifi_scales", String.valueOf(scale));
            if (device == null) {
                return answer(404, "no such scale");
            }
            JSONObject json = status(200, "ok");
            json.put("device", device);
            json.put("users", new JSONArray(new java.util.ArrayList<Object>(users(call, scale))));
            return raw(json);
        });
        server.route(Pedometer.PREFIX + "device/update_weight_unit", call -> {
            String scale = call.body.getString("deviceId");
            JSONObject device = call.server.store.get("wifi_scales", String.valueOf(scale));
            String unit = call.body.getString("unit");
            if (device == null || !("1".equals(unit) || "2".equals(unit))) {
                return answer(400, "bad unit");
            }
            device.put("unit", "1".equals(unit) ? "kg" : "lb");
            call.server.store.put("wifi_scales", scale, device);
            return answer(200, "unit set");
        });
        server.route(Pedometer.PREFIX + "device/delete_device_user", call ->
                removeUser(call, call.body.getString("accountId")));
        server.route(Pedometer.PREFIX + "device/unbind", call -> removeUser(call, call.body.getString("userId")));
    }

    private static java.util.List<JSONObject> users(Call call, String scale) {
        return call.server.store.find("wifi_scale_users", r -> scale.equals(r.getString("deviceId")));
    }

    private static CalroviaServer.Raw removeUser(Call call, String account) {
        String key = call.body.getString("deviceId") + ":" + account;
        if (call.server.store.get("wifi_scale_users", key) == null) {
            return answer(404, "not a user of this scale");
        }
        call.server.store.remove("wifi_scale_users", key);
        return answer(200, "removed");
    }

    private static JSONObject status(int code, String message) {
        JSONObject json = new JSONObject(true);
        json.put("status", String.valueOf(code));
        json.put("resCode", code);
        json.put("resMsg", message);
        return json;
    }

    private static CalroviaServer.Raw answer(int code, String message) {
        return raw(status(code, message));
    }

    private static CalroviaServer.Raw raw(JSONObject json) {
        return new CalroviaServer.Raw("application/json; charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
