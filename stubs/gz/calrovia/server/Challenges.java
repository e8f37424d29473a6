/*
 * register() seeds rule 1 when the rule store is empty and binds each request name to a handler
 * over the rule, record and share stores. view() works out a record's progress from dayTotals and,
 * the first time the target is met while success is 0, sets success 1, stamps wonAt, saves the
 * record and sends a message, so any handler that builds a view can settle a win. growthRecords
 * joins wins with shares; UserGrowthRequest sums their points into a level, where 600 points
 * passes 500 but not 1000 and gives level 2, and pointHistory keeps a running balance, newest
 * first.
 */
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
 * latest record holds the day's total. A won challenge is also an entry of the user's growth
 * record (SyncUserGrowthTreeRequest), worth the rule's bonus points; the growth summary
 * (UserGrowthRequest) adds those points up into the level and the steps into the totals. A won
 * challenge also leaves the user a message (see Messages). A share (AddGrowthRequest) adds growth
 * points once a day; the level share pictures are those the operations console publishes (the file
 * grade-share-images.json in the data directory, the list as the app reads it).
 */
public class Challenges {
    static final String RULES = "challenge_rules";
    static final String RECORDS = "challenge_records";
    static final String SHARES = "growth_shares";
    /** The growth points of a day's first share (AddGrowthRequest). */
    private static final int SHARE_POINTS = 2;
    private static final long DAY = 24L * 3600 * 1000;
    /** The growth points each level starts at (the growth page's table): Lv1 0, Lv2 500 ... Lv9 30000. */
    private static final int[] LEVEL_STARTS = {0, 500, 1000, 3000, 6000, 10000, 15000, 22000, 30000};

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
        server.routeNamed("SyncUserGrowthTreeRequest", call -> {
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 1;
            JSONArray list = new JSONArray();
            long last = ts, first = 0;
            for (JSONObject entry : growthRecords(call)) {
                long won = entry.getLongValue("updated");
                first = first == 0 ? won : Math.min(first, won);
                if (newer ? won <= ts : ts > 0 && won >= ts) continue;
                list.add(entry);
                last = Math.max(last, won);
            }
            JSONObject data = data("achievementRecordList", list);
            data.put("ts", last);
            data.put("firstTs", first);
            return data;
        });
        server.routeNamed("UserGrowthRequest", call -> {
            final long userId = call.userId();
            List<JSONObject> records = growthRecords(call);
            int points = 0;
            for (JSONObject r : records) points += r.getIntValue("points");
            JSONObject growth = new JSONObject(true);
            growth.put("id", userId);
            growth.put("userId", userId);
            growth.put("grow", points);
            growth.put("points", points);
            int level = 1;
            while (level < LEVEL_STARTS.length && points >= LEVEL_STARTS[level]) level++;
            growth.put("level", level);
            int steps = 0, maxSteps = 0;
            double distance = 0, calories = 0, maxDistance = 0, maxCalories = 0;
            for (JSONObject day : dayTotals(call, userId).values()) {
                steps += day.getIntValue("step");
                distance += day.getDoubleValue("distance");
                calories += day.getDoubleValue("calories");
                maxSteps = Math.max(maxSteps, day.getIntValue("step"));
                maxDistance = Math.max(maxDistance, day.getDoubleValue("distance"));
                maxCalories = Math.max(maxCalories, day.getDoubleValue("calories"));
            }
            growth.put("cumulativeStep", steps);
            growth.put("cumulativeDistance", distance);
            growth.put("cumulativeCalories", calories);
            growth.put("maxStepByDay", maxSteps);
            growth.put("maxDistanceByDay", maxDistance);
            growth.put("maxCaloriesByDay", maxCalories);
            growth.put("created", System.currentTimeMillis());
            growth.put("updated", System.currentTimeMillis());
            JSONObject data = data("statisAchievement", growth);
            data.put("achievementRecordList", call.longParam("isShowAchievementRecord", 0) == 1 ? records : new JSONArray());
            return data;
        });
        server.routeNamed("AddGrowthRequest", call -> {
            // a share: the day's first is a growth record worth SHARE_POINTS
            final long userId = call.userId();
            String key = userId + ":" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            if (call.server.store.get(SHARES, key) == null) {
                JSONObject share = data("userId", userId);
                share.put("id", call.server.store.nextId("growth_share", 1));
                share.put("sharedAt", System.currentTimeMillis());
                call.server.store.put(SHARES, key, share);
            }
            return new JSONObject();
        });
        server.routeNamed("GetGradeShareImgRequest", call -> data("list", Groups.published(call, "grade-share-images.json")));
        server.routeNamed("GetJoinedPeopleNumRequest", call -> {
            final long ruleId = Long.parseLong(call.require("challengeRuleId"));
            return data("count", call.server.store.find(RECORDS, r -> r.getLongValue("challengeRuleId") == ruleId).size());
        });
        // a challenge by its rule id (a push names it) or by the user's record id; giving up a running one fails it
        server.routeNamed("GetChallengeByIdRequest", call -> data("challenge", rule(call, call.require("challengeRuleId"))));
        server.routeNamed("GetMyChallengeByChallengeRecordIdRequest", call -> {
            JSONObject record = myRecord(call);
            JSONObject data = data("challengeRule", rule(call, record.getString("challengeRuleId")));
            data.put("challengeRecord", view(call, record));
            return data;
        });
        server.routeNamed("DropChallengeRequest", call -> {
            JSONObject record = myRecord(call);
            if (record.getIntValue("success") != 0 || record.getLongValue("actualEndDate") <= System.currentTimeMillis()) {
                throw new ApiException(409, "challenge already ended");
            }
            record.put("success", 2); // given up: failed
            call.server.store.put(RECORDS, record.getString("challengeRecordId"), record);
            return data("abandonedChallenge", view(call, record));
        });
        // the collected points: the won challenges' bonuses, each with the balance after it
        server.routeNamed("CollectionPointRequest", call -> {
            List<JSONObject> history = pointHistory(call);
            return data("points", history.isEmpty() ? 0 : history.get(0).getLongValue("remain"));
        });
        server.routeNamed("GetMyPointHistoryRequest", call -> {
            final long ts = call.longParam("ts", 0);
            JSONArray page = new JSONArray();
            for (JSONObject p : pointHistory(call)) {
                if (page.size() < 20 && (ts == 0 || p.getLongValue("created") < ts)) page.add(p);
            }
            return data("list", page);
        });
    }

    /** The user's won challenges as growth record entries, each worth its rule's bonus points, and the days' first shares. */
    private static List<JSONObject> growthRecords(Call call) throws ApiException {
        final long userId = call.userId();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : call.server.store.find(RECORDS, r -> r.getLongValue("userId") == userId && r.containsKey("wonAt"))) {
            JSONObject rule = rule(call, r.getString("challengeRuleId"));
            JSONObject entry = new JSONObject(true);
            entry.put("id", r.getLongValue("challengeRecordId"));
            entry.put("userId", userId);
            entry.put("type", 1);
            entry.put("content", "Won " + rule.getString("name") + ": +" + rule.getIntValue("bonus") + " points");
            entry.put("points", rule.getIntValue("bonus"));
            entry.put("created", r.getLongValue("wonAt"));
            entry.put("updated", r.getLongValue("wonAt"));
            list.add(entry);
        }
        for (JSONObject share : call.server.store.find(SHARES, r -> r.getLongValue("userId") == userId)) {
            JSONObject entry = new JSONObject(true);
            entry.put("id", -share.getLongValue("id")); // apart from the wins' record ids
            entry.put("userId", userId);
            entry.put("type", 2);
            entry.put("content", "Shared your day: +" + SHARE_POINTS + " points");
            entry.put("points", SHARE_POINTS);
            entry.put("created", share.getLongValue("sharedAt"));
            entry.put("updated", share.getLongValue("sharedAt"));
            list.add(entry);
        }
        return list;
    }

    /** The user's challenge record named by challengeRecordId; 404 for another's or none. */
    private static JSONObject myRecord(Call call) throws ApiException {
        JSONObject record = call.server.store.get(RECORDS, call.require("challengeRecordId"));
        if (record == null || record.getLongValue("userId") != call.userId()) throw new ApiException(404, "no such challenge record");
        return record;
    }

    /** The user's collected points, newest first: each won challenge's bonus, with the balance after it. */
    private static List<JSONObject> pointHistory(Call call) throws ApiException {
        List<JSONObject> wins = growthRecords(call);
        wins.sort((a, b) -> Long.compare(a.getLongValue("created"), b.getLongValue("created")));
        List<JSONObject> history = new ArrayList<>();
        long remain = 0;
        for (JSONObject win : wins) {
            remain += win.getLongValue("points");
            JSONObject p = new JSONObject(true);
            p.put("id", win.getLongValue("id"));
            p.put("user_id", win.getLongValue("userId"));
            p.put("created", win.getLongValue("created"));
            p.put("points", win.getLongValue("points"));
            p.put("event", win.getString("content"));
            p.put("service", "Challenge");
            p.put("description", win.getString("content"));
            p.put("remain", remain);
            history.add(0, p);
        }
        return history;
    }

    /** Each day's latest uploaded step record (the day's totals), by day. */
    static java.util.Map<String, JSONObject> dayTotals(Call call, final long userId) {
        java.util.Map<String, JSONObject> days = new java.util.TreeMap<>();
        for (JSONObject r : call.server.store.find(Home.STEPS, r -> r.getLongValue("userId") == userId)) {
            String time = r.getString("measurementTime");
            if (time == null || time.length() < 10) continue;
            JSONObject latest = days.get(time.substring(0, 10));
            if (latest == null || time.compareTo(latest.getString("measurementTime")) > 0) days.put(time.substring(0, 10), r);
        }
        return days;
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
            record.put("wonAt", System.currentTimeMillis());
            call.server.store.put(RECORDS, record.getString("challengeRecordId"), record);
            JSONObject won = data("challengeRecordId", record.getLongValue("challengeRecordId"));
            won.put("challengeSuccessName", rule.getString("name"));
            won.put("bonus", rule.getIntValue("bonus"));
            JSONObject message = data("data1", won.toJSONString());
            message.put("title", "Challenge won");
            message.put("content", "You won " + rule.getString("name") + ": +" + rule.getIntValue("bonus") + " points");
            Messages.send(call, record.getLongValue("userId"), "join_challenge_success_msg", message);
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
        java.util.Map<String, JSONObject> totals = dayTotals(call, userId);
        for (long day = record.getLongValue("actualStartDate"); day < end; day += DAY) {
            JSONObject latest = totals.get(format.format(new Date(day)));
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
