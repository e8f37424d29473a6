package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's body-girth endpoint (see CalroviaServer): AddBodyRoundRequest stores
 * one girth record (waist, hip, arm, thigh, calf, chest in cm, measurement date) for the logged-in
 * user under a new id, with its waist-to-hip ratio, and answers with the stored record.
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
            double hip = record.getDoubleValue("hipCircumference");
            record.put("waistHipRate", hip > 0 ? record.getDoubleValue("waistCircumference") / hip : 0.0);
            record.put("deleted", 0);
            record.put("created", now);
            record.put("updated", now);
            call.server.store.put("body_rounds", userId + ":" + record.getLongValue("id"), record);
            return record;
        });
    }
}
