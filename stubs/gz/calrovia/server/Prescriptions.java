package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the backend's exercise prescription endpoints (see CalroviaServer). One model is
 * offered, in two phases: each phase asks two questions, the first phase then the aim (key
 * question). Making a prescription of it schedules its first phase from the answers sent (see
 * plan()) from today and stores the user's prescription (status 5: made, not begun; performing it
 * sets 0); the change to the next phase schedules that phase from its answers from today and makes
 * it the current one (phaseIndex). The user's prescription is what the
 * user-info request answers and the history lists (newest first, a page of count older than
 * maxPrescriptionId); the count is how many prescriptions of the model were made. The app's phase
 * reports replace the phase they report on; the heart rate of each exercise day is kept and given
 * back for the prescription and day asked.
 */
public class Prescriptions {
    static final String TABLE = "prescriptions";
    static final String HEART_RATES = "prescription_heart_rates";
    static final long MODEL_ID = 1;
    static final String MODEL_NAME = "Fat loss";
    static final int PHASES = 2;

    static JSONObject question(long id, String name, String... answers) {
        JSONArray subAnswers = new JSONArray();
        for (int i = 0; i < answers.length; i++) {
            subAnswers.add(new JSONObject(true).fluentPut("id", id * 10 + i + 1).fluentPut("name", answers[i]));
        }
        return new JSONObject(true).fluentPut("id", id).fluentPut("name", name).fluentPut("subAnswerList", subAnswers);
    }

    static JSONObject model() {
        JSONObject model = new JSONObject(true);
        model.put("id", MODEL_ID);
        model.put("name", MODEL_NAME);
        model.put("phase", 1);
        model.put("url", ""); // no pictures here
        model.put("urlMiddle", "");
        model.put("urlSmall", "");
        model.put("descriptionUrl", "");
        model.put("simpleDescription", "Burn fat with heart-rate guided exercise");
        model.put("description", "Exercise at a heart rate for your aim, 20 to 40 minutes a day");
        return model;
    }

