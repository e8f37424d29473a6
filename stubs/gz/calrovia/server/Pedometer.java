package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the older pedometer app's server (RequestManager2 posts JSON under /pedometer/ and
 * reads a bare {"resCode": ...} answer, not the backend's envelope). Alarm updates are kept per
 * owner (the user or device id the app sends) and alarm id; one without an alarm is refused (400).
 * GPS runs (tracks) are kept per account as uploaded; the count, list and delete requests name the
 * account.
 */
public class Pedometer {
    static final String PREFIX = "/pedometer/";

    public static void register(CalroviaServer server) {
        server.route(PREFIX + "personal/alarm_service/update_alarm_info", call -> {
            JSONObject alarm = call.body.getJSONObject("alarm");
            if (alarm == null || alarm.getString("id") == null) {
                return answer(400);
            }
            call.server.store.put("pedometer_alarms", call.body.getString("id") + ":" + alarm.getString("id"), alarm);
            return answer(200);
        });
        server.route(PREFIX + "run/upload", call -> {
            String account = call.body.getString("accountId");
            if (account == null || call.body.getString("id") == null) {
                return answer(400);
            }
            call.server.store.put("pedometer_tracks", account + ":" + call.body.getString("id"), call.body);
            return answer(200);
        });
        server.route(PREFIX + "personal/track_service/get_moving_track_count", call -> {
            JSONObject json = success();
            json.put("count", tracks(call).size());
            return raw(json);
        });
        server.route(PREFIX + "personal/track_service/get_moving_track_list", call -> {
            JSONObject json = new JSONObject(true);
            json.put("resultCode", 200);
            json.put("resultMsg", SUCCESS);
            json.put("tracks", tracks(call));
            return raw(json);
        });
        server.route(PREFIX + "personal/track_service/delete_moving_track", call -> {
            String key = call.body.getString("accountId") + ":" + call.body.getString("id");
            if (call.server.store.get("pedometer_tracks", key) == null) {
                return answer(404);
            }
            call.server.store.remove("pedometer_tracks", key);
            return raw(success());
        });
    }

    /** The older server's word for a done request, which the app compares. */
    private static final String SUCCESS = "\u6210\u529f";

    private static java.util.List<JSONObject> tracks(Call call) {
        String account = call.body.getString("accountId");
        return call.server.store.find("pedometer_tracks", r -> r.getString("accountId").equals(account));
    }

    private static JSONObject success() {
        JSONObject json = new JSONObject(true);
        json.put("resCode", 200);
        json.put("resMsg", SUCCESS);
        return json;
    }

    private static CalroviaServer.Raw answer(int resCode) {
        JSONObject json = new JSONObject(true);
        json.put("resCode", resCode);
        return raw(json);
    }

    private static CalroviaServer.Raw raw(JSONObject json) {
        return new CalroviaServer.Raw("application/json; charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
