package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's Mine-tab endpoints (see CalroviaServer): feedback the user sends
 * (text, flags, the uploaded log and photo URLs), kept per account, and the feedback types offered
 * (those stored in the "feedback_types" table; none unless put there, then the app keeps its own),
 * and the account's Alipay Sport binding: the authorisation string handed to the Alipay app, the
 * auth code it returns (the binding is kept per account) and unbinding. The A/B settings the app
 * asks for (AbTestRequest, with the newest release under "versionInfo") come from the operations
 * console, outside the backend: here the file abtest.json in the data directory, read on every call.
 * The account's Fitbit link: the backend trades the code of Fitbit's sign-in page, with the client id
 * it was issued for, for a token (Fitbit itself is outside: here its sign-in page issues the code, and
 * the token is made up and kept per account), hands it out again on refresh
 * (a new access token each time; none linked: no token) and drops it on revoke.
 * Red dots: the operations console publishes them (here the file red-dots.json in the data directory,
 * an array of dots, each for the account its "userId" names or, without one, for every account, read on
 * every call); each account's list shows a dot (rule.isShow 1) until the account clears it by its
 * redDotId, which is kept per account.
 * Data authorisations: the parties the console publishes as asking for the user's data (the file
 * data-auths.json in the data directory, an array of entries with their subscriptionId), each with
 * the authStatus the account chose (kept per account); the device vendors the app connects to
 * (the file device-vendors.json, entries as the app reads them: id, name, phone, address).
 */
