package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend's day step records (see CalroviaServer): SyncPedometerRecordDayRequest
 * gives the user's uploaded step records (see Home) one per day and device, the day's latest, which
 * holds the day's totals; direction 1 the days changed after ts, 0 those before it (all for ts 0).
 */
public class StepDays {
    public static void register(CalroviaServer server) {
        server.routeNamed("SyncPedometerRecordDayRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            Map<String, JSONObject> days = new TreeMap<>();
            for (JSONObject r : call.server.store.find(Home.STEPS, r -> r.getLongValue("userId") == userId)) {
                String time = r.getString("measurementTime");
                if (time == null || time.length() < 10) continue;
                String key = time.substring(0, 10) + " " + r.getString("deviceId");
                JSONObject latest = days.get(key);
                if (latest == null || time.compareTo(latest.getString("measurementTime")) > 0) days.put(key, r);
            }
            JSONArray list = new JSONArray();
            long outTs = ts, firstTs = 0;
            for (Map.Entry<String, JSONObject> day : days.entrySet()) {
                JSONObject r = day.getValue();
                long updated = r.getLongValue("updated");
                firstTs = firstTs == 0 ? updated : Math.min(firstTs, updated);
                if (newer ? updated <= ts : ts != 0 && updated >= ts) continue;
                outTs = Math.max(outTs, updated);
                JSONObject item = new JSONObject(true);
                item.put("id", day.getKey().replace(" ", "_"));
                item.put("userId", userId);
                item.put("deviceId", r.getString("deviceId"));
                item.put("measurementTime", r.getString("measurementTime"));
                item.put("step", r.getIntValue("step"));
                item.put("calories", r.getDoubleValue("calories"));
                item.put("distance", r.getDoubleValue("distance"));
                item.put("dataSource", r.getIntValue("DataSource"));
                item.put("created", r.getString("created") == null ? r.getString("measurementTime") : r.getString("created"));
                item.put("updated", updated);
                item.put("active", 1);
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("pedometerRecordDayList", list);
            data.put("ts", outTs);
            data.put("firstTs", firstTs);
            return data;
        });
    }
}
