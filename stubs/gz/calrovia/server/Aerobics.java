package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's aerobic-test endpoint (see CalroviaServer): keeps the uploaded test
 * records and answers each with its aerobic capacity (VO2max, mL/kg/min) worked out from the
 * distance: Cooper's formula for the 12-minute run (type 1), the six-minute walk formula with age,
 * weight and sex for type 2. The test page pages through older records (direction 0 older than ts,
 * 1 newer) and deletes them by sport id.
 */
public class Aerobics {
    static final String RECORDS = "aerobics_records";

    public static void register(CalroviaServer server) {
        server.routeNamed("UploadAerobicsRequest", call -> {
            long userId = call.userId();
            JSONArray answered = new JSONArray();
            for (Object o : JSONArray.parseArray(call.require("list"))) {
                JSONObject record = (JSONObject) o;
                float distance = record.getFloatValue("distance");
                float vo2max;
                if (record.getIntValue("aerobicsType") == 2) {
                    int male = record.getIntValue("sex") == 1 ? 1 : 0;
                    vo2max = 70.161f + 0.023f * distance - 0.276f * record.getFloatValue("weight")
                            - 6.79f * (1 - male) - 0.193f * record.getIntValue("silentHeartRate") - 0.191f * record.getIntValue("age");
                } else {
                    vo2max = (distance - 504.9f) / 44.73f;
                }
                record.put("aerobics", Math.round(Math.max(0f, vo2max) * 10) / 10f);
                record.put("userId", userId);
                record.put("isUpload", true);
                record.put("updated", System.currentTimeMillis());
                call.server.store.put(RECORDS, userId + ":" + record.getString("sportId"), record);
                answered.add(record);
            }
            JSONObject data = new JSONObject(true);
            data.put("aerobicsList", answered);
            return data;
        });
        server.routeNamed("SyncAerobicsRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            JSONArray page = new JSONArray();
            long outTs = ts;
            long firstTs = 0;
            for (JSONObject r : call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId)) {
                long updated = r.getLongValue("updated");
                firstTs = firstTs == 0 ? updated : Math.min(firstTs, updated);
                if (newer ? updated > ts : (ts == 0 || updated < ts)) {
                    page.add(r);
                    outTs = newer ? Math.max(outTs, updated) : (outTs == 0 || updated < outTs ? updated : outTs);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("aerobicsList", page);
            data.put("ts", outTs);
            data.put("firstTs", firstTs);
            return data;
        });
        server.routeNamed("DelAerobicsRequest", call -> {
            long userId = call.userId();
            for (Object id : JSONArray.parseArray(call.require("uuids"))) {
                call.server.store.remove(RECORDS, userId + ":" + id);
            }
            return new JSONObject();
        });
    }
}
