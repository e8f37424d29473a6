package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the app's backend (see CalroviaServer): the store-and-query pattern many of the
 * app's endpoints follow (upload records, later sync those changed since a timestamp). A feature
 * adds its endpoints as, for example:
 *
 *   server.route("/weight_service/upload", Records.upload("weight", "records", "id"));
 *   server.route("/weight_service/sync", Records.query("weight", "records", "timestamp"));
 *
 * Records are kept per logged-in user (401 without a session), keyed by their idKey value (a new
 * id is given when they carry none), stamped with "updated", and come back as stored.
 */
public class Records {
    public static CalroviaServer.Handler upload(final String kind, final String listKey, final String idKey) {
        return call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray(listKey);
            if (list == null) {
                list = new JSONArray();
                list.add(call.body);
            }
            long now = System.currentTimeMillis();
            JSONArray ids = new JSONArray();
            for (Object item : list) {
                JSONObject record = (JSONObject) item;
                if (record.getString(idKey) == null) record.put(idKey, call.server.store.nextId(kind, 1));
                record.put("userId", userId);
                record.put("updated", now);
                call.server.store.put("records_" + kind, userId + ":" + record.getString(idKey), record);
                ids.add(record.get(idKey));
            }
            JSONObject data = new JSONObject(true);
            data.put("ids", ids);
            data.put("maxTs", now);
            return data;
        };
    }

    public static CalroviaServer.Handler query(final String kind, final String listKey, final String sinceKey) {
        return call -> {
            final long userId = call.userId();
            final long since = call.longParam(sinceKey, 0);
            List<JSONObject> found = call.server.store.find("records_" + kind,
                    r -> r.getLongValue("userId") == userId && r.getLongValue("updated") > since);
            long maxTs = since;
            for (JSONObject record : found) maxTs = Math.max(maxTs, record.getLongValue("updated"));
            JSONObject data = new JSONObject(true);
            data.put(listKey, found);
            data.put("maxTs", maxTs);
            return data;
        };
    }
}
