package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend (see CalroviaServer): accounts and SMS codes.
 *
 * Paths as the first commit sends them: UMUrlInfo / UserManager (/user_service/...), ApiUrls
 * (/sms_service/verify/...), the login screens through SimpleHttpManager (/sessions_service/...,
 * /sms_service/verify/sendCodeWithOptionalValidate ...), and the request classes whose path the
 * protocol config gives (LSLoginRequest, WeixinLoginRequest, QQLoginRequest, FacebookLoginRequest,
 * GoogleLoginRequest, LogoutRequest).
 *
 * SMS codes are never sent: the code is kept (10 minutes) and printed to the server log. Passwords
 * arrive already digested by the app; the server keeps them salted and hashed once more.
 * A third-party identity is the account type plus the openId it sends, or the code when it sends
 * no openId.
 */
public class Accounts {
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final int SENDS_BEFORE_IMAGE_CODE = 5;
    static final long FIRST_USER_ID = 10001;
    static final String[] PROFILE_SECRETS = {"password", "salt", "thirdParty", "closed"};
    static final String[] PROFILE_FIXED = {"id", "userId", "mobile", "created", "calroviaId"};
    private static final Random random = new SecureRandom();

    private final CalroviaServer server;
    private final Store store;

    private Accounts(CalroviaServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(CalroviaServer s) {
        Accounts a = new Accounts(s);
        // SMS codes
        s.route("/sms_service/verify/send_code_v3", a::sendCode);
        s.route("/sms_service/verify/sendCodeWithOptionalValidate", a::sendCode);
        s.route("/sms_service/verify/check_code", call -> {
            a.checkCode(call.require("mobile"), call.require("code"), false);
            return null;
        });
        s.route("/sms_service/verify/needValidateCode", call -> a.needImageCode(call.require("mobile")));
        s.route("/sms_service/verify/getValidateCode", a::imageCode);
        s.route("/sms_service/verify/unsubscribe", a::sendLogoffCode);
        // the SMS vendor paths of UMUrlInfo and UserManager.sendSoundAuthCode, once their host is pointed here
        s.route("/sms/verify/send_code", a::sendCode);
        s.route("/sms/verify/check_code", call -> {
            a.checkCode(call.require("mobile"), call.require("code"), false);
            return null;
        });
        // WeChat's code-for-token exchange (WeChatLauncher, wx_access_token_url points here): its own
        // reply shape, not the envelope
        s.route("/sns/oauth2/access_token", a::weChatAccessToken);
        // register and log in
        s.route("/user_service/isMobileAvaible", a::isMobileAvailable);
        s.route("/user_service/registerByMobile", a::registerByMobile);
        s.route("/user_service/login", a::loginByPassword);
        s.routeNamed("LoginRequest", a::loginByPassword);
        s.routeNamed("LSLoginRequest", a::loginByPassword);
        s.route("/sessions_service/loginByAuth", a::loginByAuthCode);
        s.route("/sessions_service/loginByMobileFlash", a::loginByCarrierToken);
        s.route("/user_service/loginFromThirdpart", a::loginByThirdParty);
        s.routeNamed("WeixinLoginRequest", a::loginByThirdParty);
        s.routeNamed("QQLoginRequest", a::loginByThirdParty);
        s.routeNamed("FacebookLoginRequest", a::loginByThirdParty);
        s.routeNamed("GoogleLoginRequest", a::loginByThirdParty);
        s.route("/sessions_service/loginByMobileWithThirdBinding", a::loginByMobileWithThirdBinding);
        s.route("/sessions_service/bindMobileAfterThirdLogin", a::bindMobileAfterThirdLogin);
        s.route("/user_service/registerByOpenId", a::registerByOpenId);
        s.routeNamed("RegisterByOpenIdRequest", a::registerByOpenId);
        s.route("/sessions_service/operation/switchExperienceUser", a::experienceUser);
        s.route("/user_service/logout", a::logout);
        s.routeNamed("LogoutRequest", a::logout);
        // the logged-in account
        s.route("/user_service/getUserById", a::getUser);
        s.route("/user_service/updateUser", a::updateUser);
        s.route("/user_service/syncFromServer", a::syncFromServer);
        s.route("/user_service/changePassword", a::changePassword);
        s.route("/user_service/resetPasswordByMobile", a::resetPassword);
        s.route("/user_service/bindMobile", a::bindMobile);
        s.route("/user_service/action/changeMobile", a::changeMobile);
        s.route("/user_service/action/closeAccount", a::closeAccount);
        s.route("/user_service/load/loadAccountStatus", a::accountStatus);
        s.route("/user_service/myThirdpartyBindings", a::thirdPartyBindings);
        s.route("/user_service/bindThirdpartAccount", a::bindThirdParty);
        s.route("/user_service/third/bindWechatOrQQ", a::bindThirdParty);
        s.route("/user_service/third/unbindWechatOrQQ", a::unbindThirdParty);
    }

    // ---------------------------------------------------------------- SMS codes

    private Object sendCode(Call call) throws ApiException {
        String mobile = call.require("mobile");
        if (needImageCode(mobile)) {
            JSONObject image = store.get("imageCodes", mobile);
            String given = call.param("code");
            if (image == null || given == null || !given.equalsIgnoreCase(image.getString("code"))) {
                throw new ApiException(412, "Please enter the image code");
            }
            store.remove("imageCodes", mobile);
        }
        issueCode(mobile);
        return null;
    }

    private void issueCode(String mobile) {
        JSONObject sms = store.get("smsCodes", mobile);
        if (sms == null) sms = new JSONObject(true);
        String code = String.format("%06d", random.nextInt(1000000));
        long now = System.currentTimeMillis();
        List<Long> sends = new ArrayList<>();
        for (Object at : sms.getJSONArray("sends") == null ? new ArrayList<>() : sms.getJSONArray("sends")) {
            if (((Number) at).longValue() > now - 3600_000) sends.add(((Number) at).longValue());
        }
        sends.add(now);
        sms.put("code", code);
        sms.put("sentAt", now);
        sms.put("sends", sends);
        store.put("smsCodes", mobile, sms);
        server.log("SMS code for " + mobile + ": " + code);
    }

    /** After several codes within the hour, a mobile must also pass the image code. */
    private boolean needImageCode(String mobile) {
        JSONObject sms = store.get("smsCodes", mobile);
        if (sms == null || sms.getJSONArray("sends") == null) return false;
        int recent = 0;
        for (Object at : sms.getJSONArray("sends")) {
            if (((Number) at).longValue() > System.currentTimeMillis() - 3600_000) recent++;
        }
        return recent >= SENDS_BEFORE_IMAGE_CODE;
    }

    private Object imageCode(Call call) throws ApiException {
        String mobile = call.require("mobile");
        String code = String.format("%04d", random.nextInt(10000));
        JSONObject image = new JSONObject(true);
        image.put("code", code);
        store.put("imageCodes", mobile, image);
        return new CalroviaServer.Raw("image/png", ImageCode.png(code));
    }

    /** Checks the code last sent to mobile; a used code is spent. */
    void checkCode(String mobile, String code, boolean spend) throws ApiException {
        JSONObject sms = store.get("smsCodes", mobile);
        if (sms == null || sms.getString("code") == null || !sms.getString("code").equals(code)
                || sms.getLongValue("sentAt") < System.currentTimeMillis() - CODE_LIFETIME_MS) {
            throw new ApiException(406, "Verification code is wrong or expired");
        }
        if (spend) {
            sms.remove("code");
            store.put("smsCodes", mobile, sms);
        }
    }

    private Object sendLogoffCode(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        String mobile = call.require("mobile");
        if (!mobile.equals(user.getString("mobile"))) throw new ApiException(400, "This is not the mobile number of the account");
        issueCode(mobile);
        return null;
    }

    /** A code gives the WeChat identity openid "wx" + digest of the code, and a token for it. */
    private Object weChatAccessToken(Call call) {
        JSONObject reply = new JSONObject(true);
        String code = call.param("code");
        if (code == null || call.param("appid") == null) {
            reply.put("errcode", 40029);
            reply.put("errmsg", "invalid code");
        } else {
            String openId = "wx" + CalroviaServer.hex("MD5", code).substring(0, 24);
            reply.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("expires_in", 7200);
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("openid", openId);
            reply.put("scope", "snsapi_userinfo");
            reply.put("unionid", "u" + openId);
        }
        return new CalroviaServer.Raw("application/json; charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- register and log in

    private Object isMobileAvailable(Call call) throws ApiException {
        if (userByMobile(call.require("mobile")) != null) {
            // 461: the app's screens read this code as "registered"
            throw new ApiException(461, "This mobile number is already registered");
        }
        return null;
    }

    private Object registerByMobile(Call call) throws ApiException {
        String mobile = call.require("mobile");
        String password = call.require("password");
        if (userByMobile(mobile) != null) throw new ApiException(409, "This mobile number is already registered");
        checkCode(mobile, call.require("authCode"), true);
        JSONObject user = newUser(mobile);
        setPassword(user, password);
        store.put("users", user.getString("id"), user);
        server.log("registered user " + user.getString("id") + " with mobile " + mobile);
        return login(call, user, 1, false);
    }

    private Object loginByPassword(Call call) throws ApiException {
        String loginName = call.require("loginName");
        String password = call.require("password");
        JSONObject user = userByMobile(loginName);
        if (user == null || !user.containsKey("password") || !user.getString("password").equals(hash(user, password))) {
            throw new ApiException(412, "Incorrect account or password");
        }
        return login(call, user, 1, false);
    }

    /** Logs in by SMS code; an unknown mobile gets a new account, told to fill in its profile. */
    private Object loginByAuthCode(Call call) throws ApiException {
        String mobile = call.param("loginName") != null ? call.param("loginName") : call.require("mobile");
        checkCode(mobile, call.require("authCode"), true);
        JSONObject user = userByMobile(mobile);
        boolean created = user == null;
        if (created) {
            user = newUser(mobile);
            store.put("users", user.getString("id"), user);
            server.log("registered user " + user.getString("id") + " with mobile " + mobile + " by SMS code");
        }
        return login(call, user, 1, created);
    }

    /**
     * One-tap login: the carrier token of the one-tap SDK is exchanged for the SIM's number. The
     * carrier is part of this stand-in: its token is the SIM's number itself (the run chooses it,
     * see the Chuanglan stand-in); a token that is no mainland mobile number is refused as the
     * carrier would. An unknown number gets a new account, as with the SMS code.
     */
    private Object loginByCarrierToken(Call call) throws ApiException {
        String mobile = call.require("token");
        if (!mobile.matches("1\\d{10}")) throw new ApiException(412, "The carrier did not confirm the number");
        JSONObject user = userByMobile(mobile);
        boolean created = user == null;
        if (created) {
            user = newUser(mobile);
            store.put("users", user.getString("id"), user);
            server.log("registered user " + user.getString("id") + " with mobile " + mobile + " by one-tap login");
        }
        return login(call, user, 1, created);
    }

    /** Logs in by a third-party identity; an unknown one gets a new account. */
    private Object loginByThirdParty(Call call) throws ApiException {
        String identity = identity(call);
        JSONObject binding = store.get("thirdParty", identity);
        JSONObject user = binding == null ? null : store.get("users", binding.getString("userId"));
        boolean created = user == null;
        if (created) {
            user = newUser(null);
            store.put("users", user.getString("id"), user);
            bind(user, identity);
            server.log("registered user " + user.getString("id") + " by " + identity);
        }
        return login(call, user, accountType(call), created);
    }

    /** Mobile + SMS code login that also ties the third-party identity to that mobile's account. */
    private Object loginByMobileWithThirdBinding(Call call) throws ApiException {
        String mobile = call.require("mobile");
        checkCode(mobile, call.require("authCode"), true);
        String identity = identity(call);
        JSONObject user = userByMobile(mobile);
        JSONObject binding = store.get("thirdParty", identity);
        JSONObject owner = binding == null ? null : store.get("users", binding.getString("userId"));
        if (owner != null && owner.getBooleanValue("closed")) owner = null;
        if (user == null && owner != null && owner.getString("mobile") == null) {
            // the third-party account has no mobile yet: it takes this one
            user = owner;
            user.put("mobile", mobile);
            touch(user);
        } else if (owner != null && (user == null || !owner.getString("id").equals(user.getString("id"))) && !call.boolParam("forceUnbind")) {
            JSONObject answer = new JSONObject(true);
            answer.put("needUnbind", true);
            return answer;
        }
        boolean created = user == null;
        if (created) {
            user = newUser(mobile);
            store.put("users", user.getString("id"), user);
        }
        bind(user, identity);
        return login(call, user, accountType(call), created);
    }

    /** Registers (or finds) the mobile's account with the SMS code and ties the third-party identity to it. */
    private Object registerByOpenId(Call call) throws ApiException {
        String mobile = call.require("mobile");
        checkCode(mobile, call.require("authCode"), true);
        String identity = identity(call);
        JSONObject user = userByMobile(mobile);
        boolean created = user == null;
        if (created) user = newUser(mobile);
        if (call.param("password") != null) setPassword(user, call.param("password"));
        store.put("users", user.getString("id"), user);
        bind(user, identity);
        return login(call, user, accountType(call), created);
    }

    /** The third-party account that is logged in takes the mobile number. */
    private Object bindMobileAfterThirdLogin(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        String mobile = call.require("mobile");
        checkCode(mobile, call.require("authCode"), true);
        JSONObject owner = userByMobile(mobile);
        if (owner != null && !owner.getString("id").equals(user.getString("id"))) {
            if (!call.boolParam("forceUnbind")) {
                JSONObject answer = new JSONObject(true);
                answer.put("needUnbind", true);
                return answer;
            }
            owner.remove("mobile");
            store.put("users", owner.getString("id"), owner);
        }
        user.put("mobile", mobile);
        touch(user);
        return login(call, user, 1, false);
    }

    /** Visitor mode: a session of the shared experience account loginId; the data is its token. */
    private Object experienceUser(Call call) throws ApiException {
        String loginId = call.require("loginId");
        if (!loginId.matches("\\d{1,18}")) throw new ApiException(400, "loginId must be a number");
        JSONObject user = store.get("users", loginId);
        if (user == null) {
            user = new JSONObject(true);
            user.put("id", Long.parseLong(loginId));
            user.put("userId", Long.parseLong(loginId));
            user.put("name", "Visitor");
            user.put("experience", true);
            user.put("created", System.currentTimeMillis());
            user.put("updated", System.currentTimeMillis());
            store.put("users", loginId, user);
        } else if (!user.getBooleanValue("experience")) {
            throw new ApiException(403, "Not an experience account");
        }
        return server.sessions.open(user.getLongValue("id"), call.param("clientId")).getString("token");
    }

    /** Ends the caller's session; a caller whose session is already gone has nothing to end. */
    private Object logout(Call call) {
        try {
            server.sessions.close(call.session().getString("token"));
        } catch (ApiException notLoggedIn) {
            // nothing to end
        }
        return null;
    }

    private JSONObject login(Call call, JSONObject user, int loginType, boolean created) throws ApiException {
        if (user.getBooleanValue("closed")) throw new ApiException(412, "This account has been closed");
        JSONObject session = server.sessions.open(user.getLongValue("id"), call.param("clientId"));
        call.addCookie("accessToken2", session.getString("token"));
        JSONObject data = new JSONObject(true);
        data.put("userId", user.getLongValue("id"));
        data.put("accessToken", session.getString("token"));
        data.put("accessTokenV2", session.getString("token"));
        data.put("expireAt", session.getLongValue("expireAt"));
        data.put("loginType", loginType);
        data.put("userType", 0);
        data.put("mobile", user.getString("mobile"));
        data.put("mobileNo", user.getString("mobile"));
        data.put("nickName", user.getString("name"));
        data.put("needInfo", created || !user.containsKey("birthday") || !user.containsKey("height"));
        data.put("needUnbind", false);
        data.put("needChooseAccount", false);
        server.log("user " + user.getString("id") + " logged in");
        return data;
    }

    // ---------------------------------------------------------------- the logged-in account

    JSONObject loggedInUser(Call call) throws ApiException {
        JSONObject user = store.get("users", String.valueOf(call.userId()));
        if (user == null || user.getBooleanValue("closed")) throw new ApiException(401, "Login expired, please log in again");
        return user;
    }

    private Object getUser(Call call) throws ApiException {
        loggedInUser(call);
        long userId = call.longParam("userId", call.userId());
        JSONObject user = store.get("users", String.valueOf(userId));
        if (user == null || user.getBooleanValue("closed")) throw new ApiException(404, "No such user");
        return profile(user);
    }

    /** Takes the profile fields the app posts; id, mobile and the secrets stay as stored. */
    private Object updateUser(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        long id = call.longParam("id", user.getLongValue("id"));
        if (id != user.getLongValue("id")) throw new ApiException(403, "Cannot change another user");
        for (String key : call.body.keySet()) {
            if (!contains(PROFILE_SECRETS, key) && !contains(PROFILE_FIXED, key) && !"updated".equals(key)) {
                user.put(key, call.body.get(key));
            }
        }
        touch(user);
        return profile(user);
    }

    private Object syncFromServer(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        long since = call.longParam("timestamp", 0);
        List<JSONObject> users = new ArrayList<>();
        if (user.getLongValue("updated") > since) users.add(profile(user));
        JSONObject data = new JSONObject(true);
        data.put("users", users);
        data.put("managedUsers", new ArrayList<>());
        data.put("subscribedUsers", new ArrayList<>());
        return data;
    }

    private Object changePassword(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        // a current password, when sent (ChangePasswordActivity), must match; the account security
        // page (ChangeCipherActivity) sends none: the logged-in session is enough there
        String old = call.param("oldPassword");
        if (user.containsKey("password") && old != null && !user.getString("password").equals(hash(user, old))) {
            throw new ApiException(412, "The current password is incorrect");
        }
        setPassword(user, call.require("newPassword"));
        touch(user);
        return null;
    }

    private Object resetPassword(Call call) throws ApiException {
        String mobile = call.require("mobile");
        JSONObject user = userByMobile(mobile);
        if (user == null) throw new ApiException(404, "This mobile number is not registered");
        checkCode(mobile, call.require("authCode"), true);
        setPassword(user, call.require("newPassword"));
        touch(user);
        server.sessions.closeAll(user.getLongValue("id"));
        return null;
    }

    private Object bindMobile(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        String mobile = call.require("phone");
        JSONObject owner = userByMobile(mobile);
        if (owner != null && !owner.getString("id").equals(user.getString("id"))) {
            throw new ApiException(409, "This mobile number is already registered");
        }
        checkCode(mobile, call.require("authCode"), true);
        user.put("mobile", mobile);
        if (call.param("password") != null) setPassword(user, call.param("password"));
        touch(user);
        return null;
    }

    private Object changeMobile(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        String mobile = call.require("mobile");
        JSONObject owner = userByMobile(mobile);
        if (owner != null && !owner.getString("id").equals(user.getString("id"))) {
            throw new ApiException(409, "This mobile number is already registered");
        }
        checkCode(mobile, call.require("authCode"), true);
        user.put("mobile", mobile);
        touch(user);
        return null;
    }

    /** Log off: with the code sent to its mobile the account is closed and all its sessions end. */
    private Object closeAccount(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        if (user.getString("mobile") == null) throw new ApiException(400, "The account has no mobile number");
        checkCode(user.getString("mobile"), call.require("authCode"), true);
        for (JSONObject binding : store.find("thirdParty", b -> user.getString("id").equals(b.getString("userId")))) {
            store.remove("thirdParty", binding.getString("identity"));
        }
        user.put("closed", true);
        user.put("closedMobile", user.remove("mobile"));
        touch(user);
        server.sessions.closeAll(user.getLongValue("id"));
        server.log("user " + user.getString("id") + " closed the account");
        return null;
    }

    private Object accountStatus(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        JSONObject data = new JSONObject(true);
        data.put("mobile", user.getString("mobile"));
        data.put("passwordSetting", user.containsKey("password"));
        JSONObject wechat = binding(user, 1);
        JSONObject qq = binding(user, 2);
        data.put("wechatBinding", wechat != null);
        data.put("wechatName", wechat == null ? null : wechat.getString("name"));
        data.put("qqBinding", qq != null);
        data.put("qqName", qq == null ? null : qq.getString("name"));
        return data;
    }

    private Object thirdPartyBindings(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        JSONObject data = new JSONObject(true);
        data.put("userId", user.getLongValue("id"));
        data.put("wechatBinding", binding(user, 1) != null);
        data.put("qqBinding", binding(user, 2) != null);
        data.put("wechatServiceNoBinding", false);
        data.put("alispBinding", store.get("alisp_bindings", user.getString("id")) != null);
        data.put("antForestBinding", store.get(Mine.ALIPAY, user.getString("id")) != null);
        data.put("taobaoBinding", false);
        return data;
    }

    /** Ties a third-party identity to the logged-in account; one held by another needs forceBind. */
    private Object bindThirdParty(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        String identity = identity(call);
        JSONObject held = store.get("thirdParty", identity);
        JSONObject data = new JSONObject(true);
        JSONObject before = held == null ? null : store.get("users", held.getString("userId"));
        if (before != null && !before.getString("id").equals(user.getString("id")) && !call.boolParam("forceBind")
                && call.path.startsWith("/user_service/third/")) {
            data.put("bindResult", false);
            data.put("needForceBind", true);
            data.put("beforeUserName", before.getString("name"));
            data.put("beforeHeadImg", before.getString("headImg"));
            data.put("beforeUserSex", before.getIntValue("sex"));
            data.put("currentUserName", user.getString("name"));
            return data;
        }
        if (before != null && !before.getString("id").equals(user.getString("id")) && !call.path.startsWith("/user_service/third/")) {
            throw new ApiException(409, "This account is already bound to another user");
        }
        bind(user, identity);
        data.put("bindResult", true);
        data.put("needForceBind", false);
        data.put("currentUserName", user.getString("name"));
        return data;
    }

    private Object unbindThirdParty(Call call) throws ApiException {
        JSONObject user = loggedInUser(call);
        JSONObject binding = binding(user, (int) call.longParam("accountType", 0));
        if (binding == null) throw new ApiException(404, "Not bound");
        store.remove("thirdParty", binding.getString("identity"));
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject newUser(String mobile) {
        long id = store.nextId("userId", FIRST_USER_ID);
        while (store.get("users", String.valueOf(id)) != null) id = store.nextId("userId", FIRST_USER_ID);
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("userId", id);
        // the number a user is shown as (the Mine header's "ID"), made as the app's older login screens make it
        user.put("calroviaId", String.valueOf(id + 1000000));
        if (mobile != null) user.put("mobile", mobile);
        user.put("name", mobile == null ? "user" + id : "user" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.put("created", System.currentTimeMillis());
        user.put("updated", System.currentTimeMillis());
        return user;
    }

    JSONObject userByMobile(final String mobile) {
        List<JSONObject> found = store.find("users", u -> mobile.equals(u.getString("mobile")) && !u.getBooleanValue("closed"));
        return found.isEmpty() ? null : found.get(0);
    }

    private void touch(JSONObject user) {
        user.put("updated", System.currentTimeMillis());
        store.put("users", user.getString("id"), user);
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject profile = Store.copy(user);
        for (String secret : PROFILE_SECRETS) profile.remove(secret);
        return profile;
    }

    private static void setPassword(JSONObject user, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        StringBuilder sb = new StringBuilder();
        for (byte b : salt) sb.append(String.format("%02x", b & 0xff));
        user.put("salt", sb.toString());
        user.put("password", hash(user, password));
    }

    private static String hash(JSONObject user, String password) {
        return CalroviaServer.hex("SHA-256", user.getString("salt") + password);
    }

    /** 1 WeChat, 2 QQ, 3 Google, 4 Facebook: accountType or openAccountType as the app sends it. */
    private static int accountType(Call call) {
        return (int) call.longParam("accountType", call.longParam("openAccountType", 0));
    }

    private static String identity(Call call) throws ApiException {
        String openId = call.param("openId");
        if (openId == null) openId = call.param("code");
        if (openId == null) throw new ApiException(400, "openId or code is required");
        return accountType(call) + ":" + openId;
    }

    private void bind(JSONObject user, String identity) {
        JSONObject binding = new JSONObject(true);
        binding.put("identity", identity);
        binding.put("type", Integer.parseInt(identity.substring(0, identity.indexOf(':'))));
        binding.put("userId", user.getString("id"));
        binding.put("name", user.getString("name"));
        store.put("thirdParty", identity, binding);
    }

    private JSONObject binding(final JSONObject user, final int type) {
        List<JSONObject> found = store.find("thirdParty", b -> user.getString("id").equals(b.getString("userId")) && b.getIntValue("type") == type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean contains(String[] keys, String key) {
        for (String k : keys) if (k.equals(key)) return true;
        return false;
    }
}
