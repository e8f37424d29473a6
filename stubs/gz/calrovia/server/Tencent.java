package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's QQ Health endpoints (see CalroviaServer): the QQ account whose token
 * the app hands over after a QQ sign-in is bound to the logged-in account so that its steps go to QQ
 * Health (QQ itself is outside: the binding is kept per account, with the time of its last update and
 * sync). BindingQQRequest sends QQ's token and open id, the end of the binding under userId, and
 * "bind" or "unbind" under picture; GetBindTencentRequest gives the bound token and open id back
 * (empty when unbound).
 */
public class Tencent {
    static final String BINDINGS = "qq_health_bindings";

    public static void register(CalroviaServer server) {
        server.routeNamed("BindingQQRequest", call -> {
            String key = String.valueOf(call.userId());
            if ("unbind".equals(call.param("picture"))) {
                call.server.store.remove(BINDINGS, key);
            } else {
                JSONObject binding = new JSONObject(true);
                binding.put("userId", call.userId());
                binding.put("openId", call.require("openId"));
                binding.put("accessToken", call.require("accessToken"));
                binding.put("bindEndTime", call.longParam("userId", 0));
                binding.put("updateTime", System.currentTimeMillis());
                call.server.store.put(BINDINGS, key, binding);
            }
            JSONObject data = new JSONObject(true);
            data.put("result", "success");
            return data;
        });
        server.routeNamed("GetBindTencentRequest", call -> {
            JSONObject binding = call.server.store.get(BINDINGS, String.valueOf(call.userId()));
            JSONObject data = new JSONObject(true);
            data.put("openId", binding == null ? "" : binding.getString("openId"));
            data.put("accessToken", binding == null ? "" : binding.getString("accessToken"));
            return data;
        });
        server.routeNamed("UpdateQQTimeRequest", call -> touch(call, "updateTime"));
        server.routeNamed("SyncQQDataRequest", call -> touch(call, "syncTime"));
    }

    /** Stamps the account's binding with the time now under key; answers it as updateTime. */
    private static JSONObject touch(Call call, String key) throws ApiException {
        JSONObject binding = call.server.store.get(BINDINGS, String.valueOf(call.userId()));
        if (binding == null) throw new ApiException(400, "QQ Health is not bound");
        binding.put(key, System.currentTimeMillis());
        call.server.store.put(BINDINGS, String.valueOf(call.userId()), binding);
        JSONObject data = new JSONObject(true);
        data.put("updateTime", binding.getLongValue(key));
        return data;
    }
}
