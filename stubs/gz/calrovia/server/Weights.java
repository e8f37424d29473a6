package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the backend's weight endpoints (see CalroviaServer), per logged-in user:
 * SubmitWeightRequest stores the records of its recordList under their ids (measurementDate in
 * epoch ms, created stamped by the server); SyncWeightRequest gives the records changed after ts
 * (direction 1) or all of them (direction 0), with ts and firstTs; SubmitConflictWeightRequest
 * keeps weigh-ins a shared scale could not assign as the user's unknown weights, which
 * GetUnknownWeightCountRequest counts and WeightConfirmRequest moves to the user's records.
 */
public class Weights {
    static final String RECORDS = "weight_records";
    static final String UNKNOWN = "weight_unknown";

    public static void register(CalroviaServer server) {
        server.routeNamed("SubmitWeightRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("recordList");
            long now = System.currentTimeMillis();
            for (int i = 0; list != null && i < list.size(); i++) {
                store(call, RECORDS, userId, list.getJSONObject(i), now);
            }
            JSONObject data = new JSONObject(true);
            data.put("failList", new JSONArray());
            return data;
        });
        server.routeNamed("SyncWeightRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            List<JSONObject> found = call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId
                    && (!newer || r.getLongValue("updated") > ts));
            long last = ts, first = 0;
            for (JSONObject r : found) {
                last = Math.max(last, r.getLongValue("updated"));
                first = first == 0 ? r.getLongValue("updated") : Math.min(first, r.getLongValue("updated"));
            }
            JSONObject data = new JSONObject(true);
            data.put("weightList", found);
            data.put("ts", last);
            data.put("firstTs", first);
            return data;
        });
        server.routeNamed("SubmitConflictWeightRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("records");
            long now = System.currentTimeMillis();
            for (int i = 0; list != null && i < list.size(); i++) {
                store(call, UNKNOWN, userId, list.getJSONObject(i), now);
            }
            return new JSONObject();
        });
        server.routeNamed("GetUnknownWeightCountRequest", call -> {
            final long userId = call.userId();
            return call.server.store.find(UNKNOWN, r -> r.getLongValue("userId") == userId).size();
        });
        server.routeNamed("WeightConfirmRequest", call -> {
            long userId = call.userId();
            String id = call.require("recordId");
            JSONObject record = call.server.store.get(UNKNOWN, userId + ":" + id);
            if (record == null) throw new ApiException(404, "no such weigh-in");
            call.server.store.remove(UNKNOWN, userId + ":" + id);
            store(call, RECORDS, userId, record, System.currentTimeMillis());
            JSONObject data = new JSONObject(true);
            data.put("userId", userId);
            return data;
        });
    }

    private static void store(Call call, String table, long userId, JSONObject record, long now) {
        record.put("userId", userId);
        record.put("updated", now);
        record.put("created", now);
        call.server.store.put(table, userId + ":" + record.getString("id"), record);
    }
}
