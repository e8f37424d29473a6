package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the backend's family-member endpoints (see CalroviaServer): the members an account
 * manages (each one a user of its own, with its own id), their binding to the users of a
 * blood-pressure monitor, and the count of unread blood-pressure messages per member.
 * Members are kept per logged-in account and come back as stored.
 */
public class Members {
    static final String MEMBERS = "members";
    static final String UNREAD = "member_unread";

    public static void register(CalroviaServer server) {
        server.routeNamed("GetMembersRequest", call -> {
            final long adminId = call.userId();
            JSONObject data = new JSONObject(true);
            data.put("list", call.server.store.find(MEMBERS, m -> m.getLongValue("adminID") == adminId));
            return data;
        });
        server.routeNamed("SaveMembersRequest", call -> {
            long id = call.server.store.nextId("user", 100000);
            JSONObject member = fill(call, new JSONObject(true));
            member.put("id", String.valueOf(id));
            member.put("userId", id);
            call.server.store.put(MEMBERS, String.valueOf(id), member);
            return id;
        });
        server.routeNamed("EditMembersRequest", call -> {
            JSONObject member = member(call, call.require("id"));
            call.server.store.put(MEMBERS, member.getString("id"), fill(call, member));
            return new JSONObject();
        });
        server.routeNamed("DeleteMembersRequest", call -> {
            JSONObject member = member(call, call.require("managedUserId"));
            call.server.store.remove(MEMBERS, member.getString("id"));
            return new JSONObject();
        });
        server.routeNamed("SaveBPMembersRequest", call -> {
            String deviceId = call.require("deviceId");
            JSONArray users = JSONArray.parseArray(call.require("list"));
            JSONObject binding = new JSONObject(true);
            binding.put("deviceId", deviceId);
            binding.put("list", users);
            call.server.store.put("bp_members", call.userId() + ":" + deviceId, binding);
            return new JSONObject();
        });
        server.routeNamed("GetMemberUnreadMsgRequest", call -> {
            final long adminId = call.userId();
            JSONObject data = new JSONObject(true);
            data.put("list", call.server.store.find(UNREAD, m -> m.getLongValue("adminID") == adminId));
            return data;
        });
    }

    private static JSONObject fill(Call call, JSONObject member) throws ApiException {
        member.put("adminID", call.userId());
        member.put("name", call.require("name"));
        member.put("headImgurl", call.param("headImg"));
        member.put("sex", call.longParam("sex", 0));
        member.put("birthday", call.longParam("birthday", 0));
        member.put("height", call.longParam("height", 0));
        if (call.param("weight") != null) member.put("weight", Double.parseDouble(call.param("weight")));
        return member;
    }

    private static JSONObject member(Call call, String id) throws ApiException {
        JSONObject member = call.server.store.get(MEMBERS, id);
        if (member == null || member.getLongValue("adminID") != call.userId()) {
            throw new ApiException(404, "no such member");
        }
        return member;
    }
}
