package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the older pedometer app's server (RequestManager2 posts JSON under /pedometer/ and
 * reads a bare {"resCode": ...} answer, not the backend's envelope). Alarm updates are kept per
 * owner (the user or device id the app sends) and alarm id; one without an alarm is refused (400).
 * GPS runs (tracks) are kept per account as uploaded; the count, list and delete requests name the
 * account. The band's hour and day step records are kept per member as uploaded; the member's most
 * steps of a day is only ever raised; its points, messages and challenges are answered as kept;
 * feedback is kept as sent.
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
        // the band's hour and day step records ({"records": [...]}), kept per member and record id
        server.route(PREFIX + "pedometer/hour", call -> keepRecords(call, "pedometer_hours"));
        server.route(PREFIX + "pedometer/day", call -> keepRecords(call, "pedometer_days"));
        // the member's most steps of a day, only ever raised; the member's points as kept
        server.route(PREFIX + "personal/member_service/update_max_step", call -> {
            JSONObject member = call.server.store.get("pedometer_members", String.valueOf(call.body.getString("memberId")));
            if (member == null) {
                return answer(404);
            }
            member.put("max_step_history", Math.max(member.getIntValue("max_step_history"), call.body.getIntValue("maxStep")));
            call.server.store.put("pedometer_members", member.getString("id"), member);
            return raw(success());
        });
        server.route(PREFIX + "personal/member_score_service/increase_and_decrease", call -> {
            JSONObject member = call.server.store.get("pedometer_members", String.valueOf(call.body.getString("memberId")));
            if (member == null) {
                return answer(404);
            }
            JSONObject json = success();
            json.put("point", member.getIntValue("point"));
            return raw(json);
        });
        // feedback is kept as sent, with its time
        server.route(PREFIX + "add_feedback", call -> {
            String content = call.body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                return answer(400);
            }
            JSONObject feedback = new JSONObject(true);
            feedback.putAll(call.body);
            feedback.put("created", System.currentTimeMillis());
            call.server.store.put("pedometer_feedback", String.valueOf(call.server.store.nextId("pedometer_feedback", 1)), feedback);
            return raw(success());
        });
        // the member's messages ("pedometer_messages", by id): the unread ones, marked read, deleted
        server.route(PREFIX + "message/gain_unread_message", call -> {
            String memberId = String.valueOf(call.body.getString("memberId"));
            JSONObject json = success();
            json.put("messages", call.server.store.find("pedometer_messages",
                    m -> memberId.equals(m.getString("memberId")) && m.getIntValue("isRead") == 0 && m.getIntValue("isDeleted") == 0));
            return raw(json);
        });
        server.route(PREFIX + "message/update_message_status", call -> {
            for (String id : String.valueOf(call.body.getString("ids")).split(",")) {
                JSONObject message = call.server.store.get("pedometer_messages", id);
                if (message != null) {
                    message.put("isRead", 1);
                    call.server.store.put("pedometer_messages", id, message);
                }
            }
            return raw(success());
        });
        server.route(PREFIX + "message/delete_messag", call -> {
            String id = String.valueOf(call.body.getString("id"));
            JSONObject message = call.server.store.get("pedometer_messages", id);
            if (message == null) {
                return answer(404);
            }
            message.put("isDeleted", 1);
            call.server.store.put("pedometer_messages", id, message);
            return raw(success());
        });
        // the member's challenges ("pedometer_challenges"), as main or secondary member; 404: none
        server.route(PREFIX + "dekaron_service/get_history", call -> {
            String memberId = String.valueOf(call.body.getString("memberId"));
            java.util.List<JSONObject> history = call.server.store.find("pedometer_challenges",
                    c -> memberId.equals(c.getString("mainMemberId")) || memberId.equals(c.getString("secondaryMemberId")));
            if (history.isEmpty()) {
                return answer(404);
            }
            int times = 0;
            int won = 0;
            for (JSONObject challenge : history) {
                boolean main = memberId.equals(challenge.getString("mainMemberId"));
                times += challenge.getIntValue("totalTimes");
                won += challenge.getIntValue(main ? "win" : "lose");
            }
            JSONObject json = success();
            json.put("challengeHistory", history);
            json.put("times", times);
            json.put("winRate", (times == 0 ? 0 : Math.round(won * 1000f / times) / 10f) + "%");
            return raw(json);
        });
    }

    private static CalroviaServer.Raw keepRecords(Call call, String table) {
        com.alibaba.fastjson.JSONArray records = call.body.getJSONArray("records");
        if (records == null) {
            return answer(400);
        }
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            call.server.store.put(table, record.getString("memberId") + ":" + record.getString("id"), record);
        }
        return raw(success());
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
