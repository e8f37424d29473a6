package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend's valid exercise endpoints (see CalroviaServer): a user's valid minutes
 * of a day are the fat-burning (exetimeLf) and cardio (exetimeCpm) minutes of the sport heart-rate
 * analyses the app uploaded for that day (see HeartRates), synced page-wise like them (direction
 * 1 newer than ts, 0 older). The user has no weekly target set here until one is sent.
 */
public class ValidSports {
    static final String TARGETS = "valid_sport_targets";

    public static void register(CalroviaServer server) {
        server.routeNamed("SyncValidSportForServiceRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            Map<String, JSONObject> days = new TreeMap<>();
            for (JSONObject a : call.server.store.find(HeartRates.SPORT_ANALYSES, a -> a.getLongValue("userId") == userId)) {
                String begin = a.getString("beginMeasurementDate");
                if (begin == null || begin.length() < 10) continue;
                JSONObject day = days.get(begin.substring(0, 10));
                if (day == null) {
                    day = new JSONObject(true);
                    day.put("userId", userId);
                    day.put("beginMeasurementDate", begin.substring(0, 10));
                    days.put(begin.substring(0, 10), day);
                }
                day.put("exetimeLf", day.getIntValue("exetimeLf") + a.getIntValue("exetimeLf"));
                day.put("exetimeCpm", day.getIntValue("exetimeCpm") + a.getIntValue("exetimeCpm"));
                day.put("updated", Math.max(day.getLongValue("updated"), a.getLongValue("updated")));
                day.put("created", day.getLongValue("updated"));
            }
            JSONArray page = new JSONArray();
            long outTs = ts;
            long firstTs = 0;
            for (JSONObject day : days.values()) {
                long updated = day.getLongValue("updated");
                firstTs = firstTs == 0 ? updated : Math.min(firstTs, updated);
                if (newer ? updated > ts : (ts == 0 || updated < ts)) {
                    page.add(day);
                    outTs = newer ? Math.max(outTs, updated) : (outTs == 0 || updated < outTs ? updated : outTs);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("emList", page);
            data.put("ts", outTs);
            data.put("firstTs", firstTs);
            return data;
        });
        server.routeNamed("SetValidSportTargetRequest", call -> {
            long userId = call.userId();
            JSONObject target = new JSONObject(true);
            target.put("id", String.valueOf(call.server.store.nextId("valid_sport_target", 1)));
            target.put("userId", userId);
            target.put("target", Integer.parseInt(call.require("target")));
            target.put("startWeek", Programs.dateInt(java.util.Calendar.getInstance())); // from this week on
            target.put("created", System.currentTimeMillis());
            target.put("updated", System.currentTimeMillis());
            call.server.store.put(TARGETS, userId + ":" + target.getString("id"), target);
            return target;
        });
        server.routeNamed("SyncValidSportTargetRequest", call -> {
            final long userId = call.userId();
            List<JSONObject> targets = call.server.store.find(TARGETS, t -> t.getLongValue("userId") == userId);
            long ts = call.longParam("ts", 0);
            for (JSONObject t : targets) ts = Math.max(ts, t.getLongValue("updated"));
            JSONObject data = new JSONObject(true);
            data.put("emtList", targets);
            data.put("ts", ts);
            data.put("firstTs", targets.isEmpty() ? 0 : targets.get(0).getLongValue("updated"));
            return data;
        });
    }
}
