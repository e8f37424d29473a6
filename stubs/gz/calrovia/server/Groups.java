package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's personal-group endpoints (see CalroviaServer), named by the group
 * manager's request classes: groups users create, find by name and join; their members' step
 * ranking of the day, week and month (from the step records members upload, see Home); the owner's notice; the comment feed with likes; and the
 * group messages (a join) each member reads; the competitions the operator publishes (one, a week's
 * group step contest, is published when the store has none), which a group's owner enters, and
 * their awards, which a member claims once the competition is over and the group met its goal; the
 * owner's edits of the group (name, introduction, cover, labels, place), a member leaving, the owner
 * handing the group over (or dissolving it, left alone), posts deleted (by their author or the
 * owner) and reported (kept for the operators); the member list (the owner in it, and apart).
 * Everything is stored and comes back as stored.
 * Each member's row of a day's ranking keeps its id, which members like (the likes come back with
 * the ranking and in the row's list of likers); a competition ranks its groups by their members'
 * average steps on its days. The group labels offered are those the operations console publishes (the file
 * group-labels.json in the data directory, an array of names); so are the banners (banners.json, see Published).
 */
public class Groups {
    static final String GROUPS = "groups";
    static final String MEMBERS = "group_members";
    static final String COMMENTS = "group_comments";
    static final String MESSAGES = "group_messages";
    static final String MATCHES = "group_matches";
    static final String PUBLISHED = "matches";
    static final String RANKS = "group_day_ranks";
    static final String RANK_LIKES = "group_rank_likes";
    static final String REPORTS = "group_comment_reports";
    static final String AWARDS = "group_match_awards";

    interface Edit {
        void apply(Call call, JSONObject group) throws ApiException;
    }

    /** A change only the group's owner may make to the stored group. */
    private static void ownerEdit(CalroviaServer server, String request, Edit edit) {
        server.routeNamed(request, call -> {
            JSONObject group = group(call);
            if (group.getLongValue("owner") != call.userId()) throw new ApiException(403, "only the group owner edits the group");
            edit.apply(call, group);
            group.put("updateTime", System.currentTimeMillis());
            call.server.store.put(GROUPS, group.getString("groupId"), group);
            return new JSONObject();
        });
    }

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
            List<JSONObject> ranks = matchRanks(call, match);
            data.put("rankList", ranks);
            data.put("totalCount", ranks.size());
            JSONObject mine = ranks.stream().filter(r -> r.getLongValue("groupId") == groupId).findFirst().orElse(null);
            data.put("myGroupRankInfo", mine == null ? null : Store.copy(mine)); // a copy: fastjson writes a repeated object as a $ref
            data.getJSONObject("matchInfo").put("result", mine == null ? 0 : mine.getDoubleValue("result"));
            data.put("awardInfo", award(call, match, groupId, mine));
            return data;
        });
        // a member claims the group's award of a competition that is over and whose goal the group met
        server.routeNamed("GetGainAwardRequest", call -> {
            JSONObject group = group(call);
            if (call.server.store.get(MEMBERS, group.getString("groupId") + ":" + call.userId()) == null) throw new ApiException(403, "not a member of the group");
            JSONObject match = publishedMatch(call);
            final long groupId = group.getLongValue("groupId");
            JSONObject rank = matchRanks(call, match).stream().filter(r -> r.getLongValue("groupId") == groupId).findFirst().orElse(null);
            if (award(call, match, groupId, rank).getIntValue("status") != 1) throw new ApiException(400, "the award is not to be claimed");
            JSONObject claim = new JSONObject(true);
            claim.put("groupId", groupId);
            claim.put("matchId", match.getLongValue("id"));
            claim.put("userId", call.userId());
            claim.put("time", System.currentTimeMillis());
            call.server.store.put(AWARDS, groupId + ":" + match.getString("id"), claim);
            return award(call, match, groupId, rank);
        });
        server.routeNamed("GetMatchRankListRequest", call -> {
            final long groupId = call.longParam("groupId", 0);
            List<JSONObject> ranks = matchRanks(call, publishedMatch(call));
            int size = (int) Math.max(1, call.longParam("pageSize", 20)), page = (int) Math.max(1, call.longParam("pageNum", 1));
            JSONObject data = data("pageList", ranks.subList(Math.min(ranks.size(), (page - 1) * size), Math.min(ranks.size(), page * size)));
            data.put("myGroupRankInfo", ranks.stream().filter(r -> r.getLongValue("groupId") == groupId).findFirst().map(Store::copy).orElse(null));
            data.put("totalCount", ranks.size());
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
        server.routeNamed("GetContestListRequest", call -> {
            final long groupId = group(call).getLongValue("groupId");
            JSONArray list = new JSONArray();
            for (JSONObject j : call.server.store.find(MATCHES, m -> m.getLongValue("groupId") == groupId)) {
                JSONObject match = call.server.store.get(PUBLISHED, j.getString("matchId"));
                if (match == null) continue;
                JSONObject info = matchDetail(call, match).getJSONObject("matchInfo");
                JSONObject contest = new JSONObject(true);
                contest.put("id", match.getLongValue("id"));
                contest.put("groupId", groupId);
                contest.put("matchName", match.getString("title"));
                contest.put("beginDate", match.getLongValue("beginDate"));
                contest.put("endDate", match.getLongValue("endDate"));
                contest.put("matchIntroduction", match.getString("brief"));
                contest.put("rewardIntroduction", match.getString("awardIntro"));
                contest.put("participators", info.getIntValue("joinGroups") + " groups");
                contest.put("matchType", 1);
                contest.put("status", info.getIntValue("matchStatus") == 4 ? 3 : info.getIntValue("matchStatus"));
                list.add(contest);
            }
            return data("pageList", list);
        });
        server.routeNamed("GetContestDetailRequest", call -> {
            // the members of the groups in the competition by their steps on its days; a personal
            // group has no sub-groups, so the sub-group ranking is empty
            JSONObject match = publishedMatch(call);
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject joined : call.server.store.find(MATCHES, m -> m.getLongValue("matchId") == match.getLongValue("id"))) {
                for (JSONObject m : members(call, joined.getLongValue("groupId"))) {
                    int steps = matchSteps(call, match, m.getLongValue("userId"));
                    JSONObject user = new JSONObject(true);
                    user.put("id", users.size() + 1);
                    user.put("groupId", joined.getLongValue("groupId"));
                    user.put("matchId", match.getLongValue("id"));
                    user.put("userId", m.getLongValue("userId"));
                    user.put("nickName", m.getString("nickName"));
                    user.put("headImg", "");
                    user.put("steps", steps);
                    users.add(user);
                }
            }
            users.sort(Comparator.comparingInt((JSONObject u) -> -u.getIntValue("steps")));
            JSONObject data = data("userMatchRankList", users);
            data.put("groupMatchRankList", new JSONArray());
            return data;
        });
        server.routeNamed("GetTeamRankTopRequest", call -> {
            // the Mine tab's group entry: shown unless the operations console turns it off (the
            // file team-rank.json in the data directory, {"flag": false})
            java.io.File console = new java.io.File(call.server.store.dir(), "team-rank.json");
            return console.exists() ? JSONObject.parseObject(new String(java.nio.file.Files.readAllBytes(console.toPath()), "UTF-8")) : data("flag", true);
        });
        server.routeNamed("GetGroupBannerRequest", call -> { // the banners the console publishes for the place (position) asked
            JSONArray list = new JSONArray();
            for (Object o : Published.forUser(call, "banners.json")) {
                if (((JSONObject) o).getLongValue("position") == call.longParam("position", 0)) list.add(o);
            }
            return data("list", list);
        });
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
            JSONObject group = group(call);
            JSONObject data = data("group", view(call, group));
            JSONArray matches = new JSONArray();
            for (JSONObject j : call.server.store.find(MATCHES, m -> m.getLongValue("groupId") == group.getLongValue("groupId"))) {
                JSONObject match = call.server.store.get(PUBLISHED, j.getString("matchId"));
                if (match != null) matches.add(groupMatch(call, match, group.getLongValue("groupId")));
            }
            data.put("matchList", matches);
            return data;
        });
        server.routeNamed("GetJoinedMatchListRequest", call -> {
            final long groupId = group(call).getLongValue("groupId");
            JSONArray joined = new JSONArray();
            for (JSONObject j : call.server.store.find(MATCHES, m -> m.getLongValue("groupId") == groupId)) {
                JSONObject match = call.server.store.get(PUBLISHED, j.getString("matchId"));
                if (match != null) joined.add(groupMatch(call, match, groupId));
            }
            JSONObject data = data("pageList", joined);
            data.put("totalCount", joined.size());
            return data;
        });
        server.routeNamed("GetDayRankPageRequest", call -> {
            long userId = call.userId();
            JSONObject group = group(call);
            final String day = today();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : members(call, group.getLongValue("groupId"))) {
                final long member = m.getLongValue("userId");
                JSONObject row = rankRow(call, group.getLongValue("groupId"), member, day);
                row.put("nickName", m.getString("nickName"));
                row.put("steps", todaySteps(call, member));
                rows.add(row);
            }
            rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("steps")));
            JSONObject data = data("pageList", page(call, rows, 20));
            data.put("totalCount", rows.size());
            data.put("groupId", group.getLongValue("groupId"));
            JSONArray liked = new JSONArray();
            for (JSONObject row : rows) {
                if (call.server.store.get(RANK_LIKES, row.getLongValue("id") + ":" + userId) != null) liked.add(data("rankId", row.getLongValue("id")));
            }
            data.put("likeRanks", liked);
            return withUserRank(data, rows, userId);
        });
        server.routeNamed("GetWeekRankPageRequest", call -> periodRankPage(call, java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)));
        server.routeNamed("GetMonthRankPageRequest", call -> periodRankPage(call, java.time.LocalDate.now().withDayOfMonth(1)));
        server.routeNamed("ThumbTopListItemPersonalRequest", call -> {
            long userId = call.userId();
            JSONObject rank = call.server.store.find(RANKS, r -> String.valueOf(r.getLongValue("id")).equals(call.param("rankId")))
                    .stream().findFirst().orElseThrow(() -> new ApiException(404, "no such rank"));
            if (call.server.store.get(MEMBERS, rank.getLongValue("groupId") + ":" + userId) == null) throw new ApiException(403, "not a member of the group");
            JSONObject like = new JSONObject(true);
            like.put("rankId", rank.getLongValue("id"));
            like.put("groupId", rank.getLongValue("groupId"));
            like.put("rankedUserId", rank.getLongValue("userId"));
            like.put("userId", userId);
            like.put("time", System.currentTimeMillis());
            if (call.server.store.get(RANK_LIKES, rank.getLongValue("id") + ":" + userId) == null) {
                call.server.store.put(RANK_LIKES, rank.getLongValue("id") + ":" + userId, like);
            }
            return new JSONObject();
        });
        server.routeNamed("GetThumbListPersonalRequest", call -> {
            // the app sends the liked rank row's id under userId (GroupSupportMeActivity's USERID extra)
            final long groupId = group(call).getLongValue("groupId");
            final long rankId = Long.parseLong(call.require("userId"));
            List<JSONObject> likes = call.server.store.find(RANK_LIKES, l -> l.getLongValue("groupId") == groupId && l.getLongValue("rankId") == rankId);
            likes.sort(Comparator.comparingLong((JSONObject l) -> -l.getLongValue("time")));
            JSONArray list = new JSONArray();
            for (JSONObject l : likes) {
                JSONObject liker = new JSONObject(true);
                liker.put("userId", l.getLongValue("userId"));
                liker.put("username", nickName(call, l.getLongValue("userId")));
                liker.put("headimage", "");
                liker.put("time", l.getLongValue("time"));
                list.add(liker);
            }
            return data("pageList", list);
        });
        server.routeNamed("GetGroupMembersRequest", call -> {
            JSONObject group = group(call);
            List<JSONObject> all = members(call, group.getLongValue("groupId"));
            int size = (int) call.longParam("pageSize", 20), page = (int) Math.max(1, call.longParam("pageNum", 1));
            JSONArray list = new JSONArray();
            JSONObject owner = null;
            for (JSONObject m : all) {
                JSONObject member = new JSONObject(true);
                member.put("userId", m.getLongValue("userId"));
                member.put("nickname", m.getString("nickName"));
                member.put("headImg", "");
                if (m.getLongValue("userId") == group.getLongValue("owner")) owner = Store.copy(member); // a copy: fastjson writes a repeated object as a $ref
                list.add(member);
            }
            JSONObject data = data("pageList", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
            data.put("owner", owner);
            data.put("groupId", group.getLongValue("groupId"));
            data.put("pageNum", page);
            data.put("totalCount", all.size());
            return data;
        });
        server.routeNamed("GetGroupLabelRequest", call -> data("labels", published(call, "group-labels.json")));
        server.routeNamed("GetGroupInCityRequest", call -> {
            final String province = call.param("province"), city = call.param("city");
            final double lat = call.body.getDoubleValue("latitude"), lon = call.body.getDoubleValue("longitude");
            List<JSONObject> found = call.server.store.find(GROUPS, g -> g.getString("city") != null
                    && (g.getString("city").equals(city) || g.getString("city").equals(province)));
            found.sort(Comparator.comparingDouble((JSONObject g) -> Math.hypot(g.getDoubleValue("latitude") - lat, g.getDoubleValue("longitude") - lon)));
            int size = (int) Math.max(1, call.longParam("pageSize", 20)), page = (int) Math.max(1, call.longParam("pageNum", 1));
            JSONArray list = new JSONArray();
            for (JSONObject g : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) list.add(view(call, g));
            JSONObject data = data("pageList", list);
            data.put("totalCount", found.size());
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
            if (group.containsKey("notice")) { // a group whose owner set no notice has none to send
                data.put("groupContent", group.getString("notice"));
                data.put("groupContentTime", group.getLongValue("noticeTime"));
            }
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
        // the owner makes the group private or public again
        server.routeNamed("EditGroupPrivateRequest", call -> {
            JSONObject group = group(call);
            if (group.getLongValue("owner") != call.userId()) throw new ApiException(403, "only the group owner sets its privacy");
            group.put("isPrivate", call.boolParam("isPrivate"));
            call.server.store.put(GROUPS, group.getString("groupId"), group);
            return new JSONObject();
        });
        // the owner edits the group's name (one no other group has), introduction, cover, labels and place
        ownerEdit(server, "EditGroupNameRequest", (call, group) -> {
            final String name = call.require("groupName");
            if (!call.server.store.find(GROUPS, g -> name.equals(g.getString("name")) && g.getLongValue("groupId") != group.getLongValue("groupId")).isEmpty()) {
                throw new ApiException(409, "group name already taken");
            }
            group.put("name", name);
        });
        ownerEdit(server, "EditGroupIntroRequest", (call, group) -> group.put("introduction", call.require("introduction")));
        ownerEdit(server, "EditGroupCoverRequest", (call, group) -> group.put("logoUrl", call.require("logoUrl")));
        ownerEdit(server, "EditGroupLabelRequest", (call, group) -> group.put("labels", call.body.getJSONArray("labels")));
        ownerEdit(server, "EditGroupPOIRequest", (call, group) -> {
            for (String key : new String[]{"province", "city", "area"}) group.put(key, call.param(key));
            group.put("latitude", call.body.getDoubleValue("latitude"));
            group.put("longitude", call.body.getDoubleValue("longitude"));
        });
        // a member (not the owner) leaves the group, from its personal or its enterprise info page
        CalroviaServer.Handler exit = call -> {
            long userId = call.userId();
            JSONObject group = group(call);
            if (group.getLongValue("owner") == userId) throw new ApiException(403, "the owner hands the group over to leave it");
            String key = group.getString("groupId") + ":" + userId;
            if (call.server.store.get(MEMBERS, key) == null) throw new ApiException(404, "not a member of the group");
            call.server.store.remove(MEMBERS, key);
            return new JSONObject();
        };
        server.routeNamed("ExitPersonalGroupRequest", exit);
        server.routeNamed("ExitEnterpriseGroupRequest", exit);
        // the owner leaves: the group goes to the member named (newOwnerId), or, with none (0), is
        // dissolved, which only an owner left alone may do
        server.routeNamed("OwnerExitPersonalGroupRequest", call -> {
            long userId = call.userId();
            JSONObject group = group(call);
            if (group.getLongValue("owner") != userId) throw new ApiException(403, "only the group owner hands it over");
            long next = call.longParam("newOwnerId", 0);
            String groupId = group.getString("groupId");
            if (next == 0) {
                if (members(call, group.getLongValue("groupId")).size() > 1) throw new ApiException(400, "choose the group's next owner");
                call.server.store.remove(GROUPS, groupId);
            } else {
                if (next == userId || call.server.store.get(MEMBERS, groupId + ":" + next) == null) throw new ApiException(404, "the next owner is not a member of the group");
                group.put("owner", next);
                group.put("updateTime", System.currentTimeMillis());
                call.server.store.put(GROUPS, groupId, group);
            }
            call.server.store.remove(MEMBERS, groupId + ":" + userId);
            return new JSONObject();
        });
        // the post's author or the group's owner deletes a post
        server.routeNamed("DeleteCommentRequest", call -> {
            long userId = call.userId();
            JSONObject comment = call.server.store.get(COMMENTS, call.require("commentId"));
            if (comment == null) throw new ApiException(404, "no such comment");
            JSONObject group = call.server.store.get(GROUPS, comment.getString("groupId"));
            if (comment.getLongValue("userId") != userId && (group == null || group.getLongValue("owner") != userId)) {
                throw new ApiException(403, "only the author or the group owner deletes a post");
            }
            call.server.store.remove(COMMENTS, comment.getString("commentId"));
            return new JSONObject();
        });
        // a member reports a post: the report is kept for the operators (one per user and post)
        server.routeNamed("ReportCommentRequest", call -> {
            long userId = call.userId();
            JSONObject comment = call.server.store.get(COMMENTS, call.require("commentId"));
            if (comment == null) throw new ApiException(404, "no such comment");
            JSONObject report = new JSONObject(true);
            report.put("commentId", comment.getLongValue("commentId"));
            report.put("groupId", comment.getLongValue("groupId"));
            report.put("userId", userId);
            report.put("time", System.currentTimeMillis());
            call.server.store.put(REPORTS, comment.getString("commentId") + ":" + userId, report);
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

    /**
     * A published competition with the number of groups in it, its state by the server's clock (1
     * not begun, 2 running, 4 over) and that clock (currentDate), which the app counts down from.
     */
    private static JSONObject matchDetail(Call call, JSONObject match) {
        final long id = match.getLongValue("id");
        long now = System.currentTimeMillis();
        JSONObject info = new JSONObject(true);
        info.putAll(match);
        info.put("joinGroups", call.server.store.find(MATCHES, m -> m.getLongValue("matchId") == id).size());
        info.put("matchStatus", now < match.getLongValue("beginDate") ? 1 : now <= match.getLongValue("endDate") ? 2 : 4);
        info.put("currentDate", now);
        info.put("unit", match.getString("goalUnit"));
        return data("matchInfo", info);
    }

    /** A competition the group is in, with the group's result on its days and its award (the rows of the group page and of its competitions). */
    private static JSONObject groupMatch(Call call, JSONObject match, final long groupId) {
        JSONObject rank = matchRanks(call, match).stream().filter(r -> r.getLongValue("groupId") == groupId).findFirst().orElse(null);
        JSONObject data = matchDetail(call, match);
        data.getJSONObject("matchInfo").put("result", rank == null ? 0 : rank.getDoubleValue("result"));
        data.put("awardInfo", award(call, match, groupId, rank));
        return data;
    }

    /**
     * The group's award of the competition: 2 claimed, 1 to be claimed (the competition is over
     * and the group's result, the steps a member, reached the goal), else 0.
     */
    private static JSONObject award(Call call, JSONObject match, long groupId, JSONObject rank) {
        int status = 0;
        if (call.server.store.get(AWARDS, groupId + ":" + match.getString("id")) != null) {
            status = 2;
        } else if (rank != null && System.currentTimeMillis() > match.getLongValue("endDate")
                && rank.getDoubleValue("result") >= match.getDoubleValue("goalValue")) {
            status = 1;
        }
        JSONObject award = data("status", status);
        award.put("awardDesc", match.getString("awardIntro"));
        return award;
    }

    /**
     * The groups in the competition, best first: each group's result is its members' steps on the
     * competition's days a member (their average), the measure of the goal (goalValue is a user's
     * goal) that the rows' bars show and the award asks for.
     */
    private static List<JSONObject> matchRanks(Call call, JSONObject match) {
        final long matchId = match.getLongValue("id");
        List<JSONObject> ranks = new ArrayList<>();
        for (JSONObject joined : call.server.store.find(MATCHES, m -> m.getLongValue("matchId") == matchId)) {
            JSONObject group = call.server.store.get(GROUPS, joined.getString("groupId"));
            if (group == null) continue;
            double result = 0;
            List<JSONObject> members = members(call, group.getLongValue("groupId"));
            for (JSONObject m : members) result += matchSteps(call, match, m.getLongValue("userId"));
            result /= Math.max(1, members.size());
            JSONObject rank = new JSONObject(true);
            rank.put("groupId", group.getLongValue("groupId"));
            rank.put("groupName", group.getString("name"));
            rank.put("groupImg", group.getString("logoUrl"));
            rank.put("result", result);
            ranks.add(rank);
        }
        ranks.sort(Comparator.comparingDouble((JSONObject r) -> -r.getDoubleValue("result")));
        for (int i = 0; i < ranks.size(); i++) ranks.get(i).put("rank", i + 1);
        return ranks;
    }

    /**
     * A page (page, pagesize) of the group's ranking by its members' steps from the first day given
     * (this week's Monday, this month's first) to today; these rankings take no likes.
     */
    private static JSONObject periodRankPage(Call call, java.time.LocalDate first) throws ApiException {
        JSONObject group = group(call);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : members(call, group.getLongValue("groupId"))) {
            JSONObject row = new JSONObject(true);
            row.put("userId", m.getLongValue("userId"));
            row.put("nickName", m.getString("nickName"));
            row.put("headImg", "");
            row.put("steps", steps(call, m.getLongValue("userId"), first.toString(), today()));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("steps")));
        JSONObject data = data("pageList", page(call, rows, 30));
        data.put("totalCount", rows.size());
        data.put("groupId", group.getLongValue("groupId"));
        data.put("likeRanks", new JSONArray());
        return withUserRank(data, rows, call.userId());
    }

    /** The page of the rows the request asks for ("pagesize"/"page", lowercase in the rank requests). */
    private static List<JSONObject> page(Call call, List<JSONObject> rows, long defaultSize) {
        int size = (int) Math.max(1, call.longParam("pagesize", defaultSize)), page = (int) Math.max(1, call.longParam("page", 1));
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    /** The caller's place in the ranking (ranking) and row (userRank, with userid). */
    private static JSONObject withUserRank(JSONObject data, List<JSONObject> rows, long userId) {
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            if (row.getLongValue("userId") != userId) continue;
            data.put("ranking", i + 1);
            JSONObject mine = new JSONObject(true);
            mine.putAll(row);
            mine.remove("userId");
            mine.put("userid", userId);
            data.put("userRank", mine);
        }
        return data;
    }

    /** The user's steps on the competition's days (each day's latest uploaded record holds the day's total). */
    private static int matchSteps(Call call, JSONObject match, long userId) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        return steps(call, userId, format.format(new java.util.Date(match.getLongValue("beginDate"))),
                format.format(new java.util.Date(match.getLongValue("endDate"))));
    }

    /** The user's steps on the days from first to last (yyyy-MM-dd), from each day's latest uploaded record. */
    private static int steps(Call call, long userId, String first, String last) {
        int steps = 0;
        for (java.util.Map.Entry<String, JSONObject> day : Challenges.dayTotals(call, userId).entrySet()) {
            if (day.getKey().compareTo(first) >= 0 && day.getKey().compareTo(last) <= 0) steps += day.getValue().getIntValue("step");
        }
        return steps;
    }

    /** The member's rank row of the day in the group: its id is kept, so likes stay with it. */
    private static JSONObject rankRow(Call call, long groupId, long userId, String day) {
        String key = groupId + ":" + userId + ":" + day;
        JSONObject rank = call.server.store.get(RANKS, key);
        if (rank == null) {
            rank = new JSONObject(true);
            rank.put("id", call.server.store.nextId("group_rank", 1));
            rank.put("groupId", groupId);
            rank.put("userId", userId);
            rank.put("day", day);
            call.server.store.put(RANKS, key, rank);
        }
        final long id = rank.getLongValue("id");
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("userId", userId);
        row.put("headImg", "");
        row.put("likeTimes", call.server.store.find(RANK_LIKES, l -> l.getLongValue("rankId") == id).size());
        return row;
    }

    /** What the operations console publishes in the named file of the data directory (an array); none without it. */
    static JSONArray published(Call call, String file) throws java.io.IOException {
        java.io.File console = new java.io.File(call.server.store.dir(), file);
        return console.exists() ? JSONArray.parseArray(new String(java.nio.file.Files.readAllBytes(console.toPath()), "UTF-8")) : new JSONArray();
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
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
        final String day = today();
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
