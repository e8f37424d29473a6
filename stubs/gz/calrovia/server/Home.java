package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the backend's home endpoints (see CalroviaServer): the step records the app uploads
 * (band and phone), the equivalent-step switch, the step source, the user's daily step target, today's step card of the home page and the
 * home data blocks with the order and selection the user saved (the types not selected are offered to add), the phone-plus-band
 * steps switch (off until set), the phone's own step counting switch, the phone's report id (one per account and phone id) and whether relatives' messages wait unread.
 * All kept per logged-in user.
 */
public class Home {
    static final String STEPS = "step_records";
    static final String TARGETS = "step_targets";
    static final String BLOCKS = "data_block_orders";
    static final String SWITCHES = "equivalent_step_switches";
    static final String COMBINE_SWITCHES = "mobile_combine_switches";
    static final String MOBILE_STEP_SWITCHES = "mobile_step_switches";
    static final String SOURCES = "step_sources";
    static final String REPORT_IDS = "report_ids";
    /** the relatives' (love link) messages the user has not read, one row each */
    static final String LOVE_LINK_UNREAD = "love_link_unread";
    /** the home data block types, in the app's default order */
    static final List<String> BLOCK_TYPES = Arrays.asList("aerobics", "sleep", "heartrate", "weight", "ecg", "bloodpressure", "ppg", "bloodsugar");

    public static void register(CalroviaServer server) {
        server.routeNamed("UploadPedometerRequest", Home::uploadSteps);
        server.routeNamed("UploadPhonePedometerRequest", Home::uploadSteps);
        server.routeNamed("SyncPedometerRecordHourlyRequest", Home::hourlySteps);
        server.routeNamed("UserSetTargetStepRequest", call -> {
            long userId = call.userId();
            JSONObject target = new JSONObject(true);
            target.put("targetType", (int) call.longParam("targetType", 1));
            target.put("targetStep", (int) call.longParam("targetStep", 0));
            target.put("targetCalories", Double.parseDouble(value(call, "targetCalories")));
            target.put("targetDistance", Double.parseDouble(value(call, "targetDistance")));
            call.server.store.put(TARGETS, String.valueOf(userId), target);
            return new JSONObject();
        });
        server.routeNamed("UserGetTargetStepRequest", call -> target(call, call.userId()));
        server.routeNamed("GetDataBlockStepRequest", Home::todaySteps);
        server.routeNamed("SetEquivalentStepSwitchRequest", call -> {
            JSONObject state = new JSONObject(true);
            state.put("equivalentStepSwitch", (int) call.longParam("equivalentStepSwitch", 0));
            call.server.store.put(SWITCHES, String.valueOf(call.userId()), state);
            return new JSONObject();
        });
        server.routeNamed("GetEquivalentStepSwitchRequest", call -> {
            JSONObject state = call.server.store.get(SWITCHES, String.valueOf(call.userId()));
            return state == null ? new JSONObject() : state;
        });
        // the step source the user picks (1 the device, 2 equivalent steps); none set: none given
        server.routeNamed("SetStepSourceRequest", call -> {
            int source = (int) call.longParam("stepSource", 0);
            if (source <= 0) throw new ApiException(400, "stepSource is required");
            call.server.store.put(SOURCES, String.valueOf(call.userId()), new JSONObject(true).fluentPut("stepSource", source));
            return new JSONObject();
        });
        server.routeNamed("GetStepSourceRequest", call -> {
            JSONObject source = call.server.store.get(SOURCES, String.valueOf(call.userId()));
            return source == null ? new JSONObject() : source;
        });
        server.routeNamed("SetMobileCombineSwitchRequest", call -> {
            JSONObject state = new JSONObject(true);
            state.put("mobileCombineSwitch", (int) call.longParam("mobileCombineSwitch", 0));
            state.put("mobileDeviceId", call.param("mobileDeviceId"));
            call.server.store.put(COMBINE_SWITCHES, String.valueOf(call.userId()), state);
            return new JSONObject();
        });
        server.routeNamed("GetMobileCombineSwitchRequest", call -> {
            JSONObject state = call.server.store.get(COMBINE_SWITCHES, String.valueOf(call.userId()));
            return state == null ? new JSONObject() : state;
        });
        server.routeNamed("SetMobileStepSwitchRequest", call -> {
            JSONObject state = new JSONObject(true);
            state.put("mobileStepSwitch", (int) call.longParam("mobileStepSwitch", 0));
            state.put("mobileDeviceId", call.param("mobileDeviceId"));
            call.server.store.put(MOBILE_STEP_SWITCHES, String.valueOf(call.userId()), state);
            return new JSONObject();
        });
        server.routeNamed("GetLXIDRequest", call -> {
            String key = call.userId() + ":" + (call.param("did") == null ? "" : call.param("did"));
            JSONObject report = call.server.store.get(REPORT_IDS, key);
            if (report == null) {
                report = new JSONObject(true);
                report.put("lzid", String.valueOf(call.server.store.nextId(REPORT_IDS, 1)));
                call.server.store.put(REPORT_IDS, key, report);
            }
            return report.getString("lzid");
        });
        server.routeNamed("MarkReadRequest", call -> {
            final long userId = call.userId();
            return new JSONObject(true).fluentPut("flag", !call.server.store.find(LOVE_LINK_UNREAD,
                    m -> m.getLongValue("userId") == userId).isEmpty());
        });
        server.routeNamed("GetDataBlocksRequest", call -> {
            JSONObject order = call.server.store.get(BLOCKS, String.valueOf(call.userId()));
            JSONObject data = new JSONObject(true);
            List<String> all = order == null ? BLOCK_TYPES : order.getJSONArray("orderList").toJavaList(String.class);
            List<String> selected = order == null ? BLOCK_TYPES : order.getJSONArray("selectOrderList").toJavaList(String.class);
            List<String> hidden = new java.util.ArrayList<>(all);
            hidden.removeAll(selected);
            data.put("orderList", all);
            data.put("selectOrderList", selected);
            data.put("addOrderList", hidden);
            data.put("dataBlocks", new JSONArray());
            Sleep.addDataBlock(call, data.getJSONArray("dataBlocks")); // sleep: last night's card
            Weights.addDataBlock(call, data.getJSONArray("dataBlocks")); // weight: the latest weight's card
            return data;
        });
        server.routeNamed("SaveDataBlocksSortRequest", call -> {
            JSONObject order = new JSONObject(true);
            order.put("orderList", call.body.getJSONArray("orderList"));
            order.put("selectOrderList", call.body.getJSONArray("selectOrderList"));
            call.server.store.put(BLOCKS, String.valueOf(call.userId()), order);
            return new JSONObject();
        });
    }

