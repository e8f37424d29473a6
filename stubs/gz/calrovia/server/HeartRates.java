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
 * Stand-in for the backend's sport heart-rate endpoints (see CalroviaServer): the heart-rate
 * analyses of sports the app uploads, later synced page-wise (direction 1 newer than ts, 0 older)
 * and looked up by the time span of a phone-recorded sport (the one uploaded for it, else one made
 * from the band's rates kept for that span). Analyses are kept per logged-in user, one per start
 * time, and come back as stored.
 */
public class HeartRates {
    static final String SPORT_ANALYSES = "sport_heart_rate_analyses";

    public static void register(CalroviaServer server) {
        server.routeNamed("UploadSportHeartRateAnalysisRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("sportHeartRateAnalysisList");
            long now = System.currentTimeMillis();
            if (list != null) {
                for (Object item : list) {
                    JSONObject analysis = (JSONObject) item;
                    analysis.put("userId", userId);
                    analysis.put("updated", now);
                    call.server.store.put(SPORT_ANALYSES, userId + ":" + analysis.getString("beginMeasurementDate"), analysis);
                }
            }
            return new JSONObject();
        });
        server.routeNamed("SyncSportHeartRateAnalysisRequest", Health.page(SPORT_ANALYSES, "sportHeartRateAnalysisList"));
        server.routeNamed("GetSportHeartrateByCommonsRequest", call -> {
            final long userId = call.userId();
            final long start = call.longParam("startTime", 0);
            final long end = call.longParam("endTime", 0);
            List<JSONObject> found = call.server.store.find(SPORT_ANALYSES, a -> {
                long begin = millis(a.getString("beginMeasurementDate"));
                return a.getLongValue("userId") == userId && begin >= start && begin <= end;
            });
            JSONObject data = new JSONObject(true);
            data.put("sportHeartRateAnalysis", !found.isEmpty() ? found.get(0) : fromBand(call.server.store, userId, start, end));
            return data;
        });
    }

    /**
     * The analysis of a span none was uploaded for (a run the phone recorded), from the band's
     * rates kept for the user (Health's days of five-minute slots): one rate a minute from the
     * span's first minute to its last, each the rate of the slot it lies in (0 where none is
     * kept), with the highest and lowest rate (0 without any).
     */
    private static JSONObject fromBand(Store store, long userId, long start, long end) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US), time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder rates = new StringBuilder();
        int max = 0, min = 0;
        Calendar c = Calendar.getInstance();
        for (long t = start / 60000 * 60000; t <= end; t += 60000) {
            c.setTimeInMillis(t);
            JSONObject kept = store.get(Health.ANALYSES, userId + ":" + day.format(c.getTime()));
            int slot = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 5;
            int rate = kept == null ? 0 : Integer.parseInt(kept.getString("heartRates").substring(2 * slot, 2 * slot + 2), 16);
            rates.append(String.format("%02x", rate));
            if (rate > 0) {
                max = Math.max(max, rate);
                min = min == 0 ? rate : Math.min(min, rate);
            }
        }
        JSONObject analysis = new JSONObject(true);
        analysis.put("userId", userId);
        analysis.put("beginMeasurementDate", time.format(new Date(start)));
        analysis.put("endMeasurementDate", time.format(new Date(end)));
        analysis.put("quantityOfHeartRate", rates.length() / 2);
        analysis.put("heartRates", rates.toString());
        analysis.put("maxHeartRate", max);
        analysis.put("minHeartRate", min);
        return analysis;
    }

    /** The app's "yyyy-MM-dd HH:mm:ss" start time in ms; -1 when it has none. */
    private static long millis(String dateTime) {
        if (dateTime == null) return -1;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
