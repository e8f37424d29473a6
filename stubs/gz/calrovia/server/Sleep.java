package gz.calrovia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyzeResult;
import com.calrovia.lssleepanalyze_ndk.LSSleepStatus;
import com.calrovia.lssleepanalyze_ndk.LSSleepStatusData;
import com.calrovia.lssleepanalyze_ndk.SleepLevelAnalyzer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the backend's sleep endpoints (see CalroviaServer). SleepOrginUploadRequest keeps
 * the band's raw records per user and analyses each device's uploaded nights (records joined in
 * time order, a gap of more than three hours parting two nights; a record's measurementDate is the
 * end of its last slot, timeUnit minutes a slot)
 * with the analyser stand-in SleepLevelAnalyzer; the results, stamped with the server time "ts",
 * come back in analysisResultRecords. SleepResultGetRequest pages the user's results by that
 * stamp: direction 1 those after ts, direction 0 those before it (newest first), each with the
 * notes kept for them. SleepAddNoteRequest keeps a night's note and stamps the night anew, so the
 * next update sync brings it back with its note. SleepSetFeedBackRequest (the notes page) keeps a
 * night's note and feeling the same way; the result pages carry them in remarkList and stateList.
 * SleepResetTimeRequest moves a night's bed and wake times (beginDate, endDate): its stages are
 * analysed anew from the stored records between them, and the night, stamped anew, comes back.
 */
public class Sleep {
    static final int PAGE = 30;
    /** A gap between two records longer than this parts two nights. */
    static final long NIGHT_GAP_MS = 3 * 3600 * 1000L;