    /** One record per device and measurement time: a later upload of the same time replaces it. */
    private static Object uploadSteps(Call call) throws ApiException {
        long userId = call.userId();
        JSONArray list = call.body.getJSONArray("list");
        if (list != null) {
            for (Object item : list) {
                JSONObject record = (JSONObject) item;
                record.put("userId", userId);
                record.put("updated", System.currentTimeMillis());
                call.server.store.put(STEPS, userId + ":" + record.getString("deviceId") + ":" + record.getString("measurementTime"), record);
            }
        }
        return new JSONObject();
    }

    /**
     * The uploaded records by day and device, as hourly values (comma separated) up to the day's
     * last hour with a record: the records hold the day's running totals, and so does each hour
     * (its latest record's, else the hour before's; 0 before the day's first record).
     * direction 1 gives the days changed after ts, 0 those before it (all for ts 0).
     */
    private static Object hourlySteps(Call call) throws ApiException {
        final long userId = call.userId();
        final long ts = call.longParam("ts", 0);
        final boolean newer = call.longParam("direction", 0) == 1;
        java.util.Map<String, JSONObject[]> days = new java.util.TreeMap<>();
        for (JSONObject r : call.server.store.find(STEPS, r -> r.getLongValue("userId") == userId)) {
            String time = r.getString("measurementTime");
            if (time == null || time.length() < 13) continue;
            JSONObject[] hours = days.computeIfAbsent(time.substring(0, 10) + " " + r.getString("deviceId"), k -> new JSONObject[24]);
            int hour = Integer.parseInt(time.substring(11, 13));
            if (hours[hour] == null || time.compareTo(hours[hour].getString("measurementTime")) > 0) hours[hour] = r;
        }
        JSONArray list = new JSONArray();
        long outTs = ts;
        long firstTs = 0;
        for (java.util.Map.Entry<String, JSONObject[]> day : days.entrySet()) {
            JSONObject[] hours = day.getValue();
            StringBuilder steps = new StringBuilder(), calories = new StringBuilder(), distances = new StringBuilder();
            JSONObject last = null;
            long updated = 0;
            int end = 23;
            while (hours[end] == null) end--;
            for (int h = 0; h <= end; h++) {
                JSONObject r = hours[h];
                if (h > 0) {
                    steps.append(',');
                    calories.append(',');
                    distances.append(',');
                }
                if (r != null) {
                    updated = Math.max(updated, r.getLongValue("updated"));
                    last = r;
                }
                steps.append(last == null ? 0 : last.getIntValue("step"));
                calories.append(last == null ? 0 : last.getDoubleValue("calories"));
                distances.append(last == null ? 0 : last.getDoubleValue("distance"));
            }
            firstTs = firstTs == 0 ? updated : Math.min(firstTs, updated);
            if (newer ? updated <= ts : ts != 0 && updated >= ts) continue;
            outTs = Math.max(outTs, updated);
            JSONObject item = new JSONObject(true);
            item.put("id", day.getKey().replace(" ", "_"));
            item.put("userId", userId);
            item.put("deviceId", last.getString("deviceId"));
            item.put("measurementTime", day.getKey().substring(0, 10));
            item.put("step", steps.toString());
            item.put("calories", calories.toString());
            item.put("distance", distances.toString());
            item.put("dataSource", last.getIntValue("DataSource"));
            item.put("created", last.getString("created"));
            item.put("updated", updated);
            item.put("active", 1);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("pedometerRecordHourlyList", list);
        data.put("stateList", new JSONArray());
        data.put("ts", outTs);
        data.put("firstTs", firstTs);
        return data;
    }

    private static JSONObject target(Call call, long userId) {
        JSONObject target = call.server.store.get(TARGETS, String.valueOf(userId));
        if (target == null) {
            target = new JSONObject(true);
            target.put("targetType", 1);
            target.put("targetStep", 8000);
            target.put("targetCalories", 0.0);
            target.put("targetDistance", 0.0);
        }
        return target;
    }

    /**
     * Today's step card: a band record holds the day's running totals, so the latest record of the
     * day (of the measurement date asked for) gives the day's steps, distance and calories. The
     * records and the distance target hold metres; the card gives distances in the user's length
     * unit (lengthUnit 2 miles, else 1 km), as the app shows them.
     */
    private static Object todaySteps(Call call) throws ApiException {
        final long userId = call.userId();
        final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(call.longParam("measurementDate", System.currentTimeMillis())));
        JSONObject latest = null;
        for (JSONObject r : call.server.store.find(STEPS, r -> r.getLongValue("userId") == userId
                && r.getString("measurementTime") != null && r.getString("measurementTime").startsWith(day))) {
            if (latest == null || r.getString("measurementTime").compareTo(latest.getString("measurementTime")) > 0) latest = r;
        }
        JSONObject target = target(call, userId);
        int targetType = target.getIntValue("targetType");
        JSONObject data = new JSONObject(true);
        int step = latest == null ? 0 : latest.getIntValue("step");
        JSONObject user = call.server.store.get("users", String.valueOf(userId));
        int lengthUnit = user != null && user.getIntValue("lengthUnit") == 2 ? 2 : 1;
        double metres = lengthUnit == 2 ? 1609.344 : 1000;
        double distance = latest == null ? 0 : latest.getDoubleValue("distance") / metres;
        double calories = latest == null ? 0 : latest.getDoubleValue("calories");
        data.put("step", step);
        data.put("distance", distance);
        data.put("calories", calories);
        data.put("targetType", targetType);
        data.put("targetValue", targetType == 2 ? target.getDoubleValue("targetCalories")
                : targetType == 3 ? target.getDoubleValue("targetDistance") / metres : target.getIntValue("targetStep"));
        data.put("value", targetType == 2 ? (int) calories : targetType == 3 ? (int) distance : step);
        data.put("lengthUnit", lengthUnit);
        data.put("detailUrl", "http://127.0.0.1:" + CalroviaServer.port() + "/step/home.html");
        return data;
    }

    private static String value(Call call, String key) {
        String value = call.param(key);
        return value == null ? "0" : value;
    }
}
