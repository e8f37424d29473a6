package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's body-girth endpoint (see CalroviaServer): AddBodyRoundRequest stores
 * one girth record (waist, hip, arm, thigh, calf, chest in cm, measurement date) for the logged-in
 * user under a new id, with its waist-to-hip ratio, and answers with the stored record;
 * SyncDailyBodyRoundRequest gives the user's daily averages (changed after ts for direction 1, all
 * otherwise) with ts and firstTs, GetBodyRoundOneDayRequest the records of one day (sdate yyyy-MM-dd),
 * SyncBodyRoundRequest the records themselves page-wise (direction 1 changed after ts, 0 before it).
 * BodyRoundAnalyzeRequest stores nothing: it answers the sent girths' waist-to-hip ratio and a
 * shape score (1..100) from it (kept with a record added too), on the app's own bands (BodyRoundSuggester): the ratio's ideal band
 * is 0.7..0.9 for men, 0.65..0.86 for women (user sex 2); inside it the score runs from 80 at the
 * edges to 100 at the middle, outside it falls 2 points per 0.01 beyond the edge, down to 1.
 */
public class BodyRounds {
    static final String[] GIRTHS = {"waistCircumference", "hipCircumference", "armCircumference",
            "thighCircumference", "calfCircumference", "chestCircumference"};

    public static void register(CalroviaServer server) {
        server.routeNamed("AddBodyRoundRequest", call -> {
            long userId = call.userId();
            long now = System.currentTimeMillis();
            JSONObject record = new JSONObject(true);
            record.put("id", call.server.store.nextId("body_round", 1));
            record.put("userId", userId);
            record.put("measurementDate", call.longParam("measurementDate", now));
            for (String girth : GIRTHS) {
                String value = call.param(girth);
                record.put(girth, value == null ? 0.0 : Double.parseDouble(value));
            }
            record.putAll(analyze(call, record.getDoubleValue("waistCircumference"), record.getDoubleValue("hipCircumference")));
            record.put("deleted", 0);
            record.put("created", now);
            record.put("updated", now);
            call.server.store.put("body_rounds", userId + ":" + record.getLongValue("id"), record);
            return record;
        });
        server.routeNamed("BodyRoundAnalyzeRequest", call -> analyze(call,
                Double.parseDouble(call.require("waistCircumference")), Double.parseDouble(call.require("hipCircumference"))));
        server.routeNamed("SyncBodyRoundRequest", Health.page("body_rounds", "bodyRoundList"));
        server.routeNamed("SyncDailyBodyRoundRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            java.util.Map<String, java.util.List<JSONObject>> days = new java.util.TreeMap<>();
            for (JSONObject r : call.server.store.find("body_rounds", r -> r.getLongValue("userId") == userId && r.getIntValue("deleted") == 0)) {
                days.computeIfAbsent(day(r.getLongValue("measurementDate")), k -> new java.util.ArrayList<>()).add(r);
            }
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            long last = ts, first = 0;
            for (java.util.Map.Entry<String, java.util.List<JSONObject>> day : days.entrySet()) {
                JSONObject average = new JSONObject(true);
                long updated = 0;
                for (String girth : GIRTHS) {
                    double sum = 0;
                    for (JSONObject r : day.getValue()) sum += r.getDoubleValue(girth);
                    average.put(girth, sum / day.getValue().size());
                }
                for (JSONObject r : day.getValue()) updated = Math.max(updated, r.getLongValue("updated"));
                if (newer && updated <= ts) continue;
                double hip = average.getDoubleValue("hipCircumference");
                average.put("waistHipRate", hip > 0 ? average.getDoubleValue("waistCircumference") / hip : 0.0);
                average.put("id", userId + "_" + day.getKey());
                average.put("userId", userId);
                average.put("sdate", day.getKey());
                average.put("measurementDate", day.getValue().get(0).getLongValue("measurementDate"));
                average.put("created", updated);
                average.put("updated", updated);
                average.put("deleted", 0);
                list.add(average);
                last = Math.max(last, updated);
                first = first == 0 ? updated : Math.min(first, updated);
            }
            JSONObject data = new JSONObject(true);
            data.put("bodyRoundList", list);
            data.put("ts", last);
            data.put("firstTs", first);
            return data;
        });
        server.routeNamed("GetBodyRoundOneDayRequest", call -> {
            final long userId = call.userId();
            final String sdate = call.require("sdate");
            JSONObject data = new JSONObject(true);
            data.put("bodyRoundList", call.server.store.find("body_rounds", r -> r.getLongValue("userId") == userId
                    && r.getIntValue("deleted") == 0 && sdate.equals(day(r.getLongValue("measurementDate")))));
            return data;
        });
    }

    /** The girths' waist-to-hip ratio and shape score for the caller's sex (see above). */
    private static JSONObject analyze(Call call, double waist, double hip) throws ApiException {
        JSONObject user = call.server.store.get("users", String.valueOf(call.userId()));
        boolean female = user != null && user.getIntValue("sex") == 2;
        double rate = hip > 0 ? waist / hip : 0.0;
        double low = female ? 0.65 : 0.7, high = female ? 0.86 : 0.9, middle = (low + high) / 2;
        double score = rate < low || rate > high ? 80 - 200 * Math.max(low - rate, rate - high)
                : 100 - 20 * Math.abs(rate - middle) / (middle - low);
        JSONObject data = new JSONObject(true);
        data.put("waistHipRate", rate);
        data.put("score", Math.max(1, Math.round(score * 10) / 10.0));
        return data;
    }

    private static String day(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(millis));
    }
}
