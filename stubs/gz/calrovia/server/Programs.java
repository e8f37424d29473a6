package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the backend's aerobic plan endpoints (see CalroviaServer): every user may join; a
 * joined plan runs twelve weeks from the day of joining in four three-week stages, each with its
 * heart-rate zones taken from the maximum heart rate the user gives (middle zone 60-70 %, upper
 * zone 70-80 %); the current plan comes back until it is cancelled; the history syncs the user's
 * plans and a plan's stages; the band models a plan can be followed with are the catalogue's bands.
 */
public class Programs {
    static final String PROGRAMS = "exercise_programs";

    public static void register(CalroviaServer server) {
        server.routeNamed("GetQualifyingProgramRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("permission", 1);
            data.put("msg", "");
            data.put("purchaseLink", "");
            return data;
        });
        server.routeNamed("JoinProgramRequest", call -> {
            long userId = call.userId();
            int maxHeartRate = Integer.parseInt(call.require("maxHeartrate"));
            String id = String.valueOf(call.server.store.nextId("program", 1));
            Calendar day = Calendar.getInstance();
            JSONObject program = new JSONObject(true);
            program.put("id", id);
            program.put("userId", userId);
            program.put("programType", Integer.parseInt(call.require("programType")));
            program.put("age", Integer.parseInt(call.require("age")));
            program.put("status", 1);
            program.put("startDate", dateInt(day));
            program.put("updated", System.currentTimeMillis());
            JSONArray stages = new JSONArray();
            for (int stage = 1; stage <= 4; stage++) {
                JSONObject record = new JSONObject(true);
                record.put("id", id + "-" + stage);
                record.put("programId", id);
                record.put("stage", stage);
                record.put("status", stage == 1 ? 1 : 0); // the first stage runs, the others wait
                record.put("startDate", dateInt(day));
                day.add(Calendar.DAY_OF_YEAR, 20);
                record.put("endDate", dateInt(day));
                day.add(Calendar.DAY_OF_YEAR, 1);
                record.put("maxHeartrate", maxHeartRate);
                record.put("midHeartrateLow", Math.round(maxHeartRate * 0.6f));
                record.put("midHeartrateHig", Math.round(maxHeartRate * 0.7f));
                record.put("supHeartrateLow", Math.round(maxHeartRate * 0.7f));
                record.put("supHeartrateHig", Math.round(maxHeartRate * 0.8f));
                record.put("updated", System.currentTimeMillis());
                stages.add(record);
            }
            day.add(Calendar.DAY_OF_YEAR, -1);
            program.put("endDate", dateInt(day));
            program.put("stages", stages);
            call.server.store.put(PROGRAMS, userId + ":" + id, program);
            JSONObject data = new JSONObject(true);
            data.put("join", call.server.store.find(PROGRAMS, p -> true).size());
            data.put("program", program);
            return data;
        });
        server.routeNamed("GetMyProgramRequest", call -> {
            final long userId = call.userId();
            JSONObject data = new JSONObject(true);
            data.put("joinAerobicsCount", call.server.store.find(PROGRAMS, p -> true).size());
            List<JSONObject> running = call.server.store.find(PROGRAMS,
                    p -> p.getLongValue("userId") == userId && p.getIntValue("status") == 1);
            if (!running.isEmpty()) data.put("program", running.get(running.size() - 1));
            return data;
        });
        // the user's plans, page-wise by their stamp like the health records
        server.routeNamed("SyncHistoryProgramRequest", Health.page(PROGRAMS, "programs"));
        // the band models the plan can be followed with: those of the device catalogue (DeviceTypes)
        server.routeNamed("GetPermissionDeviceRequest", call -> {
            DeviceTypes.list(call);
            JSONArray devices = new JSONArray();
            for (JSONObject type : call.server.store.find("device_types", t -> "04".equals(t.getString("productTypeCode")))) {
                devices.add(new JSONObject(true).fluentPut("name", type.getString("name"))
                        .fluentPut("picture", type.getString("imgUrl")).fluentPut("model", type.getString("model")));
            }
            return new JSONObject(true).fluentPut("devices", devices);
        });
        // the stages of one of the user's plans (the plan's report page)
        server.routeNamed("GetStagesByProgramRequest", call -> {
            JSONObject program = call.server.store.get(PROGRAMS, call.userId() + ":" + call.require("programId"));
            if (program == null) throw new ApiException(404, "no such plan");
            return new JSONObject(true).fluentPut("stages", program.getJSONArray("stages"));
        });
        server.routeNamed("CancelProgramRequest", call -> {
            long userId = call.userId();
            JSONObject program = call.server.store.get(PROGRAMS, userId + ":" + call.require("programId"));
            if (program == null) throw new ApiException(404, "no such plan");
            program.put("status", 2);
            program.put("updated", System.currentTimeMillis());
            call.server.store.put(PROGRAMS, userId + ":" + program.getString("id"), program);
            return new JSONObject();
        });
    }

    /** a day as the app keeps it: yyyyMMdd as a number */
    static int dateInt(Calendar day) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
    }
}
