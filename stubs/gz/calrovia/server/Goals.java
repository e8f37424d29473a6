package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's weight-goal endpoints (see CalroviaServer), per logged-in user:
 * SetWeightTargetRequest keeps the goal weight with the weight it was set at (the user's latest
 * weight record, else the goal itself) and the time; GetWeightTargetRequest gives it back, or an
 * empty answer while none is set (the app counts that as no goal).
 */
public class Goals {
    static final String WEIGHT_TARGETS = "weight_targets";

    public static void register(CalroviaServer server) {
        server.routeNamed("SetWeightTargetRequest", call -> {
            long userId = call.userId();
            double weight = Double.parseDouble(call.require("weight"));
            double origin = weight;
            long latest = 0;
            for (JSONObject record : call.server.store.find(Weights.RECORDS, r -> r.getLongValue("userId") == userId)) {
                if (record.getLongValue("measurementDate") > latest) {
                    latest = record.getLongValue("measurementDate");
                    origin = record.getDoubleValue("weight");
                }
            }
            JSONObject target = new JSONObject(true);
            target.put("userId", userId);
            target.put("weight", weight);
            target.put("originWeight", origin);
            target.put("goal", 1);
            target.put("settingDate", System.currentTimeMillis());
            call.server.store.put(WEIGHT_TARGETS, String.valueOf(userId), target);
            return new JSONObject();
        });
        server.routeNamed("GetWeightTargetRequest", call -> {
            JSONObject target = call.server.store.get(WEIGHT_TARGETS, String.valueOf(call.userId()));
            return target == null ? new JSONObject() : target;
        });
    }
}
