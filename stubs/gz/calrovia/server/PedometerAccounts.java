package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the older pedometer app's server, accounts and members (RequestManager2 posts JSON
 * under /pedometer/, answers are bare {"resCode", "resMsg"} with "成功" for a done request): phone
 * check, SMS codes (never sent: printed to the server log as "SMS code for <mobile>: <code>"),
 * registration, login (the app sends the MD5 of the password; registration and the password change
 * send it plain, the reset sends the MD5), reset after a confirmed code, password change, the
 * member's profile (one member per account, under the account's id; the login answer carries it)
 * and goals, the account's devices (the Wi-Fi scales it uses) and the member's weight records.
 */
public class PedometerAccounts {
    private static final String PREFIX = Pedometer.PREFIX;
    private static final String SUCCESS = "\u6210\u529f";
    private static final Random RANDOM = new Random();

    public static void register(CalroviaServer server) {
        server.route(PREFIX + "personal/account_service/check_phone", call -> {
            JSONObject json = answer(200, SUCCESS);
            json.put("register", account(call, call.body.getString("mobile")) == null ? 1 : 0);
            return raw(json);
        });
        server.route(PREFIX + "personal/account_service/send_sms_validate", call -> {
            String mobile = call.body.getString("mobile");
            boolean known = account(call, mobile) != null;
            if (call.body.getIntValue("type") == 0 ? known : !known) {
                return raw(answer(416, known ? "\u8be5\u53f7\u7801\u5df2\u6ce8\u518c" : "\u8be5\u53f7\u7801\u672a\u6ce8\u518c"));
            }
            JSONObject sms = new JSONObject(true);
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.put("sentAt", System.currentTimeMillis());
            call.server.store.put("pedometer_sms", mobile, sms);
            call.server.log("SMS code for " + mobile + ": " + sms.getString("code"));
            return raw(answer(200, SUCCESS));
        });
        server.route(PREFIX + "personal/account_service/sms_validate_confirm", call -> {
            String mobile = call.body.getString("mobile");
            if (!codeMatches(call, mobile)) {
                return raw(answer(400, "\u9a8c\u8bc1\u7801\u9519\u8bef"));
            }
            JSONObject sms = call.server.store.get("pedometer_sms", mobile);
            sms.put("confirmedAt", System.currentTimeMillis());
            call.server.store.put("pedometer_sms", mobile, sms);
            return raw(answer(200, SUCCESS));
        });
        server.route(PREFIX + "personal/account_service/sms_register", call -> {
            String mobile = call.body.getString("mobile");
            if (!codeMatches(call, mobile)) {
                return raw(answer(400, "\u9a8c\u8bc1\u7801\u9519\u8bef"));
            }
            if (account(call, mobile) != null) {
                return raw(answer(416, "\u8be5\u53f7\u7801\u5df2\u6ce8\u518c"));
            }
            long id = call.server.store.nextId("pedometer_accounts", 1000);
            JSONObject account = new JSONObject(true);
            account.put("mobile", mobile);
            // one member per account, under the account's id
            account.put("accountId", "p" + id);
            account.put("memberId", "p" + id);
            account.put("password", md5(call.body.getString("password")));
            call.server.store.put("pedometer_accounts", mobile, account);
            call.server.store.remove("pedometer_sms", mobile);
            JSONObject member = new JSONObject(true);
            member.put("id", "p" + id);
            member.put("accountId", "p" + id);
            call.server.store.put("pedometer_members", "p" + id, member);
            return raw(answer(200, SUCCESS));
        });
        server.route(PREFIX + "personal/account_service/login", call -> {
            JSONObject account = account(call, call.body.getString("loginName"));
            if (account == null || !account.getString("password").equalsIgnoreCase(call.body.getString("password"))) {
                return raw(answer(400, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef"));
            }
            JSONObject json = answer(200, SUCCESS);
            json.put("ticket", Long.toHexString(RANDOM.nextLong()));
            json.put("accountId", account.getString("accountId"));
            json.put("memberId", account.getString("memberId"));
            // the member, for the app to store where it has none (an account made on another phone)
            json.put("member", call.server.store.get("pedometer_members", account.getString("memberId")));
            return raw(json);
        });
        server.route(PREFIX + "personal/account_service/sms_reset_pwd", call -> {
            String mobile = call.body.getString("mobile");
            JSONObject sms = call.server.store.get("pedometer_sms", mobile);
            JSONObject account = account(call, mobile);
            if (account == null || sms == null || sms.getLong("confirmedAt") == null
                    || System.currentTimeMillis() - sms.getLongValue("confirmedAt") > 600_000) {
                return raw(answer(400, "\u8bf7\u5148\u9a8c\u8bc1\u624b\u673a\u53f7"));
            }
            account.put("password", call.body.getString("password").toLowerCase());
            call.server.store.put("pedometer_accounts", mobile, account);
            call.server.store.remove("pedometer_sms", mobile);
            return raw(answer(200, SUCCESS));
        });
        server.route(PREFIX + "personal/account_service/alter_pwd", call -> {
            String accountId = call.body.getString("accountId");
            List<JSONObject> found = call.server.store.find("pedometer_accounts", a -> a.getString("accountId").equals(accountId));
            if (found.isEmpty() || !found.get(0).getString("password").equals(md5(call.body.getString("oldPassword")))) {
                return raw(answer(400, "\u539f\u5bc6\u7801\u9519\u8bef"));
            }
            JSONObject account = found.get(0);
            account.put("password", md5(call.body.getString("newPassword")));
            call.server.store.put("pedometer_accounts", account.getString("mobile"), account);
            return raw(answer(200, SUCCESS));
        });
        // the member's profile and goals
        server.route(PREFIX + "personal/account_service/get_member_info", call -> {
            JSONObject member = call.server.store.get("pedometer_members", call.body.getString("memberId"));
            if (member == null) {
                return raw(answer(404, "\u7528\u6237\u4e0d\u5b58\u5728"));
            }
            // the member's fields, its age from the birthday, and its portrait's address
            JSONObject json = answer(200, SUCCESS);
            json.putAll(member);
            String birth = member.getString("birth");
            if (birth != null && birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
                json.put("age", java.time.Period.between(java.time.LocalDate.parse(birth), java.time.LocalDate.now()).getYears());
            }
            json.put("img", member.getString("headimgurl") == null ? "" : member.getString("headimgurl"));
            return raw(json);
        });
        server.route(PREFIX + "personal/account_service/member_info_update", call -> {
            JSONObject member = call.server.store.get("pedometer_members", call.body.getString("id"));
            if (member == null) {
                return raw(answer(404, "\u7528\u6237\u4e0d\u5b58\u5728"));
            }
            for (String key : call.body.keySet()) {
                if (!key.equals("accountId")) {
                    member.put(key, call.body.get(key));
                }
            }
            call.server.store.put("pedometer_members", member.getString("id"), member);
            return raw(answer(200, SUCCESS));
        });
        server.route(PREFIX + "personal/account_service/get_member_goal_info", call -> {
            JSONObject member = call.server.store.get("pedometer_members", call.body.getString("memberId"));
            if (member == null || member.get("pedometerGoal") == null) {
                return raw(answer(404, "\u672a\u8bbe\u7f6e\u76ee\u6807"));
            }
            JSONObject json = answer(200, SUCCESS);
            json.put("pedometerGoal", member.getIntValue("pedometerGoal"));
            json.put("weightGoal", member.getDoubleValue("weightGoal"));
            return raw(json);
        });
        server.route(PREFIX + "personal/account_service/member_goal_update", call -> {
            JSONObject member = call.server.store.get("pedometer_members", call.body.getString("memberId"));
            int stepGoal = call.body.getIntValue("pedometerGoal");
            double weightGoal = call.body.getDoubleValue("weightGoal");
            if (member == null || stepGoal < 1000 || stepGoal > 50000 || weightGoal < 30 || weightGoal > 150) {
                return raw(answer(400, "\u76ee\u6807\u65e0\u6548"));
            }
            member.put("pedometerGoal", stepGoal);
            member.put("weightGoal", weightGoal);
            call.server.store.put("pedometer_members", member.getString("id"), member);
            return raw(answer(200, SUCCESS));
        });
        // the account's devices: the Wi-Fi scales it is a user of (204: none), and the member's weight records
        server.route(PREFIX + "device/get_device_list", call -> {
            String accountId = call.body.getString("accountId");
            List<JSONObject> devices = new java.util.ArrayList<>();
            for (JSONObject user : call.server.store.find("wifi_scale_users", u -> accountId != null && accountId.equals(u.getString("accountId")))) {
                JSONObject scale = call.server.store.get("wifi_scales", user.getString("deviceId"));
                if (scale != null) {
                    devices.add(scale);
                }
            }
            // the device list reads "status", the login "resCode"
            JSONObject json = answer(devices.isEmpty() ? 204 : 200, SUCCESS);
            json.put("status", json.getString("resCode"));
            if (!devices.isEmpty()) {
                json.put("devices", new JSONArray(new java.util.ArrayList<Object>(devices)));
            }
            return raw(json);
        });
        server.route(PREFIX + "weight/upload", call -> {
            if (call.body.getString("memberId") == null || call.body.getString("id") == null) {
                return raw(answer(400, "\u53c2\u6570\u9519\u8bef"));
            }
            call.server.store.put("pedometer_weights", call.body.getString("memberId") + ":" + call.body.getString("id"), call.body);
            return raw(answer(200, SUCCESS));
        });
        server.route(PREFIX + "personal/sync/all_data_upgrades", call -> {
            String memberId = call.body.getString("memberId");
            JSONObject json = answer(200, SUCCESS);
            json.put("weights", call.server.store.find("pedometer_weights", w -> memberId != null && memberId.equals(w.getString("memberId"))));
            return raw(json);
        });
    }

    private static JSONObject account(Call call, String mobile) {
        return mobile == null ? null : call.server.store.get("pedometer_accounts", mobile);
    }

    /** The code sent to the mobile within 10 minutes is the one given. */
    private static boolean codeMatches(Call call, String mobile) {
        JSONObject sms = mobile == null ? null : call.server.store.get("pedometer_sms", mobile);
        return sms != null && sms.getString("code").equals(call.body.getString("code"))
                && System.currentTimeMillis() - sms.getLongValue("sentAt") < 600_000;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(int resCode, String resMsg) {
        JSONObject json = new JSONObject(true);
        json.put("resCode", resCode);
        json.put("resMsg", resMsg);
        return json;
    }

    private static CalroviaServer.Raw raw(JSONObject json) {
        return new CalroviaServer.Raw("application/json; charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