    public static void register(CalroviaServer server) {
        server.routeNamed("SleepOrginUploadRequest", call -> {
            long userId = call.userId();
            JSONArray origins = array(call.body.get("sleepOriginRecords"));
            List<JSONObject> records = new ArrayList<>();
            for (Object item : origins) {
                JSONObject origin = (JSONObject) item;
                origin.put("userId", userId);
                call.server.store.put("sleep_origins", userId + ":" + origin.getString("id"), origin);
                records.add(origin);
            }
            records.sort((a, b) -> Long.compare(time(a.getString("measurementDate")), time(b.getString("measurementDate"))));
            JSONArray results = new JSONArray();
            List<String> devices = new ArrayList<>();
            for (JSONObject r : records) if (!devices.contains(r.getString("deviceId"))) devices.add(r.getString("deviceId"));
            for (String device : devices) {
                StringBuilder levels = new StringBuilder();
                long end = 0;
                int unit = 5;
                for (int i = 0; i <= records.size(); i++) {
                    JSONObject r = i < records.size() ? records.get(i) : null;
                    if (r != null && device != null && !device.equals(r.getString("deviceId"))) continue;
                    int rUnit = r != null && r.getIntValue("timeUnit") > 0 ? r.getIntValue("timeUnit") : unit;
                    // a record that starts more than NIGHT_GAP_MS after the last one ended begins another night
                    if (levels.length() > 0 && (r == null || time(r.getString("measurementDate"))
                            - r.getString("levelSet").length() * rUnit * 60000L - end > NIGHT_GAP_MS)) {
                        LSSleepAnalyzeResult night = SleepLevelAnalyzer.analyse(levels.toString(), end / 1000, unit * 60);
                        levels.setLength(0);
                        if (night != null) {
                            JSONObject result = toResult(night, userId, device);
                            call.server.store.put("sleep_results", userId + ":" + result.getString("id"), result);
                            results.add(result);
                        }
                    }
                    if (r == null) break;
                    levels.append(r.getString("levelSet"));
                    end = time(r.getString("measurementDate"));
                    unit = rUnit;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("analysisResultRecords", results);
            return data;
        });
        // the user moves a night's bed and wake times: the night is analysed anew from the band's
        // stored records between them and keeps the times given
        server.routeNamed("SleepResetTimeRequest", call -> {
            long userId = call.userId();
            String sleepId = call.require("sleepId");
            JSONObject result = call.server.store.get("sleep_results", userId + ":" + sleepId);
            if (result == null) throw new ApiException(404, "no such night");
            long begin = call.longParam("beginDate", 0), end = call.longParam("endDate", 0);
            if (begin <= 0 || end <= begin) throw new ApiException(400, "the bed time must come before the wake time");
            final String device = result.getString("deviceId");
            StringBuilder levels = new StringBuilder();
            long last = 0;
            int unit = 5;
            List<JSONObject> origins = call.server.store.find("sleep_origins", o -> o.getLongValue("userId") == userId
                    && (device == null || device.equals(o.getString("deviceId"))));
            origins.sort((a, b) -> Long.compare(time(a.getString("measurementDate")), time(b.getString("measurementDate"))));
            for (JSONObject origin : origins) {
                int rUnit = origin.getIntValue("timeUnit") > 0 ? origin.getIntValue("timeUnit") : unit;
                String set = origin.getString("levelSet");
                long slotEnd = time(origin.getString("measurementDate")) - (set.length() / 2 - 1) * rUnit * 60000L;
                for (int i = 0; i + 2 <= set.length(); i += 2, slotEnd += rUnit * 60000L) {
                    if (slotEnd - rUnit * 60000L >= begin && slotEnd <= end) {
                        levels.append(set, i, i + 2);
                        last = slotEnd;
                        unit = rUnit;
                    }
                }
            }
            LSSleepAnalyzeResult night = levels.length() == 0 ? null : SleepLevelAnalyzer.analyse(levels.toString(), last / 1000, unit * 60);
            JSONObject again = night == null ? new JSONObject(true) : toResult(night, userId, device);
            for (String key : new String[]{"deepSleep", "shallowSleep", "awakening", "awakeningCount", "sleepStateDetail"}) {
                result.put(key, again.get(key) == null ? (key.equals("sleepStateDetail") ? "" : 0) : again.get(key));
            }
            result.put("sleepTime", format(begin));
            result.put("awakeningTime", format(end));
            result.put("resetDate", call.longParam("resetDate", 0));
            result.put("updated", format(System.currentTimeMillis()));
            result.put("ts", System.currentTimeMillis());
            call.server.store.put("sleep_results", userId + ":" + sleepId, result);
            JSONArray list = new JSONArray();
            list.add(result);
            JSONObject data = new JSONObject(true);
            data.put("analysisResultRecords", list);
            return data;
        });
        server.routeNamed("SleepResultGetRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final int direction = (int) call.longParam("direction", 1);
            List<JSONObject> all = call.server.store.find("sleep_results", r -> r.getLongValue("userId") == userId);
            long firstTs = ts;
            for (JSONObject r : all) firstTs = Math.min(firstTs, r.getLongValue("ts"));
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject r : all) {
                if (direction == 0 ? r.getLongValue("ts") < ts : r.getLongValue("ts") > ts) page.add(r);
            }
            page.sort((a, b) -> Long.compare(b.getLongValue("ts"), a.getLongValue("ts")));
            if (direction == 0 && page.size() > PAGE) page = page.subList(0, PAGE);
            long nextTs = ts;
            JSONArray remarks = new JSONArray();
            JSONArray states = new JSONArray();
            for (JSONObject r : page) {
                nextTs = direction == 0 ? Math.min(nextTs, r.getLongValue("ts")) : Math.max(nextTs, r.getLongValue("ts"));
                JSONObject remark = call.server.store.get("sleep_remarks", userId + ":" + r.getString("id"));
                if (remark != null) remarks.add(remark);
                JSONObject state = call.server.store.get("sleep_states", userId + ":" + r.getString("id"));
                if (state != null) states.add(state);
            }
            JSONObject data = new JSONObject(true);
            data.put("analysisResultRecords", page);
            data.put("remarkList", remarks);
            data.put("stateList", states);
            data.put("ts", nextTs);
            data.put("firstTs", firstTs);
            return data;
        });
        server.routeNamed("SleepAddNoteRequest", call -> {
            long userId = call.userId();
            String sleepId = call.require("sleepId");
            JSONObject remark = new JSONObject(true);
            remark.put("sleepId", sleepId);
            remark.put("userId", userId);
            remark.put("content", call.param("content"));
            remark.put("dataSource", call.longParam("dataSource", 0));
            remark.put("remarkDate", call.longParam("remarkDate", System.currentTimeMillis()));
            call.server.store.put("sleep_remarks", userId + ":" + sleepId, remark);
            JSONObject result = call.server.store.get("sleep_results", userId + ":" + sleepId);
            if (result != null) {
                result.put("ts", System.currentTimeMillis());
                call.server.store.put("sleep_results", userId + ":" + sleepId, result);
            }
            return new JSONObject();
        });
        server.routeNamed("SleepSetFeedBackRequest", call -> {
            long userId = call.userId();
            JSONObject remarkInfo = object(call.body.get("remarkInfo"));
            JSONObject state = object(call.body.get("sleepState"));
            String sleepId = remarkInfo != null ? remarkInfo.getString("sleepId") : state != null ? state.getString("sleepId") : null;
            if (sleepId == null) throw new ApiException(400, "sleepId missing");
            if (remarkInfo != null) {
                JSONObject remark = new JSONObject(true);
                remark.put("sleepId", sleepId);
                remark.put("userId", userId);
                remark.put("content", remarkInfo.getString("content"));
                remark.put("remarkDate", remarkInfo.getLongValue("remarkDate"));
                remark.put("customRemark", remarkInfo.getString("customRemark"));
                call.server.store.put("sleep_remarks", userId + ":" + sleepId, remark);
            }
            if (state != null) {
                JSONObject kept = new JSONObject(true);
                kept.put("sleepId", sleepId);
                kept.put("userId", userId);
                kept.put("state", state.getIntValue("state"));
                kept.put("analysisTime", state.getLongValue("analysisTime"));
                call.server.store.put("sleep_states", userId + ":" + sleepId, kept);
            }
            JSONObject result = call.server.store.get("sleep_results", userId + ":" + sleepId);
            if (result != null) {
                result.put("ts", System.currentTimeMillis());
                call.server.store.put("sleep_results", userId + ":" + sleepId, result);
            }
            return new JSONObject();
        });
    }

