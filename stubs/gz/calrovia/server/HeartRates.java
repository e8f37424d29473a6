package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the backend's sport heart-rate endpoints (see CalroviaServer): the heart-rate
 * analyses of sports the app uploads, later synced page-wise (direction 1 newer than ts, 0 older)
 * and looked up by the time span of a phone-recorded sport. Analyses are kept per logged-in user,
 * one per start time, and come back as stored.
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
            if (!found.isEmpty()) data.put("sportHeartRateAnalysis", found.get(0));
            return data;
        });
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
