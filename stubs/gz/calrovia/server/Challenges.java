package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the backend's step challenge endpoints (see CalroviaServer): the challenge rules
 * the operator publishes (one, a 10,000-step challenge over three days, is published when the
 * server starts with none), joining one, the user's running and finished challenges, and each
 * challenge's progress, counted from the step records the user uploads (see Home): the day's
 * latest record holds the day's total.
 */
public class Challenges {
    static final String RULES = "challenge_rules";
    static final String RECORDS = "challenge_records";
    private static final long DAY = 24L * 3600 * 1000;

    public static void register(CalroviaServer server) {
        if (server.store.find(RULES, r -> true).isEmpty()) {
            long start = startOfDay(System.currentTimeMillis());
            JSONObject rule = new JSONObject(true);
            rule.put("challengeRuleId", 1);
            rule.put("name", "10,000 steps in 3 days");
            rule.put("desc", "Walk 10,000 steps within three days.");
            rule.put("rule", "Steps from the day you join count.");
            rule.put("type", 1); // joined any time, runs from the day of joining
            rule.put("targetType", 1); // the days' steps add up
            rule.put("indicator", 1); // steps
            rule.put("indicatorType", 1);
            rule.put("targetNumber", 10000);
            rule.put("continuousDays", 3);
            rule.put("beginDate", start);
            rule.put("endDate", start + 30 * DAY);
            rule.put("enrollDeadline", start + 30 * DAY);
            rule.put("cost", 1);
            rule.put("bonus", 5);
            for (String icon : new String[]{"iconSuccess", "iconFailed", "iconNotFinish", "cover"}) rule.put(icon, "");
            server.store.put(RULES, "1", rule);
        }
        server.routeNamed("GetMyChallengeRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("shopChallengeRecordList", new JSONArray());
            data.put("publishedChallengeRuleList", call.server.store.find(RULES, r -> true));
            List<JSONObject> running = records(call, false);
            data.put("challengeRecordList", running);
            data.put("challengeRuleList", rulesOf(call, running));
            return data;
        });
        server.routeNamed("GetHistoryChallengeRequest", call -> {
            JSONObject data = new JSONObject(true);
            List<JSONObject> ended = records(call, true);
            data.put("challengeRecordList", ended);
            data.put("challengeRuleList", rulesOf(call, ended));
            data.put("pageNum", call.longParam("pageNum", 1));
            return data;
        });
        server.routeNamed("JoinChallengeRequest", call -> {
            long userId = call.userId();
            JSONObject rule = rule(call, call.require("challengeRuleId"));
            final long ruleId = rule.getLongValue("challengeRuleId");
            if (!call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId
                    && r.getLongValue("challengeRuleId") == ruleId
                    && r.getLongValue("actualEndDate") > System.currentTimeMillis()).isEmpty()) {
                throw new ApiException(409, "challenge already joined");
            }
            long now = System.currentTimeMillis();
            JSONObject record = new JSONObject(true);
            record.put("challengeRecordId", call.server.store.nextId("challenge_record", 1));
            record.put("challengeRuleId", ruleId);
            record.put("userId", userId);
            record.put("joinDate", now);
            record.put("actualStartDate", startOfDay(now));
            record.put("actualEndDate", startOfDay(now) + rule.getIntValue("continuousDays") * DAY);
            record.put("success", 0);
            call.server.store.put(RECORDS, record.getString("challengeRecordId"), record);
            return data("joinedChallenge", view(call, record));
        });
        server.routeNamed("GetJoinedPeopleNumRequest", call -> {
            final long ruleId = Long.parseLong(call.require("challengeRuleId"));
            return data("count", call.server.store.find(RECORDS, r -> r.getLongValue("challengeRuleId") == ruleId).size());
        });
    }

    /** The user's challenges, running (ended false) or ended, with their progress. */
    private static List<JSONObject> records(Call call, final boolean ended) throws ApiException {
        final long userId = call.userId();
        final long now = System.currentTimeMillis();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId
                && (r.getLongValue("actualEndDate") <= now || r.getIntValue("success") != 0) == ended)) {
            list.add(view(call, r));
        }
        return list;
    }

    private static List<JSONObject> rulesOf(Call call, List<JSONObject> records) throws ApiException {
        List<JSONObject> rules = new ArrayList<>();
        for (JSONObject r : records) {
            JSONObject rule = rule(call, r.getString("challengeRuleId"));
            if (!rules.contains(rule)) rules.add(rule);
        }
        return rules;
    }

    private static JSONObject rule(Call call, String id) throws ApiException {
        JSONObject rule = call.server.store.get(RULES, id);
        if (rule == null) throw new ApiException(404, "no such challenge");
        return rule;
    }

    /** The record with its progress; a challenge whose steps reach the target has succeeded. */
    private static JSONObject view(Call call, JSONObject record) throws ApiException {
        JSONObject rule = rule(call, record.getString("challengeRuleId"));
        JSONArray progress = progress(call, record);
        boolean reached = rule.getIntValue("targetType") == 1
                ? progress.getIntValue(0) >= rule.getIntValue("targetNumber")
                : !progress.isEmpty() && progress.stream().allMatch(d -> ((Number) d).intValue() >= rule.getIntValue("targetNumber"));
        if (reached && record.getIntValue("success") == 0) {
            record.put("success", 1);
            call.server.store.put(RECORDS, record.getString("challengeRecordId"), record);
        }
        JSONObject view = new JSONObject(true);
        view.putAll(record);
        view.put("progressList", progress);
        return view;
    }

    /** The steps of each day of the challenge so far, or (for a target the days add up to) their sum. */
    private static JSONArray progress(Call call, JSONObject record) {
        final long userId = record.getLongValue("userId");
        JSONObject rule = call.server.store.get(RULES, record.getString("challengeRuleId"));
        long end = Math.min(record.getLongValue("actualEndDate"), System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONArray days = new JSONArray();
        int sum = 0;
        for (long day = record.getLongValue("actualStartDate"); day < end; day += DAY) {
            final String date = format.format(new Date(day));
            JSONObject latest = null;
            for (JSONObject r : call.server.store.find(Home.STEPS, r -> r.getLongValue("userId") == userId
                    && String.valueOf(r.getString("measurementTime")).startsWith(date))) {
                if (latest == null || r.getString("measurementTime").compareTo(latest.getString("measurementTime")) > 0) latest = r;
            }
            int steps = latest == null ? 0 : latest.getIntValue("step");
            days.add(steps);
            sum += steps;
        }
        if (rule != null && rule.getIntValue("targetType") == 1) {
            JSONArray total = new JSONArray();
            total.add(sum);
            return total;
        }
        return days;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static JSONObject data(String key, Object value) {
        JSONObject data = new JSONObject(true);
        data.put(key, value);
        return data;
    }
}
