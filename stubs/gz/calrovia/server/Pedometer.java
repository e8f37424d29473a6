package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the older pedometer app's server (RequestManager2 posts JSON under /pedometer/ and
 * reads a bare {"resCode": ...} answer, not the backend's envelope). Alarm updates are kept per
 * owner (the user or device id the app sends) and alarm id; one without an alarm is refused (400).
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
    }

    private static CalroviaServer.Raw answer(int resCode) {
        JSONObject json = new JSONObject(true);
        json.put("resCode", resCode);
        return new CalroviaServer.Raw("application/json; charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
