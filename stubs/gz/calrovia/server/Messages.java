package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's message, push-registration and event-report endpoints (see
 * CalroviaServer). The server keeps a message for a user when something happens to the user (a won
 * challenge, see Challenges); the app fetches those newer than its sync point, of every viewType or
 * of one (GetUnReadMessageRequest: msgList, and ts, the newest one's time, as the next sync point).
 * The phone's push registration id is kept per user and app type, and the event reports the app
 * uploads are kept as sent.
 */
public class Messages {
    static final String MESSAGES = "messages";
    static final String REGISTRATIONS = "push_registrations";
    static final String REPORTS = "event_reports";

    public static void register(CalroviaServer server) {
        server.routeNamed("GetUnReadMessageRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final String viewType = call.param("viewType");
            List<JSONObject> found = call.server.store.find(MESSAGES, m -> m.getLongValue("userId") == userId
                    && m.getLongValue("created") > ts && (viewType == null || viewType.equals(m.getString("viewType"))));
            found.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("created")));
            JSONObject data = new JSONObject(true);
            data.put("msgList", found);
            data.put("ts", found.isEmpty() ? ts : found.get(found.size() - 1).getLongValue("created"));
            return data;
        });
        server.routeNamed("ReportRegistrationIdRequest", call -> {
            JSONObject registration = new JSONObject(true);
            registration.put("userId", call.longParam("userId", 0)); // the phone's user as the request names it
            registration.put("appType", call.longParam("appType", 0));
            registration.put("registrationId", call.require("registrationId"));
            registration.put("updated", System.currentTimeMillis());
            call.server.store.put(REGISTRATIONS, registration.getLongValue("userId") + ":" + registration.getLongValue("appType"), registration);
            return new JSONObject();
        });
        server.routeNamed("ReportRequest", call -> storeReports(call, "reports"));
        server.routeNamed("EventReportRequest", call -> storeReports(call, "events")); // LSEventReportManager's batches
    }

    /** Keeps each report of the body's list as sent, with the phone's clientId. */
    private static JSONObject storeReports(Call call, String listKey) {
        JSONArray reports = call.body.getJSONArray(listKey);
        String clientId = call.param("clientId");
        for (Object item : reports == null ? new JSONArray() : reports) {
            JSONObject report = (JSONObject) item;
            report.put("clientId", clientId);
            call.server.store.put(REPORTS, String.valueOf(call.server.store.nextId(REPORTS, 1)), report);
        }
        return new JSONObject();
    }

    /** Keeps a message for the user: its viewType, the time it was made, and the fields given. */
    static void send(Call call, long userId, String viewType, JSONObject fields) {
        long id = call.server.store.nextId(MESSAGES, 1);
        JSONObject message = new JSONObject(true);
        message.put("id", id);
        message.put("recordId", String.valueOf(id));
        message.put("userId", userId);
        message.put("viewType", viewType);
        message.put("isRead", 0);
        message.putAll(fields);
        message.put("created", System.currentTimeMillis());
        call.server.store.put(MESSAGES, String.valueOf(id), message);
    }
}
