package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the backend's weight endpoints (see CalroviaServer), per logged-in user:
 * SubmitWeightRequest stores the records of its recordList under their ids (measurementDate in
 * epoch ms, created stamped by the server); SyncWeightRequest gives the records changed after ts
 * (direction 1) or all of them (direction 0), with ts and firstTs, and the moods SetWeightMoodRequest
 * kept per weight id, changed likewise (moodList); SubmitConflictWeightRequest
 * keeps weigh-ins a shared scale could not assign as the user's unknown weights, which
 * GetUnknownWeightCountRequest counts, WeightGetRecordsByIdsRequest gives back by id (a waiting one
 * without owner, times in China's zone as the app expects) and WeightConfirmRequest moves to the user's records;
 * SyncDaily/Weekly/MonthlyWeightRequest give the averages of the stored records per day, week
 * (from Monday) or month (the fat mass bfm of a weigh-in without one from its weight and pbf), changed
 * after ts (direction 1) or all. The home page's weight card
 * (addDataBlock) shows the latest weight and links to the weight screens.
 */
public class Weights {
    static final String RECORDS = "weight_records";
    static final String UNKNOWN = "weight_unknown";
    static final String MOODS = "weight_moods";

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
            List<JSONObject> moods = call.server.store.find(MOODS, r -> r.getLongValue("userId") == userId
                    && (!newer || r.getLongValue("updated") > ts));
            for (JSONObject r : moods) last = Math.max(last, r.getLongValue("updated"));
            JSONObject data = new JSONObject(true);
            data.put("weightList", found);
            data.put("moodList", moods);
            data.put("ts", last);
            data.put("firstTs", first);
            return data;
        });
        server.routeNamed("SetWeightMoodRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("moodList");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject mood = list.getJSONObject(i);
                mood.remove("isUpdated"); // the phone's own upload flags
                mood.remove("handed");
                mood.put("userId", userId);
                mood.put("updated", System.currentTimeMillis());
                call.server.store.put(MOODS, userId + ":" + mood.getString("weightId"), mood);
            }
            return new JSONObject();
        });
        server.routeNamed("SyncDailyWeightRequest", averages(java.util.Calendar.DAY_OF_MONTH));
        server.routeNamed("SyncWeeklyWeightRequest", averages(java.util.Calendar.WEEK_OF_YEAR));
        server.routeNamed("SyncMonthlyWeightRequest", averages(java.util.Calendar.MONTH));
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
        server.routeNamed("WeightGetRecordsByIdsRequest", call -> {
            long userId = call.userId();
            JSONArray ids = call.body.getJSONArray("recordIds");
            JSONArray list = new JSONArray();
            java.text.SimpleDateFormat chinaTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            chinaTime.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
            for (int i = 0; ids != null && i < ids.size(); i++) {
                // a weigh-in still waiting has no owner yet; a claimed one is the user's record
                JSONObject unknown = call.server.store.get(UNKNOWN, userId + ":" + ids.getString(i));
                JSONObject found = unknown != null ? unknown : call.server.store.get(RECORDS, userId + ":" + ids.getString(i));
                if (found == null) continue;
                JSONObject record = found.clone();
                record.put("userId", unknown != null ? 0 : userId);
                record.put("measurementDate", chinaTime.format(new java.util.Date(found.getLongValue("measurementDate"))));
                list.add(record);
            }
            JSONObject data = new JSONObject(true);
            data.put("weightList", list);
            return data;
        });
    }

    /** The averages of the user's live records per period (Calendar.DAY_OF_MONTH, WEEK_OF_YEAR or MONTH). */
    private static CalroviaServer.Handler averages(final int period) {
        return call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            java.util.Map<Long, List<JSONObject>> groups = new java.util.TreeMap<>();
            for (JSONObject r : call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId && r.getIntValue("deleted") == 0)) {
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                day.setTimeInMillis(r.getLongValue("measurementDate"));
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                day.set(java.util.Calendar.MILLISECOND, 0);
                if (period == java.util.Calendar.WEEK_OF_YEAR) day.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                if (period == java.util.Calendar.MONTH) day.set(java.util.Calendar.DAY_OF_MONTH, 1);
                groups.computeIfAbsent(day.getTimeInMillis(), k -> new java.util.ArrayList<>()).add(r);
            }
            JSONArray list = new JSONArray();
            long last = ts, first = 0;
            for (java.util.Map.Entry<Long, List<JSONObject>> group : groups.entrySet()) {
                JSONObject average = new JSONObject(true);
                long updated = 0;
                for (String key : new String[]{"weight", "bmi", "pbf", "muscle", "bfm", "bone", "water"}) {
                    double sum = 0;
                    for (JSONObject r : group.getValue()) {
                        // bfm, the fat mass (kg): a weigh-in without one has it from its body-fat rate
                        boolean fromPbf = key.equals("bfm") && r.getDoubleValue("bfm") == 0;
                        sum += fromPbf ? r.getDoubleValue("weight") * r.getDoubleValue("pbf") / 100 : r.getDoubleValue(key);
                    }
                    average.put(key, sum / group.getValue().size());
                }
                for (JSONObject r : group.getValue()) updated = Math.max(updated, r.getLongValue("updated"));
                if (newer && updated <= ts) continue;
                average.put("id", userId + "_" + period + "_" + group.getKey());
                average.put("userId", userId);
                average.put("measurementDate", group.getKey());
                average.put("created", updated);
                average.put("updated", updated);
                average.put("deleted", 0);
                list.add(average);
                last = Math.max(last, updated);
                first = first == 0 ? updated : Math.min(first, updated);
            }
            JSONObject data = new JSONObject(true);
            data.put("weightList", list);
            data.put("ts", last);
            data.put("firstTs", first);
            return data;
        };
    }

    /** The home page's weight card: the latest weight kept (or a no-weight tip), and the link to the weight screens. */
    static void addDataBlock(Call call, JSONArray blocks) throws ApiException {
        final long userId = call.userId();
        JSONObject latest = null;
        for (JSONObject r : call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId && r.getIntValue("deleted") == 0)) {
            if (latest == null || r.getLongValue("measurementDate") > latest.getLongValue("measurementDate")) latest = r;
        }
        JSONObject block = new JSONObject(true);
        block.put("type", "weight");
        block.put("title", "Weight");
        block.put("jumpSchema", "lswearable://jump?viewType=showWeightListView");
        if (latest == null) {
            block.put("showMode", 3); // tips: no weight yet
            block.put("upText", "No weight yet");
        } else {
            JSONArray detail = new JSONArray();
            detail.add(new JSONObject(true).fluentPut("value", String.format(java.util.Locale.US, "%.1f", latest.getDoubleValue("weight"))).fluentPut("unit", "kg"));
            block.put("showMode", 4);
            block.put("dataDetail", detail);
            block.put("updateTime", latest.getLongValue("measurementDate"));
            block.put("dataUpdateTimeText", new java.text.SimpleDateFormat("MM/dd HH:mm").format(new java.util.Date(latest.getLongValue("measurementDate"))));
        }
        blocks.add(block);
    }

    private static void store(Call call, String table, long userId, JSONObject record, long now) {
        record.put("userId", userId);
        record.put("updated", now);
        record.put("created", now);
        call.server.store.put(table, userId + ":" + record.getString("id"), record);
    }
}