public class Mine {
    static final String FEEDBACK = "feedback";
    static final String FITBIT = "fitbit_links";
    static final String FITBIT_CODES = "fitbit_codes";
    static final String RED_DOTS_CLEARED = "red_dots_cleared";
    static final String ALIPAY = "alipay_bindings";
    static final String MINE_ADVS = "mine_advs";
    static final String DATA_AUTHS = "data_auths";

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
        server.routeNamed("GetAlispAuthInfoRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("authInfo", java.net.URLEncoder.encode("apiname=com.alipay.account.auth&app_id=YOUR_APP_ID&scope=kuaijie&target_id="
                    + call.userId() + "-" + System.currentTimeMillis(), "utf-8"));
            return data;
        });
        server.routeNamed("UploadAlispAuthCodeRequest", call -> {
            JSONObject binding = new JSONObject(true);
            binding.put("userId", call.userId());
            binding.put("authCode", call.require("authCode"));
            call.server.store.put("alisp_bindings", String.valueOf(call.userId()), binding);
            return new JSONObject();
        });
        server.routeNamed("UpdateAlispStatusRequest", call -> {
            call.server.store.remove("alisp_bindings", String.valueOf(call.userId()));
            return new JSONObject();
        });
        // the Taobao page's Alipay (Ant Forest) binding, kept per account like the one above
        server.routeNamed("GetAliPayAuthInfoRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("authInfo", java.net.URLEncoder.encode("apiname=com.alipay.account.auth&app_id=YOUR_APP_ID&scope=auth_user&target_id="
                    + call.userId() + "-" + System.currentTimeMillis(), "utf-8"));
            return data;
        });
        server.routeNamed("UploadAuthCodeRequest", call -> {
            JSONObject binding = new JSONObject(true);
            binding.put("userId", call.userId());
            binding.put("authCode", call.require("authCode"));
            call.server.store.put(ALIPAY, String.valueOf(call.userId()), binding);
            return new JSONObject();
        });
        server.routeNamed("UpdateAlipayStatusRequest", call -> {
            String userId = String.valueOf(call.userId());
            if (call.boolParam("enabled")) {
                if (call.server.store.get(ALIPAY, userId) == null) throw new ApiException(404, "Alipay not authorised");
            } else {
                call.server.store.remove(ALIPAY, userId);
            }
            return new JSONObject();
        });
        // the Mine tab's adverts: those stored in the "mine_advs" table (title, imageUrl, link), none unless put there
        server.routeNamed("GetAppMineAdvRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("advs", call.server.store.find(MINE_ADVS, null));
            return data;
        });
        server.routeNamed("AbTestRequest", call -> {
            java.io.File console = new java.io.File(call.server.store.dir(), "abtest.json");
            return console.exists() ? JSONObject.parseObject(new String(java.nio.file.Files.readAllBytes(console.toPath()), "UTF-8")) : new JSONObject();
        });
        server.routeNamed("GetFeedbackTypeRequest", call -> {
            JSONObject data = new JSONObject(true);
            data.put("list", call.server.store.find("feedback_types", null));
            return data;
        });
        // Fitbit's sign-in page (config/FitbitCfg.xml points here): the user allows, and its link
        // sends the browser back to redirect_uri with a code issued for the client id
        server.route("/fitbit/oauth2/authorize", call -> {
            String code = java.util.UUID.randomUUID().toString().replace("-", "");
            call.server.store.put(FITBIT_CODES, code, new JSONObject(true).fluentPut("clientId", call.require("client_id")));
            String back = call.require("redirect_uri") + (call.require("redirect_uri").contains("?") ? "&" : "?") + "code=" + code;
            return new CalroviaServer.Raw("text/html; charset=UTF-8", ("<a href=\"" + back + "\">Allow</a>").getBytes("UTF-8"));
        });
        server.routeNamed("LSLoadTokenRequest", call -> {
            JSONObject issued = call.server.store.get(FITBIT_CODES, call.require("code"));
            if (issued == null || !call.require("clientId").equals(issued.getString("clientId"))) throw new ApiException(400, "invalid code");
            call.server.store.remove(FITBIT_CODES, call.require("code"));
            JSONObject link = new JSONObject(true);
            link.put("code", call.require("code"));
            link.put("open_id", "fitbit-" + call.userId());
            link.put("refresh_token", java.util.UUID.randomUUID().toString());
            return fitbitToken(call, link);
        });
        server.routeNamed("LSRefreshTokenRequest", call -> {
            JSONObject link = call.server.store.get(FITBIT, String.valueOf(call.userId()));
            return link == null ? new JSONObject() : fitbitToken(call, link); // not linked: no token
        });
        server.routeNamed("GetAuthInfoRequest", call -> {
            JSONArray list = new JSONArray();
            for (Object o : Groups.published(call, "data-auths.json")) {
                JSONObject auth = (JSONObject) o;
                JSONObject chosen = call.server.store.get(DATA_AUTHS, call.userId() + ":" + auth.getIntValue("subscriptionId"));
                if (chosen != null) auth.put("authStatus", chosen.getBooleanValue("authStatus"));
                list.add(auth);
            }
            return list;
        });
        server.routeNamed("UpdateAuthInfoRequest", call -> {
            JSONObject chosen = new JSONObject(true);
            chosen.put("userId", call.userId());
            chosen.put("subscriptionId", call.longParam("subscriptionId", 0));
            chosen.put("authStatus", call.boolParam("authStatus"));
            call.server.store.put(DATA_AUTHS, call.userId() + ":" + chosen.getLongValue("subscriptionId"), chosen);
            return new JSONObject();
        });
        server.routeNamed("GetConnectVenderInfoRequest", call -> {
            for (Object o : Groups.published(call, "device-vendors.json")) {
                if (call.require("id").equals(((JSONObject) o).getString("id"))) return o;
            }
            throw new ApiException(404, "no such vendor");
        });
        server.routeNamed("LSRevokeTokenRequest", call -> {
            JSONObject link = call.server.store.get(FITBIT, String.valueOf(call.userId()));
            if (link == null || !call.require("token").equals(link.getString("access_token"))) throw new ApiException(400, "unknown token");
            call.server.store.remove(FITBIT, String.valueOf(call.userId()));
            return new JSONObject();
        });
        server.routeNamed("GetRedDotRequest", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject dot : redDots(call)) {
                JSONObject rule = dot.getJSONObject("rule") == null ? new JSONObject(true) : dot.getJSONObject("rule");
                rule.put("isShow", call.server.store.get(RED_DOTS_CLEARED, call.userId() + ":" + dot.getIntValue("redDotId")) == null ? 1 : 0);
                dot.put("rule", rule);
                list.add(dot);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
        server.routeNamed("ClearRedDotRequest", call -> {
            final long redDotId = call.longParam("redDotId", -1);
            boolean known = false;
            for (JSONObject dot : redDots(call)) known |= dot.getLongValue("redDotId") == redDotId;
            if (!known) throw new ApiException(404, "no red dot " + redDotId);
            JSONObject cleared = new JSONObject(true);
            cleared.put("userId", call.userId());
            cleared.put("redDotId", redDotId);
            call.server.store.put(RED_DOTS_CLEARED, call.userId() + ":" + redDotId, cleared);
            return new JSONObject();
        });
    }

    /** The red dots the console publishes for the calling account. */
    private static java.util.List<JSONObject> redDots(Call call) throws Exception {
        java.io.File console = new java.io.File(call.server.store.dir(), "red-dots.json");
        java.util.List<JSONObject> dots = new java.util.ArrayList<>();
        if (!console.exists()) return dots;
        for (Object o : JSONArray.parseArray(new String(java.nio.file.Files.readAllBytes(console.toPath()), "UTF-8"))) {
            JSONObject dot = (JSONObject) o;
            if (!dot.containsKey("userId") || dot.getLongValue("userId") == call.userId()) dots.add(dot);
        }
        return dots;
    }

    /** A fresh access token for the account's Fitbit link, stored with it and returned as the app reads it. */
    private static JSONObject fitbitToken(Call call, JSONObject link) throws ApiException {
        link.put("access_token", java.util.UUID.randomUUID().toString());
        link.put("expires_in", 28800);
        link.put("token_type", "Bearer");
        call.server.store.put(FITBIT, String.valueOf(call.userId()), link);
        return link;
    }
}
