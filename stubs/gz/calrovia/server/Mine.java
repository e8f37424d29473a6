package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's Mine-tab endpoints (see CalroviaServer): feedback the user sends
 * (text, flags, the uploaded log and photo URLs), kept per account, and the feedback types offered
 * (those stored in the "feedback_types" table; none unless put there, then the app keeps its own).
 */
public class Mine {
    static final String FEEDBACK = "feedback";

    public static void register(CalroviaServer server) {
        server.routeNamed("FeedbackUploadRequest", call -> {
            String content = call.require("content");
            if (content.trim().isEmpty()) throw new ApiException(400, "content is empty");
            long id = call.server.store.nextId(FEEDBACK, 1);
            JSONObject feedback = new JSONObject(true);
            feedback.put("id", id);
            feedback.put("userId", call.userId());
            feedback.put("content", content);
            feedback.put("feedbackType", call.longParam("feedbackType", 0));
            feedback.put("isBug", call.longParam("isBug", 0));
            feedback.put("isSuggest", call.longParam("isSuggest", 0));
            feedback.put("logUrl", call.param("logUrl"));
            String images = call.param("imageList");
            feedback.put("imageList", images == null ? new JSONArray() : JSONArray.parseArray(images));
            call.server.store.put(FEEDBACK, String.valueOf(id), feedback);
            call.server.log("feedback " + id + " from user " + call.userId() + " with log " + call.param("logUrl"));
            return new JSONObject();
        });
        server.routeNamed("GetFeedbackTypeRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("list", call.server.store.find("feedback_types", null));
            return data;
        });
    }
}