    private static JSONObject object(Object value) {
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof String && !((String) value).isEmpty()) return JSON.parseObject((String) value);
        return null;
    }

    /**
     * The home page's sleep card (GetDataBlocksRequest, see Home): a value card with the latest
     * night's sleep (deep, light and REM) in hours and minutes, stamped with its waking time.
     */
    static void addDataBlock(Call call, JSONArray blocks) throws ApiException {
        final long userId = call.userId();
        JSONObject latest = null;
        for (JSONObject r : call.server.store.find("sleep_results", r -> r.getLongValue("userId") == userId)) {
            if (latest == null || time(r.getString("awakeningTime")) > time(latest.getString("awakeningTime"))) latest = r;
        }
        if (latest == null) return;
        int minutes = latest.getIntValue("deepSleep") + latest.getIntValue("shallowSleep") + latest.getIntValue("remDuration");
        JSONArray detail = new JSONArray();
        detail.add(new JSONObject(true).fluentPut("value", String.valueOf(minutes / 60)).fluentPut("unit", "h"));
        detail.add(new JSONObject(true).fluentPut("value", String.valueOf(minutes % 60)).fluentPut("unit", "min"));
        JSONObject block = new JSONObject(true);
        block.put("type", "sleep");
        block.put("title", "Sleep");
        block.put("showMode", 4);
        block.put("dataDetail", detail);
        block.put("updateTime", time(latest.getString("awakeningTime")));
        block.put("dataUpdateTimeText", new SimpleDateFormat("MM/dd HH:mm").format(new Date(time(latest.getString("awakeningTime")))));
        blocks.add(block);
    }

    /** The night as the app's SleepAnalysisResult; stage minutes and, in sleepStateDetail, one byte a segment piece: (minutes << 2) + stage (1 awake, 2 light, 3 deep), at most 60 minutes a byte. */
    static JSONObject toResult(LSSleepAnalyzeResult night, long userId, String device) {
        JSONObject result = new JSONObject(true);
        String sleepTime = format(night.sleepTimeUTC * 1000);
        String awake = format(night.getupTimeUTC * 1000);
        result.put("id", userId + "-" + night.sleepTimeUTC);
        result.put("userId", userId);
        result.put("deviceId", device);
        result.put("sleepTime", sleepTime);
        result.put("awakeningTime", awake);
        result.put("analysisTime", awake);
        result.put("deepSleep", night.deepSleepTime);
        result.put("shallowSleep", night.lightSleepTime);
        result.put("awakening", night.awakeSleepTime);
        result.put("awakeningCount", night.awakeCount);
        StringBuilder detail = new StringBuilder();
        for (LSSleepStatusData segment : night.sleepStatus) {
            int stage = segment.status == LSSleepStatus.LSSleepStatusAwake ? 1 : segment.status == LSSleepStatus.LSSleepStatusLight ? 2 : 3;
            for (int left = segment.duration; left > 0; left -= 60) {
                detail.append(String.format("%02x", (Math.min(left, 60) << 2) + stage));
            }
        }
        result.put("sleepStateDetail", detail.toString());
        result.put("isCompleted", 1);
        result.put("nightSleep", true);
        result.put("created", format(System.currentTimeMillis()));
        result.put("updated", format(System.currentTimeMillis()));
        result.put("ts", System.currentTimeMillis());
        return result;
    }

    private static JSONArray array(Object value) {
        if (value instanceof JSONArray) return (JSONArray) value;
        if (value instanceof String && !((String) value).isEmpty()) return JSON.parseArray((String) value);
        return new JSONArray();
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