    public static void register(CalroviaServer server) {
        server.routeNamed("GetModelListRequest", call -> {
            JSONArray list = new JSONArray();
            list.add(model());
            return new JSONObject().fluentPut("modeList", list);
        });
        server.routeNamed("GetModelInfoRequest", call -> {
            if (call.longParam("modeId", 0) != MODEL_ID) throw new ApiException(404, "no such model");
            JSONArray phases = new JSONArray();
            for (int n = 1; n <= PHASES; n++) {
                phases.add(new JSONObject(true).fluentPut("id", n).fluentPut("phase", n).fluentPut("questionList", questions(n)));
            }
            JSONArray keys = new JSONArray();
            keys.add(new JSONObject(true).fluentPut("modeId", MODEL_ID).fluentPut("id", 21).fluentPut("name", "Lose weight").fluentPut("mustSelect", true));
            keys.add(new JSONObject(true).fluentPut("modeId", MODEL_ID).fluentPut("id", 23).fluentPut("name", "Lose weight and build stamina").fluentPut("mustSelect", true));
            keys.add(new JSONObject(true).fluentPut("modeId", MODEL_ID).fluentPut("id", 22).fluentPut("name", "I have a heart condition").fluentPut("mustSelect", false));
            JSONObject model = model();
            model.put("phaseList", phases);
            model.put("questionKeyInfo", new JSONObject(true).fluentPut("modeId", MODEL_ID).fluentPut("title", "What is your aim?").fluentPut("questionKeyList", keys));
            return model;
        });
        server.routeNamed("MakePrescriptionRequest", call -> {
            long userId = call.userId();
            if (call.longParam("modeId", 0) != MODEL_ID) throw new ApiException(404, "no such model");
            long aim = call.longParam("questionKeyId", 0);
            if (aim != 21 && aim != 23) throw new ApiException(400, "no prescription for this aim");
            int[] plan = plan(1, call.body.getJSONArray("questionList"));
            long id = call.server.store.nextId("prescription", 1);
            JSONObject info = model();
            info.remove("name");
            info.remove("phase");
            info.put("description", describe(plan));
            info.put("id", id);
            info.put("userId", userId);
            info.put("modeId", MODEL_ID);
            info.put("modeName", MODEL_NAME);
            info.put("height", Double.parseDouble(call.require("height")));
            info.put("weight", Double.parseDouble(call.require("weight")));
            info.put("status", 5);
            info.put("phaseCount", PHASES);
            info.put("phaseIndex", 1);
            // the aim sets the heart rate: fat-burning zone (-1), or cardio zone (-2) to build stamina
            info.put("phaseList", new JSONArray().fluentAdd(phase(id, 1, aim == 23 ? -2 : -1, plan)));
            call.server.store.put(TABLE, String.valueOf(id), info);
            return new JSONObject().fluentPut("prescriptionInfo", info);
        });
        server.routeNamed("GetPrescriptionUserInfoRequest", call -> {
            JSONObject info = find(call.server, call.userId(), call.longParam("prescriptionId", 0));
            return info == null ? new JSONObject() : info;
        });
        server.routeNamed("PerformPrescriptionRequest", call -> {
            JSONObject info = find(call.server, call.userId(), call.longParam("prescriptionId", 0));
            if (info == null) throw new ApiException(404, "no such prescription");
            info.put("status", 0);
            call.server.store.put(TABLE, info.getString("id"), info);
            return new JSONObject().fluentPut("prescriptionInfo", info);
        });
        // the next phase, scheduled from its answers (and the strength of the first) from today
        server.routeNamed("ChangePrescriptionNextPhaseRequest", call -> {
            JSONObject info = find(call.server, call.userId(), call.longParam("prescriptionId", 0));
            if (info == null) throw new ApiException(404, "no such prescription");
            int next = info.getIntValue("phaseIndex") + 1;
            if (next > info.getIntValue("phaseCount")) throw new ApiException(400, "no next phase");
            JSONArray phases = info.getJSONArray("phaseList");
            int strength = phases.getJSONObject(0).getJSONObject("otherInfo").getIntValue("strengthInfo");
            int[] plan = plan(next, call.body.getJSONArray("questionList"));
            phases.add(phase(info.getLongValue("id"), next, strength, plan));
            info.put("phaseIndex", next);
            info.put("description", describe(plan));
            call.server.store.put(TABLE, info.getString("id"), info);
            return new JSONObject().fluentPut("prescriptionInfo", info);
        });
        server.routeNamed("GetPrescriptionHistoryRequest", call -> {
            final long userId = call.userId();
            final long maxId = call.longParam("maxPrescriptionId", Long.MAX_VALUE);
            List<JSONObject> mine = call.server.store.find(TABLE, p -> p.getLongValue("userId") == userId && p.getLongValue("id") < maxId);
            mine.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id"))); // newest first
            int count = (int) call.longParam("count", 5);
            return new JSONObject().fluentPut("prescriptionHistory", mine.subList(0, Math.min(count, mine.size())));
        });
        // the app's report of a phase (its weeks and days as done) replaces that phase of the prescription
        server.routeNamed("UploadPrescriptionPhaseInfoRequest", call -> {
            JSONObject info = find(call.server, call.userId(), call.longParam("prescriptionId", 0));
            if (info == null) throw new ApiException(404, "no such prescription");
            JSONObject phase = JSONObject.parseObject(call.require("phaseInfo"));
            JSONArray phases = info.getJSONArray("phaseList");
            for (int i = 0; i < phases.size(); i++) {
                if (phases.getJSONObject(i).getIntValue("phase") == phase.getIntValue("phase")) phases.set(i, phase);
            }
            call.server.store.put(TABLE, info.getString("id"), info);
            return new JSONObject();
        });
        // the heart rate of each exercise day, kept under its appId; asked back by prescription and day
        server.routeNamed("UploadPrescriptionHeartRateRequest", call -> {
            long userId = call.userId();
            JSONArray list = call.body.getJSONArray("detailHistoryList");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject day = list.getJSONObject(i);
                day.put("userId", userId);
                call.server.store.put(HEART_RATES, userId + ":" + day.getString("appId"), day);
            }
            return new JSONObject();
        });
        server.routeNamed("GetPrescriptionDayHeartRateRequest", call -> {
            final long userId = call.userId();
            final long prescriptionId = call.longParam("prescriptionId", 0);
            final String dayId = call.param("dayId");
            return new JSONObject().fluentPut("detailDayHistoryList", call.server.store.find(HEART_RATES, d -> d.getLongValue("userId") == userId
                    && d.getLongValue("prescriptionId") == prescriptionId && dayId != null && dayId.equals(d.getString("dayId"))));
        });
        server.routeNamed("GetPrescriptionCountRequest", call -> {
            final long modeId = call.longParam("modeId", MODEL_ID);
            return new JSONObject().fluentPut("count", call.server.store.find(TABLE, p -> p.getLongValue("modeId") == modeId).size());
        });
    }

    /**
     * The questions of the model's phase (1 or 2); an answer's id is its question's id times ten
     * plus its place (from 1). The first asks how fit the user is, the second how long the user
     * can exercise.
     */
    static JSONArray questions(int phase) {
        JSONArray questions = new JSONArray();
        if (phase == 1) {
            questions.add(question(11, "How often do you exercise?", "Rarely", "Weekly"));
            questions.add(question(12, "How long can you exercise?", "20 minutes", "40 minutes"));
        } else {
            questions.add(question(13, "How was the first phase?", "Hard", "Easy"));
            questions.add(question(14, "How long can you exercise now?", "30 minutes", "60 minutes"));
        }
        return questions;
    }

    /**
     * The plan the answers sent ([{questionId, answerId}]) to the phase's questions give, as
     * {weeks, days a week to meet, least and most minutes a day, the day's standard in minutes}.
     * The minutes the user can give (the second question, the number its answer names) are the
     * day's most, 20 the least; one less fit (the first answer to the first question) starts at the
     * least for 6 weeks, 3 days a week, one fitter at the most for 4 weeks, 4 days a week. A
     * question not answered counts as its first answer.
     */
    static int[] plan(int phase, JSONArray answers) {
        JSONArray questions = questions(phase);
        long fit = questions.getJSONObject(0).getLongValue("id"), length = questions.getJSONObject(1).getLongValue("id");
        JSONArray named = questions.getJSONObject(1).getJSONArray("subAnswerList");
        String first = named.getJSONObject(0).getString("name");
        int often = 1, most = Integer.parseInt(first.substring(0, first.indexOf(' ')));
        for (int i = 0; answers != null && i < answers.size(); i++) {
            long answerId = answers.getJSONObject(i).getLongValue("answerId");
            if (answers.getJSONObject(i).getLongValue("questionId") == fit) often = (int) (answerId % 10);
            if (answers.getJSONObject(i).getLongValue("questionId") == length) {
                for (int a = 0; a < named.size(); a++) {
                    String name = named.getJSONObject(a).getString("name");
                    if (named.getJSONObject(a).getLongValue("id") == answerId) most = Integer.parseInt(name.substring(0, name.indexOf(' ')));
                }
            }
        }
        return often == 2 ? new int[]{4, 4, 20, most, most} : new int[]{6, 3, 20, most, 20};
    }

    /** The phase (number n) of the prescription the plan gives, scheduled from today, at the strength (heart-rate zone) given. */
    static JSONObject phase(long prescriptionId, int n, int strength, int[] plan) {
        JSONObject phase = new JSONObject(true);
        phase.put("id", prescriptionId * 10 + n);
        phase.put("phase", n);
        phase.put("needCompleteCycle", plan[0]);
        phase.put("cycleStandard", plan[1]);
        phase.put("otherInfo", new JSONObject(true).fluentPut("minSportTimeInfo", plan[2]).fluentPut("maxSportTimeInfo", plan[3]).fluentPut("strengthInfo", strength));
        phase.put("questionList", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("id", 30 + n).fluentPut("name", "How do you feel after a week?")));
        JSONArray weeks = schedule(prescriptionId, n, plan[0], plan[1], plan[4]);
        JSONArray lastDays = weeks.getJSONObject(weeks.size() - 1).getJSONArray("dayList");
        phase.put("phaseStartDate", weeks.getJSONObject(0).getJSONArray("dayList").getJSONObject(0).getLongValue("dateStamp"));
        phase.put("phaseEndDate", lastDays.getJSONObject(lastDays.size() - 1).getLongValue("dateStamp"));
        phase.put("cycleList", weeks);
        return phase;
    }

    /** The plan in words, as the prescription's description. */
    static String describe(int[] plan) {
        return "Exercise " + (plan[2] == plan[3] ? plan[2] : plan[2] + " to " + plan[3]) + " minutes a day, at least "
                + plan[1] + " days a week, for " + plan[0] + " weeks";
    }

    /**
     * The phase's weeks from today (their ids name the prescription and phase): each of seven days
     * (today first) with the day's standard in minutes, at least daysToMeet of them to be met in a
     * week.
     */
    static JSONArray schedule(long prescriptionId, int phase, int weeks, int daysToMeet, int minutes) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        JSONArray list = new JSONArray();
        for (int w = 1; w <= weeks; w++) {
            String weekId = "p" + prescriptionId + "s" + phase + "w" + w;
            JSONArray days = new JSONArray();
            for (int d = 1; d <= 7; d++, day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                days.add(new JSONObject(true).fluentPut("appId", weekId + "d" + d).fluentPut("dateStamp", day.getTimeInMillis())
                        .fluentPut("standartResult", minutes).fluentPut("actualValue", 0).fluentPut("isStandard", 0));
            }
            list.add(new JSONObject(true).fluentPut("appId", weekId).fluentPut("cycle", w).fluentPut("completeAtLeastCount", daysToMeet)
                    .fluentPut("sportTime", minutes).fluentPut("strength", 0).fluentPut("isStandard", 0).fluentPut("dayList", days));
        }
        return list;
    }

    /** The user's prescription of the id, or (id 0) the user's latest one; null if none. */
    static JSONObject find(CalroviaServer server, final long userId, final long id) {
        List<JSONObject> mine = server.store.find(TABLE, p -> p.getLongValue("userId") == userId && (id == 0 || p.getLongValue("id") == id));
        JSONObject latest = null;
        for (JSONObject p : mine) {
            if (latest == null || p.getLongValue("id") > latest.getLongValue("id")) latest = p;
        }
        return latest;
    }
}
