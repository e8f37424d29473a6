package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the backend's health endpoints (see CalroviaServer): the band's heart-rate samples
 * (UploadHeartRateRequest), folded per day into the analysis the app syncs back
 * (SyncHeartRateAnalysisRequest: 288 five-minute slots as two hex digits each, max/min, and the
 * resting rate = the lowest slot between 00:00 and 06:00), the latest resting rate
 * (GetSleepSilentHeartRateRequest, none until one is known), the habits the user names for a
 * day (AddHeartFeedBackRequest, kept and put on the day's analysis), and the blood-pressure and
 * blood-sugar records (add, update, delete /{id}, sync page-wise from ts: direction 1 newer, 0
 * older), the ECG records (upload, sync the same way), the latest resting rate up to a day
 * (GetLastSilentHeartRateRequest), the weeks' average resting rates (SyncStaticSilentHeartRateWeekRequest)
 * and the user's heart-rate settings (custom maximum rate, custom zone, MAF zone: what the user
 * set, empty until then, so the app keeps its defaults).
 * Everything is kept per user and comes back as stored; records and their sync may name,
 * as userId, the logged-in user or a family member it manages (Members).
 */
public class Health {
    static final String ANALYSES = "heart_rate_analyses";

    public static void register(CalroviaServer server) {
        server.routeNamed("UploadHeartRateRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("heartRateList");
            if (list != null) {
                for (Object item : list) fold(call.server.store, userId, (JSONObject) item);
            }
            return new JSONObject();
        });
        server.routeNamed("SyncHeartRateAnalysisRequest", page(ANALYSES, "heartRateAnalysisList"));
        // the habits the user names for a day's resting rate: kept, and on that day's analysis
        server.routeNamed("AddHeartFeedBackRequest", call -> {
            long userId = call.userId();
            long date = Long.parseLong(call.require("feedbackDate"));
            String content = call.require("content");
            call.server.store.put("heart_feedbacks", userId + ":" + date, new JSONObject(true).fluentPut("userId", userId)
                    .fluentPut("feedbackDate", date).fluentPut("content", content).fluentPut("updated", System.currentTimeMillis()));
            String key = userId + ":" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(date));
            JSONObject analysis = call.server.store.get(ANALYSES, key);
            if (analysis != null) {
                analysis.put("feedbackContent", content);
                analysis.put("updated", System.currentTimeMillis());
                call.server.store.put(ANALYSES, key, analysis);
            }
            return new JSONObject();
        });
        server.routeNamed("GetSleepSilentHeartRateRequest", call -> {
            final long userId = call.userId();
            JSONObject latest = null;
            for (JSONObject a : call.server.store.find(ANALYSES, a -> a.getLongValue("userId") == userId
                    && a.getIntValue("silentHeartRate") > 0)) {
                if (latest == null || a.getString("measurementDate").compareTo(latest.getString("measurementDate")) > 0) {
                    latest = a;
                }
            }
            JSONObject data = new JSONObject(true);
            if (latest != null) data.put("heartRateAnalysis", latest);
            return data;
        });
        // the morning pulse page (sleep37 SilentHeartRateActivity): the resting rates of the seven
        // days ending at endTime (yyyyMMdd), oldest first, and a line on their average
        server.route("/heartrate_service/slient/getLastSevenSlient", call -> {
            final long userId = call.userId();
            String end = call.require("endTime");
            Calendar day = Calendar.getInstance();
            try {
                day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(end));
            } catch (ParseException e) {
                throw new ApiException(400, "endTime must be yyyyMMdd");
            }
            day.add(Calendar.DAY_OF_YEAR, -6);
            SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            JSONArray days = new JSONArray();
            int sum = 0;
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
                final String date = ymd.format(day.getTime());
                for (JSONObject a : call.server.store.find(ANALYSES, a -> a.getLongValue("userId") == userId
                        && a.getIntValue("silentHeartRate") > 0 && a.getString("measurementDate").startsWith(date))) {
                    JSONObject item = new JSONObject(true);
                    item.put("dateStamp", Integer.parseInt(date.replace("-", "")));
                    item.put("silentHeartRate", a.getIntValue("silentHeartRate"));
                    days.add(item);
                    sum += a.getIntValue("silentHeartRate");
                    break;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("dtoList", days);
            data.put("suggestion", days.isEmpty() ? "" : "Average resting heart rate of the week: " + sum / days.size() + " bpm");
            return data;
        });
        // the resting-rate page's week tab: each week's (Monday to Sunday) average of the days' resting
        // rates, for the weeks whose days changed after ts (direction 0) or that begin before ts (1)
        server.routeNamed("SyncStaticSilentHeartRateWeekRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean older = call.longParam("direction", 0) == 1;
            java.util.Map<Long, long[]> weeks = new java.util.TreeMap<>(); // begin -> {sum, days, last change}
            for (JSONObject a : call.server.store.find(ANALYSES, a -> a.getLongValue("userId") == userId && a.getIntValue("silentHeartRate") > 0)) {
                java.time.LocalDate day = java.time.LocalDate.parse(a.getString("measurementDate").substring(0, 10));
                long begin = day.with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                long[] week = weeks.computeIfAbsent(begin, b -> new long[3]);
                week[0] += a.getIntValue("silentHeartRate");
                week[1]++;
                week[2] = Math.max(week[2], a.getLongValue("updated"));
            }
            JSONArray list = new JSONArray();
            long outTs = ts;
            for (java.util.Map.Entry<Long, long[]> week : weeks.entrySet()) {
                long begin = week.getKey();
                if (older ? begin >= ts : week.getValue()[2] <= ts) continue;
                JSONObject item = new JSONObject(true);
                item.put("beginMeasurementDate", begin);
                item.put("endMeasurementDate", begin + 7L * 24 * 3600 * 1000 - 1000); // Sunday 23:59:59
                item.put("userId", userId);
                item.put("avgSilentHeartrate", week.getValue()[0] / week.getValue()[1]);
                item.put("isShow", 1);
                list.add(item);
                outTs = older ? Math.min(outTs, begin) : Math.max(outTs, week.getValue()[2]);
            }
            JSONObject data = new JSONObject(true);
            data.put("statisSilentHeartrateWeek", list);
            data.put("ts", outTs);
            data.put("firstTs", weeks.isEmpty() ? 0 : weeks.keySet().iterator().next());
            return data;
        });
        // the latest day's analysis with a resting rate, on or before the day selected
        server.routeNamed("GetLastSilentHeartRateRequest", call -> {
            final long userId = call.userId();
            final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(call.longParam("selectDate", System.currentTimeMillis())));
            JSONObject latest = null;
            for (JSONObject a : call.server.store.find(ANALYSES, a -> a.getLongValue("userId") == userId
                    && a.getIntValue("silentHeartRate") > 0 && a.getString("measurementDate").compareTo(day + "~") < 0)) {
                if (latest == null || a.getString("measurementDate").compareTo(latest.getString("measurementDate")) > 0) latest = a;
            }
            JSONArray list = new JSONArray();
            if (latest != null) list.add(latest);
            return new JSONObject(true).fluentPut("heartRateAnalysisList", list);
        });
        // the user's own heart-rate settings: maximum rate, custom zone, MAF zone; none until set
        server.routeNamed("UpdateCustomMaxHeartRateRequest", call -> setting(call, "custom_max_heart_rates", "customHeartrate", "isFlag"));
        server.routeNamed("GetCustomMaxHeartRateRequest", call -> setting(call, "custom_max_heart_rates"));
        server.routeNamed("UpdateCustomIntervalValueRequest", call -> setting(call, "custom_heart_rate_intervals",
                "customStartIntervalValue", "customEndIntervalValue", "isFlag"));
        server.routeNamed("GetCustomIntervalValueRequest", call -> setting(call, "custom_heart_rate_intervals"));
        server.routeNamed("UpdateMAFCustomIntervalValueRequest", call -> {
            setting(call, "custom_heart_rate_intervals", "customStartIntervalValue", "customEndIntervalValue", "isFlag");
            JSONObject maf = setting(call, "maf_intervals", "mafStartMafValue", "mafEndMafValue", "type");
            if (!maf.containsKey("created")) maf.put("created", System.currentTimeMillis());
            maf.put("userId", call.userId());
            call.server.store.put("maf_intervals", String.valueOf(call.userId()), maf);
            return new JSONObject();
        });
        server.routeNamed("GetMAFCustomIntervalValueRequest", call -> {
            JSONObject maf = setting(call, "maf_intervals");
            JSONObject interval = setting(call, "custom_heart_rate_intervals");
            JSONObject data = new JSONObject(true); // both objects, empty for a user with none (the response reads both)
            data.put("userCustomMaf", maf);
            data.put("userCustomInterval", interval);
            return data;
        });
        // ECG records: kept as uploaded under their ids, synced page-wise like the others
        server.routeNamed("UploadEcgRecordRequest", call -> {
            JSONArray list = call.body.getJSONArray("ecgRecords");
            for (int i = 0; list != null && i < list.size(); i++) {
                save(call, "records_ecg", list.getJSONObject(i));
            }
            return new JSONObject();
        });
        server.routeNamed("SyncEcgRecordForServiceRequest", page("records_ecg", "ecgList"));
        records(server, "Bp", "bloodpressures");
        records(server, "BloodSugar", "bloodsugars");
    }

    /**
     * The user's row of a settings table; with keys, first sets those the request sends (as
     * numbers) and stores the row.
     */
    private static JSONObject setting(Call call, String table, String... keys) throws ApiException {
        JSONObject row = call.server.store.get(table, String.valueOf(call.userId()));
        if (row == null) row = new JSONObject(true);
        if (keys.length == 0) return row;
        for (String key : keys) {
            if (call.param(key) != null) row.put(key, (int) call.longParam(key, 0));
        }
        call.server.store.put(table, String.valueOf(call.userId()), row);
        return row;
    }

    /** Add/Update/Delete/Sync{kind}RecordRequest over the table records_{listKey}. */
    private static void records(CalroviaServer server, String kind, String listKey) {
        final String table = "records_" + listKey;
        server.routeNamed("Add" + kind + "RecordRequest", call -> {
            JSONObject record = new JSONObject(true);
            record.putAll(call.body);
            record.remove("cover");
            record.put("id", String.valueOf(call.server.store.nextId(table, 1)));
            return save(call, table, record);
        });
        server.routeNamed("Update" + kind + "RecordRequest", call -> {
            JSONObject record = own(call, table, call.require("id"));
            record.putAll(call.body);
            record.put("id", call.require("id"));
            return save(call, table, record);
        });
        server.routePrefix("/api/Delete" + kind + "RecordRequest/", call -> {
            JSONObject record = own(call, table, call.path.substring(call.path.lastIndexOf('/') + 1));
            record.put("deleted", 1);
            save(call, table, record);
            return new JSONObject();
        });
        server.routeNamed("Sync" + kind + "RecordRequest", page(table, listKey));
    }

    private static JSONObject save(Call call, String table, JSONObject record) throws ApiException {
        long userId = owner(call);
        record.put("userId", userId);
        record.put("updated", System.currentTimeMillis());
        call.server.store.put(table, userId + ":" + record.getString("id"), record);
        return record;
    }

    private static JSONObject own(Call call, String table, String id) throws ApiException {
        JSONObject record = call.server.store.get(table, owner(call) + ":" + id);
        if (record == null) throw new ApiException(404, "no such record");
        return record;
    }

    /** The userId the request names when it is the caller or one of its members; else the caller. */
    private static long owner(Call call) throws ApiException {
        long caller = call.userId();
        long named = call.longParam("userId", caller);
        if (named == caller) return caller;
        JSONObject member = call.server.store.get(Members.MEMBERS, String.valueOf(named));
        if (member == null || member.getLongValue("adminID") != caller) throw new ApiException(403, "not your member");
        return named;
    }

    /** One page of the user's rows changed after ts (direction 1) or before it (0, ts 0 = now). */
    static CalroviaServer.Handler page(final String table, final String listKey) {
        return call -> {
            final long userId = owner(call);
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            List<JSONObject> all = call.server.store.find(table, r -> r.getLongValue("userId") == userId);
            JSONArray page = new JSONArray();
            long outTs = ts;
            long firstTs = 0;
            for (JSONObject r : all) {
                long updated = r.getLongValue("updated");
                firstTs = firstTs == 0 ? updated : Math.min(firstTs, updated);
                if (newer ? updated > ts : (ts == 0 || updated < ts)) {
                    page.add(r);
                    outTs = newer ? Math.max(outTs, updated) : (outTs == 0 || updated < outTs ? updated : outTs);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put(listKey, page);
            data.put("ts", outTs);
            data.put("firstTs", firstTs);
            return data;
        };
    }

    /** Writes one upload (heartRates from measurementDate, one per 5 minutes) into its day's analysis. */
    private static void fold(Store store, long userId, JSONObject sample) throws ParseException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date start = time.parse(sample.getString("measurementDate"));
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start);
        int index = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 5;
        String key = userId + ":" + day;
        JSONObject analysis = store.get(ANALYSES, key);
        int[] slots = new int[288];
        if (analysis != null) {
            String hex = analysis.getString("heartRates");
            for (int i = 0; i < slots.length; i++) slots[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        } else {
            analysis = new JSONObject(true);
            analysis.put("userId", userId);
            analysis.put("created", time.format(new Date()));
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            analysis.put("dateStamp", c.getTimeInMillis());
        }
        String rates = sample.getString("heartRates");
        int count = Math.min(sample.getIntValue("quantityOfHeartRate"), rates.length() / 2);
        for (int i = 0; i < count && index + i < slots.length; i++) {
            slots[index + i] = Integer.parseInt(rates.substring(2 * i, 2 * i + 2), 16);
        }
        StringBuilder hex = new StringBuilder();
        int max = 0, min = 0, silent = 0;
        for (int i = 0; i < slots.length; i++) {
            int rate = slots[i];
            hex.append(String.format("%02x", rate));
            if (rate == 0) continue;
            max = Math.max(max, rate);
            min = min == 0 ? rate : Math.min(min, rate);
            if (i < 72) silent = silent == 0 ? rate : Math.min(silent, rate);
        }
        analysis.put("deviceId", sample.getString("deviceId"));
        analysis.put("measurementDate", day + " 00:00:00");
        analysis.put("heartRates", hex.toString());
        analysis.put("quantityOfHeartRate", 288);
        analysis.put("maxHeartRate", max);
        analysis.put("minHeartRate", min);
        analysis.put("silentHeartRate", silent);
        analysis.put("updated", System.currentTimeMillis());
        store.put(ANALYSES, key, analysis);
    }
}
