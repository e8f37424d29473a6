package gz.calrovia.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app's backend (see CalroviaServer): access tokens. A login opens a session
 * (token -> user, client id, expiry) kept in the store; requests name it by their accessToken
 * parameter or the accessToken2 cookie set at login. A request without a token is matched by the
 * clientId it sends when that client has an open session (the app's user component sends only the
 * clientId on some calls right after a login). Unknown or expired tokens get code 401.
 */
public class Sessions {
    static final long LIFETIME_MS = 30L * 24 * 3600 * 1000;
    private final Store store;

    Sessions(Store store) {
        this.store = store;
    }

    public JSONObject open(long userId, String clientId) {
        JSONObject session = new JSONObject(true);
        session.put("token", UUID.randomUUID().toString().replace("-", ""));
        session.put("userId", userId);
        session.put("clientId", clientId);
        session.put("created", System.currentTimeMillis());
        session.put("expireAt", System.currentTimeMillis() + LIFETIME_MS);
        store.put("sessions", session.getString("token"), session);
        return session;
    }

    JSONObject find(Call call) {
        String token = call.token();
        JSONObject session = null;
        if (token != null) {
            session = store.get("sessions", token);
        } else {
            final String clientId = call.param("clientId");
            if (clientId == null) return null;
            List<JSONObject> found = store.find("sessions", record -> clientId.equals(record.getString("clientId")));
            if (!found.isEmpty()) session = found.get(found.size() - 1);
        }
        if (session != null && session.getLongValue("expireAt") < System.currentTimeMillis()) {
            store.remove("sessions", session.getString("token"));
            return null;
        }
        return session;
    }

    public void close(String token) {
        store.remove("sessions", token);
    }

    /** Ends every session of the user (log off, password change). */
    public void closeAll(final long userId) {
        for (JSONObject session : store.find("sessions", record -> record.getLongValue("userId") == userId)) {
            store.remove("sessions", session.getString("token"));
        }
    }
}
