package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's personal-group endpoints (see CalroviaServer), named by the group
 * manager's request classes: groups users create, find by name and join; their members' step
 * ranking of the day (from the step records members upload, see Home); the owner's notice; the comment feed with likes; and the
 * group messages (a join) each member reads; the competitions the operator publishes (one, a week's
 * group step contest, is published when the store has none), which a group's owner enters. Everything is stored and comes back as stored.
 */
public class Groups {
    static final String GROUPS = "groups";
    static final String MEMBERS = "group_members";
    static final String COMMENTS = "group_comments";
    static final String MESSAGES = "group_messages";
    static final String MATCHES = "group_matches";
    static final String PUBLISHED = "matches";

    public static void register(CalroviaServer server) {
        if (server.store.find(PUBLISHED, m -> true).isEmpty()) {
            long start = System.currentTimeMillis();
            JSONObject match = new JSONObject(true);
            match.put("id", 1);
            match.put("title", "Group step contest");
            match.put("brief", "The groups' members walk together for a week.");
            match.put("coverImg", "");
            match.put("beginDate", start);
            match.put("endDate", start + 7L * 24 * 3600 * 1000);
            match.put("goalType", 1);
            match.put("goalValue", 50000);
            match.put("goalUnit", "steps");
            match.put("goalDesc", "50,000 steps a member");
            match.put("awardIntro", "A badge for the group");
            match.put("requireDesc", "Groups of 1 to 500 members");
            match.put("detailIntro", "");
            match.put("matchStatus", 2); // running
            match.put("releaseStatus", 1);
            match.put("groupMembersFloor", 1);
            match.put("groupMembersCeil", 500);
            match.put("groupQuota", 100);
            server.store.put(PUBLISHED, "1", match);
        }
        server.routeNamed("GetNotJoinMatchListRequest", call -> {
            final long groupId = group(call).getLongValue("groupId");
            JSONArray list = new JSONArray();
            for (JSONObject m : call.server.store.find(PUBLISHED, m -> true)) {
                if (call.server.store.get(MATCHES, groupId + ":" + m.getString("id")) == null) list.add(matchDetail(call, m));
            }
            JSONObject data = data("pageList", list);
            data.put("totalCount", list.size());
            return data;
        });
        server.routeNamed("GetGroupMatchInfoRequest", call -> {
            final long groupId = group(call).getLongValue("groupId");
            JSONObject match = publishedMatch(call);
            JSONObject data = matchDetail(call, match);
            data.put("joinStatus", call.server.store.get(MATCHES, groupId + ":" + match.getString("id")) == null ? 0 : 1);
            data.put("myJoinStatus", data.getIntValue("joinStatus"));
            data.put("rankList", new JSONArray());
            return data;
        });
        server.routeNamed("GetGroupJoinMatchRequest", call -> {
            JSONObject group = group(call);
            if (group.getLongValue("owner") != call.userId()) throw new ApiException(403, "only the group owner enters a competition");
            JSONObject match = publishedMatch(call);
            JSONObject joined = new JSONObject(true);
            joined.put("groupId", group.getLongValue("groupId"));
            joined.put("matchId", match.getLongValue("id"));
            call.server.store.put(MATCHES, group.getString("groupId") + ":" + match.getString("id"), joined);
            return matchDetail(call, match);
        });
        server.routeNamed("GetGroupBannerRequest", call -> data("list", new JSONArray()));
        server.routeNamed("GroupRedPointRequest", call -> {
            final long userId = call.userId();
            boolean unread = !call.server.store.find(MESSAGES, m -> m.getLongValue("userId") == userId
                    && !m.getBooleanValue("read")).isEmpty();
            return data("result", unread ? 1 : 0);
        });
        server.routeNamed("GetMyGroupListRequest", call -> {
            final long userId = call.userId();
            JSONArray mine = new JSONArray();
            for (JSONObject m : call.server.store.find(MEMBERS, m -> m.getLongValue("userId") == userId)) {
                JSONObject group = call.server.store.get(GROUPS, m.getString("groupId"));
                if (group != null) mine.add(view(call, group));
            }
            return data("personalGroups", mine);
        });
        server.routeNamed("CheckGroupNameValidRequest", call -> {
            final String name = call.require("groupName");
            return data("isExist", !call.server.store.find(GROUPS, g -> name.equals(g.getString("name"))).isEmpty());
        });
        server.routeNamed("CreateGroupRequest", call -> {
            long userId = call.userId();
            final String name = call.require("groupName");
            if (!call.server.store.find(GROUPS, g -> name.equals(g.getString("name"))).isEmpty()) {
                throw new ApiException(409, "group name already taken");
            }
            long id = call.server.store.nextId("group", 10000);
            JSONObject group = new JSONObject(true);
            group.put("groupId", id);
            group.put("name", name);
            group.put("logoUrl", call.param("logoUrl"));
            group.put("introduction", call.param("introduction"));
            group.put("owner", userId);
            group.put("level", 1);
            group.put("groupType", 1);
            for (String key : new String[]{"province", "city", "area"}) group.put(key, call.param(key));
            group.put("latitude", call.body.getDoubleValue("latitude"));
            group.put("longitude", call.body.getDoubleValue("longitude"));
            group.put("labels", call.body.getJSONArray("labels"));
            group.put("updateTime", System.currentTimeMillis());
            group.put("channelList", new JSONArray()); // a personal group has no channels
            group.put("isPublishMatch", 1); // its owner may enter it in competitions
            call.server.store.put(GROUPS, String.valueOf(id), group);
            join(call, group, userId);
            return view(call, group);
        });
        server.routeNamed("SearchGroupRequest", call -> {
            final String key = call.require("key");
            JSONArray found = new JSONArray();
            for (JSONObject g : call.server.store.find(GROUPS, g -> g.getString("name").contains(key))) {
                found.add(view(call, g));
            }
            return data("pageList", found);
        });
        server.routeNamed("JoinPersonalGroupRequest", call -> {
            long userId = call.userId();
            JSONObject group = group(call);
            if (call.server.store.get(MEMBERS, group.getString("groupId") + ":" + userId) == null) {
                join(call, group, userId);
            }
            JSONObject data = data("isPassed", true);
            data.put("group", view(call, group));
            return data;
        });
        server.routeNamed("GetGroupInfoRequest", call -> {
            JSONObject data = data("group", view(call, group(call)));
            data.put("matchList", new JSONArray());
            return data;
        });
        server.routeNamed("GetJoinedMatchListRequest", call -> {
            final long groupId = group(call).getLongValue("groupId");
            JSONArray joined = new JSONArray();
            for (JSONObject j : call.server.store.find(MATCHES, m -> m.getLongValue("groupId") == groupId)) {
                JSONObject match = call.server.store.get(PUBLISHED, j.getString("matchId"));
                if (match != null) joined.add(matchDetail(call, match));
            }
            JSONObject data = data("pageList", joined);
            data.put("totalCount", joined.size());
            return data;
        });
        server.routeNamed("GetDayRankPageRequest", call -> {
            long userId = call.userId();
            JSONObject group = group(call);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : members(call, group.getLongValue("groupId"))) {
                final long member = m.getLongValue("userId");
                int steps = todaySteps(call, member);
                JSONObject row = new JSONObject(true);
                row.put("id", member);
                row.put("userid", member);
                row.put("nickName", m.getString("nickName"));
                row.put("headImg", "");
                row.put("steps", steps);
                row.put("likeTimes", 0);
                rows.add(row);
            }
            rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("steps")));
            JSONObject data = data("pageList", rows);
            data.put("totalCount", rows.size());
            data.put("groupId", group.getLongValue("groupId"));
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getLongValue("userid") != userId) continue;
                data.put("ranking", i + 1);
                data.put("userRank", rows.get(i)); // the asking member's own row (RankFragment's header)
            }
            return data;
        });
        server.routeNamed("SendCommentRequest", call -> {
            long userId = call.userId();
            JSONObject group = group(call);
            long id = call.server.store.nextId("comment", 1);
            JSONObject comment = new JSONObject(true);
            comment.put("commentId", id);
            comment.put("groupId", group.getLongValue("groupId"));
            comment.put("userId", userId);
            comment.put("nickName", nickName(call, userId));
            comment.put("content", call.require("content"));
            comment.put("created", System.currentTimeMillis());
            comment.put("likers", new JSONArray());
            call.server.store.put(COMMENTS, String.valueOf(id), comment);
            return comment(comment, userId);
        });
        server.routeNamed("GetGroupCommentListRequest", call -> {
            final long userId = call.userId();
            final long groupId = group(call).getLongValue("groupId");
            final long before = call.longParam("timestamp", 0);
            List<JSONObject> found = call.server.store.find(COMMENTS, c -> c.getLongValue("groupId") == groupId
                    && (before <= 0 || c.getLongValue("created") < before));
            found.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("created")));
            JSONArray list = new JSONArray();
            for (JSONObject c : found) list.add(comment(c, userId));
            JSONObject data = data("messages", list);
            JSONObject group = group(call);
            data.put("groupContent", group.getString("notice"));
            data.put("groupContentTime", group.getLongValue("noticeTime"));
            data.put("ownerNickName", nickName(call, group.getLongValue("owner")));
            data.put("ownerHeadImg", "");
            data.put("lasttimestamp", found.isEmpty() ? 0 : found.get(found.size() - 1).getLongValue("created"));
            return data;
        });
        server.routeNamed("SendGroupAnnouncementRequest", call -> {
            JSONObject group = group(call);
            if (group.getLongValue("owner") != call.userId()) throw new ApiException(403, "only the group owner posts the notice");
            group.put("notice", call.require("content"));
            group.put("noticeTime", System.currentTimeMillis());
            call.server.store.put(GROUPS, group.getString("groupId"), group);
            return new JSONObject();
        });
        server.routeNamed("ThumbCommentRequest", call -> {
            long userId = call.userId();
            JSONObject comment = call.server.store.get(COMMENTS, call.require("commentId"));
            if (comment == null) throw new ApiException(404, "no such comment");
            JSONArray likers = comment.getJSONArray("likers");
            if (!likers.contains(userId)) likers.add(userId);
            call.server.store.put(COMMENTS, comment.getString("commentId"), comment);
            return comment(comment, userId);
        });
        server.routeNamed("QueryGroupMessageByTsRequest", call -> {
            final long userId = call.userId();
            final long ts = call.longParam("ts", 0);
            final boolean newer = call.longParam("direction", 0) == 0;
            List<JSONObject> found = call.server.store.find(MESSAGES, m -> m.getLongValue("userId") == userId
                    && (newer ? m.getLongValue("updateTime") > ts : ts <= 0 || m.getLongValue("updateTime") < ts));
            found.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("updateTime")));
            if (found.size() > 20) found = found.subList(0, 20);
            for (JSONObject m : found) {
                m.put("read", true);
                call.server.store.put(MESSAGES, m.getString("id"), m);
            }
            JSONObject data = data("groupMessages", found);
            data.put("firstTs", found.isEmpty() ? ts : found.get(0).getLongValue("updateTime"));
            data.put("lastTs", found.isEmpty() ? ts : found.get(found.size() - 1).getLongValue("updateTime"));
            return data;
        });
        server.routeNamed("SyncNewGroupMessageRequest", call -> {
            final long userId = call.userId();
            JSONArray ids = call.body.getJSONArray("msgIdList");
            JSONArray list = new JSONArray();
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject m = call.server.store.get(MESSAGES, String.valueOf(id));
                if (m != null && m.getLongValue("userId") == userId) list.add(m);
            }
            return data("groupMessages", list);
        });
    }

    /** Adds the user to the group and tells every member (the joiner too) in a group message. */
    private static void join(Call call, JSONObject group, long userId) throws ApiException {
        long groupId = group.getLongValue("groupId");
        JSONObject member = new JSONObject(true);
        member.put("groupId", groupId);
        member.put("userId", userId);
        member.put("nickName", nickName(call, userId));
        member.put("joined", System.currentTimeMillis());
        call.server.store.put(MEMBERS, groupId + ":" + userId, member);
        long now = System.currentTimeMillis();
        for (JSONObject m : members(call, groupId)) {
            long id = call.server.store.nextId("group_message", 1);
            JSONObject message = new JSONObject(true);
            message.put("id", id);
            message.put("title", group.getString("name"));
            message.put("content", member.getString("nickName") + " joined " + group.getString("name"));
            message.put("groupId", groupId);
            message.put("userId", m.getLongValue("userId"));
            message.put("type", 1);
            message.put("groupType", "1");
            message.put("createTime", now);
            message.put("updateTime", now);
            call.server.store.put(MESSAGES, String.valueOf(id), message);
        }
    }

    private static JSONObject publishedMatch(Call call) throws ApiException {
        JSONObject match = call.server.store.get(PUBLISHED, call.require("matchId"));
        if (match == null) throw new ApiException(404, "no such competition");
        return match;
    }

    /** A published competition with the number of groups in it. */
    private static JSONObject matchDetail(Call call, JSONObject match) {
        final long id = match.getLongValue("id");
        JSONObject info = new JSONObject(true);
        info.putAll(match);
        info.put("joinGroups", call.server.store.find(MATCHES, m -> m.getLongValue("matchId") == id).size());
        return data("matchInfo", info);
    }

    private static List<JSONObject> members(Call call, final long groupId) {
        return call.server.store.find(MEMBERS, m -> m.getLongValue("groupId") == groupId);
    }

    private static JSONObject group(Call call) throws ApiException {
        JSONObject group = call.server.store.get(GROUPS, call.require("groupId"));
        if (group == null) throw new ApiException(404, "no such group");
        return group;
    }

    /** The group as the caller sees it: member count and whether the caller is in it. */
    private static JSONObject view(Call call, JSONObject group) throws ApiException {
        JSONObject view = new JSONObject(true);
        view.putAll(group);
        view.put("memberNumber", members(call, group.getLongValue("groupId")).size());
        view.put("isJoined", call.server.store.get(MEMBERS, group.getString("groupId") + ":" + call.userId()) != null);
        return view;
    }

    private static JSONObject comment(JSONObject stored, long userId) {
        JSONObject view = new JSONObject(true);
        view.putAll(stored);
        JSONArray likers = stored.getJSONArray("likers");
        view.remove("likers");
        view.put("likeTimes", likers.size());
        view.put("isLike", likers.contains(userId));
        return view;
    }

    private static String nickName(Call call, long userId) {
        JSONObject user = call.server.store.get("users", String.valueOf(userId));
        String name = user == null ? null : user.getString("name");
        if (name == null && user != null) name = user.getString("nickname");
        return name != null ? name : "user" + userId;
    }

    /** The member's steps today: the latest of the day's uploaded records, which hold running totals. */
    private static int todaySteps(Call call, final long userId) {
        final String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        JSONObject latest = null;
        for (JSONObject r : call.server.store.find(Home.STEPS, r -> r.getLongValue("userId") == userId
                && String.valueOf(r.getString("measurementTime")).startsWith(day))) {
            if (latest == null || r.getString("measurementTime").compareTo(latest.getString("measurementTime")) > 0) latest = r;
        }
        return latest == null ? 0 : latest.getIntValue("step");
    }

    private static JSONObject data(String key, Object value) {
        JSONObject data = new JSONObject(true);
        data.put(key, value);
        return data;
    }
}
