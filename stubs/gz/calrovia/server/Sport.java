package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's sport endpoints (see CalroviaServer): sport records a run or a band
 * uploads, later synced, corrected, deleted, summed and confirmed; the GPS traces of a run; the
 * online class lists (what the class platform publishes in classes.json: operationsDtos, the class
 * groups with their classes, subjectDtos, and the classes users joined); the calories of
 * runs the app uploads, synced back by their server stamp.
 * Records are kept per logged-in user and come back as stored, each with the server's number (by
 * which the unconfirmed list, with its start in milliseconds, names a record and it is confirmed).
 */
public class Sport {
    static final String RECORDS = "records_sport";
    static final String TRACES = "sport_traces";
    static final String CALORIES = "run_calories";

    public static void register(CalroviaServer server) {
        server.routeNamed("UploadRunRecordRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("list");
            long now = System.currentTimeMillis();
            if (list != null) {
                for (Object item : list) {
                    JSONObject record = (JSONObject) item;
                    if (record.getString("id") == null) record.put("id", String.valueOf(call.server.store.nextId("sport", 1)));
                    // the server's own number of the record, by which the unconfirmed list names it and it is confirmed
                    JSONObject kept = call.server.store.get(RECORDS, userId + ":" + record.getString("id"));
                    record.put("number", kept != null ? kept.getLongValue("number") : call.server.store.nextId("sport", 1));
                    record.put("userId", userId);
                    record.put("updated", now);
                    // columns the client left out keep the table's defaults
                    for (String column : new String[]{"deleted", "step", "calories", "distance", "exerciseTime", "maxHeartRate",
                            "maxStepRate", "avgHeartRate", "avgStepRate", "dataSource", "exerciseType"}) {
                        if (!record.containsKey(column)) record.put(column, 0);
                    }
                    if (!record.containsKey("deviceId")) record.put("deviceId", "");
                    if (!record.containsKey("created")) record.put("created", record.getString("endTime"));
                    call.server.store.put(RECORDS, userId + ":" + record.getString("id"), record);
                }
            }
            return new JSONObject();
        });
        server.routeNamed("SyncRunRecordRequest", call -> {
            final long userId = call.userId();
            final long since = call.longParam("ts", 0);
            List<JSONObject> found = call.server.store.find(RECORDS,
                    r -> r.getLongValue("userId") == userId && r.getLongValue("updated") > since);
            long ts = since;
            long firstTs = 0;
            for (JSONObject r : found) {
                ts = Math.max(ts, r.getLongValue("updated"));
                firstTs = firstTs == 0 ? r.getLongValue("updated") : Math.min(firstTs, r.getLongValue("updated"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", found);
            data.put("ts", ts);
            data.put("firstTs", firstTs);
            // the user's totals per sport type (metres, seconds) over all kept records
            for (int type : new int[]{1, 2, 3, 4, 15}) data.put("type" + type + "Distance", 0);
            for (JSONObject r : call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId && r.getIntValue("deleted") == 0)) {
                String distance = "type" + r.getIntValue("exerciseType") + "Distance";
                String time = "type" + r.getIntValue("exerciseType") + "Time";
                data.put(distance, data.getDoubleValue(distance) + r.getDoubleValue("distance"));
                data.put(time, data.getIntValue(time) + r.getIntValue("exerciseTime"));
            }
            return data;
        });
        server.routeNamed("DelRunRecordRequest", call -> {
            JSONObject record = record(call, call.require("id"));
            record.put("deleted", 1);
            save(call, record);
            return new JSONObject();
        });
        server.routeNamed("SyncRunCaloriesToServerRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("caloriesList");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                item.put("userId", userId);
                item.put("updated", System.currentTimeMillis());
                call.server.store.put(CALORIES, userId + ":" + item.getString("id"), item);
            }
            return new JSONObject();
        });
        // the run calories changed after ts (type 1) or before it (type 0, ts 0: all)
        server.routeNamed("SyncRunCaloriesFromServerRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("type", 0) == 1;
            JSONArray list = new JSONArray();
            long outTs = ts, firstTs = 0;
            for (JSONObject item : call.server.store.find(CALORIES, r -> r.getLongValue("userId") == userId)) {
                long updated = item.getLongValue("updated");
                firstTs = firstTs == 0 ? updated : Math.min(firstTs, updated);
                if (newer ? updated <= ts : ts != 0 && updated >= ts) continue;
                list.add(item);
                outTs = newer ? Math.max(outTs, updated) : (outTs == 0 || updated < outTs ? updated : outTs);
            }
            JSONObject data = new JSONObject(true);
            data.put("caloriesList", list);
            data.put("ts", outTs);
            data.put("firstTs", firstTs);
            return data;
        });
        server.routeNamed("ChangeRunRecordDistanceRequest", call -> {
            JSONObject record = record(call, call.require("id"));
            record.put("distance", Double.parseDouble(call.require("distance")));
            save(call, record);
            return new JSONObject();
        });
        server.routeNamed("GetTotalSportRecordRequest", call -> {
            List<JSONObject> records = live(call);
            int seconds = 0;
            double calories = 0;
            for (JSONObject r : records) {
                seconds += r.getIntValue("exerciseTime");
                calories += r.getDoubleValue("calories");
            }
            JSONObject data = new JSONObject(true);
            data.put("totalTime", seconds / 60);
            data.put("totalCalories", calories);
            data.put("count", records.size());
            return data;
        });
        server.routeNamed("GetUnconfirmedListRequest", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : live(call)) {
                if (r.getIntValue("confirmed") == 0) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", r.getLongValue("number"));
                    item.put("startTime", millis(r.getString("startTime")));
                    item.put("distance", r.getDoubleValue("distance"));
                    item.put("exerciseTime", r.getIntValue("exerciseTime"));
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("pageCount", 1);
            data.put("list", list);
            return data;
        });
        // the records of the numbers sent, or (all 1) every unconfirmed one, confirmed
        server.routeNamed("UploadConfirmedRequest", call -> {
            JSONArray ids = call.body.getJSONArray("ids");
            for (JSONObject record : live(call)) {
                if (call.longParam("all", 0) == 1 || ids != null && ids.contains(record.getIntValue("number"))) {
                    record.put("confirmed", 1);
                    save(call, record);
                }
            }
            return Boolean.TRUE;
        });
        server.routeNamed("UploadRunTraceRequest", call -> {
            final long userId = call.userId();
            JSONArray list = call.body.getJSONArray("runTraceList");
            if (list != null) {
                for (Object item : list) {
                    final JSONObject trace = (JSONObject) item;
                    trace.put("userId", userId);
                    int index = call.server.store.find(TRACES, t -> t.getLongValue("userId") == userId
                            && trace.getString("sportId").equals(t.getString("sportId"))).size();
                    trace.put("currentIndex", index);
                    call.server.store.put(TRACES, userId + ":" + trace.getString("sportId") + ":" + index, trace);
                }
            }
            return new JSONObject();
        });
        server.routeNamed("GetRunTraceListRequest", call -> {
            final long userId = call.userId();
            final String sportId = call.require("sportId");
            JSONObject data = new JSONObject(true);
            data.put("runTraceList", call.server.store.find(TRACES,
                    t -> t.getLongValue("userId") == userId && sportId.equals(t.getString("sportId"))));
            return data;
        });
        server.routeNamed("GetLSClassRequest", call -> {
            JSONObject classes = Published.object(call, "classes.json");
            JSONObject data = new JSONObject(true);
            data.put("userCurriculumDtos", joinedClasses(call, classes, 0));
            data.put("operationsDtos", classes.containsKey("operationsDtos") ? classes.getJSONArray("operationsDtos") : new JSONArray());
            data.put("subjectDtos", classes.containsKey("subjectDtos") ? classes.getJSONArray("subjectDtos") : new JSONArray());
            return data;
        });
        server.routeNamed("GetMyClassRequest", call -> {
            List<JSONObject> mine = joinedClasses(call, Published.object(call, "classes.json"), (int) call.longParam("type", 1));
            int size = (int) Math.max(1, call.longParam("pageSize", 10)), page = (int) Math.max(1, call.longParam("pageNum", 1));
            JSONObject data = new JSONObject(true);
            data.put("list", mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size)));
            data.put("totalCount", mine.size());
            return data;
        });
    }

    /**
     * The caller's classes of the type (1 joined, 2 bought; 0 both) as the class platform records
     * them (classes.json's "joined": userId, type, curriculumId, classStatus; the app has no join
     * request, a class is joined on the platform's web page), each with its class from the list.
     */
    private static List<JSONObject> joinedClasses(Call call, JSONObject classes, int type) throws ApiException {
        long userId = call.userId();
        List<JSONObject> mine = new ArrayList<>();
        JSONArray joined = classes.getJSONArray("joined");
        for (int i = 0; joined != null && i < joined.size(); i++) {
            JSONObject join = joined.getJSONObject(i);
            if (join.getLongValue("userId") != userId || (type != 0 && join.getIntValue("type") != type)) continue;
            JSONObject item = new JSONObject(true);
            item.put("curriculumId", join.getString("curriculumId"));
            item.put("classStatus", join.getString("classStatus"));
            JSONArray operations = classes.getJSONArray("operationsDtos");
            for (int o = 0; operations != null && o < operations.size(); o++) {
                JSONArray list = operations.getJSONObject(o).getJSONArray("curriculumDtos");
                for (int c = 0; list != null && c < list.size(); c++) {
                    if (list.getJSONObject(c).getString("id").equals(join.getString("curriculumId"))) item.put("curriculumDto", list.getJSONObject(c));
                }
            }
            mine.add(item);
        }
        return mine;
    }

    private static List<JSONObject> live(Call call) throws ApiException {
        final long userId = call.userId();
        return call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId && r.getIntValue("deleted") == 0);
    }

    /** A record's "yyyy-MM-dd HH:mm:ss" time as milliseconds (in this machine's zone, as the app wrote it). */
    private static long millis(String time) throws ApiException {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiException(500, "bad record time " + time);
        }
    }

    private static JSONObject record(Call call, String id) throws ApiException {
        JSONObject record = call.server.store.get(RECORDS, call.userId() + ":" + id);
        if (record == null) throw new ApiException(404, "No such record");
        return record;
    }

    private static void save(Call call, JSONObject record) throws ApiException {
        record.put("updated", System.currentTimeMillis());
        call.server.store.put(RECORDS, call.userId() + ":" + record.getString("id"), record);
    }
}
