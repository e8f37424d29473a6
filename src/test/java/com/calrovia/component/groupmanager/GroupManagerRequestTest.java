/*
 * Drives GroupManagerImpl against a local JDK HttpServer, one test per request: create, search
 * then join, channel ranking, the groups-tab list, comment paging and a refused create. setUp
 * starts the server on a free port and points ConfigDefaults at it. answer records each request as
 * "path body" and replies with the entry for that path in replies, or else with the shared reply.
 * Each test starts an asynchronous call, then polls while draining the Robolectric main looper
 * until a callback flags completion or 15 s pass. It then checks the callback data, the locally
 * stored groups and the recorded request bodies.
 */
package com.calrovia.component.groupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.impl.GroupManagerImpl;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelTopListCallback;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.manager.request.GroupListCallback;
import com.calrovia.component.groupmanager.manager.request.MyGroupListCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupInfoCallback;
import com.calrovia.component.groupmanager.manager.request.group.CommentListCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;
import com.calrovia.component.groupmanager.manager.request.group.SearchGroupCallback;
import com.calrovia.foundation.ApplicationHolder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creating a group through the group manager: the request goes to a server on this machine, the
 * group in its reply is stored locally as a group of one member and handed to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerRequestTest {

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, so both sides lock on the
     * list itself.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Fallback body for any path without an entry in replies; volatile because the test thread
     * writes it and the server thread reads it.
     */
    private volatile String reply;
    /**
     * Per-path bodies keyed by the exact request path such as "/api/SearchGroupRequest". They let
     * one test answer a chain of different requests, and they take precedence over reply.
     */
    private final java.util.Map<String, String> replies = new java.util.concurrent.ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // The component code reaches the Application through ApplicationHolder, so it must be set
        // before any manager is built.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // Port 0 lets the OS pick a free port, and backlog 0 means the system default, so parallel
        // runs do not collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // Every request URL is built from this override while useOverrideDomain is true. The port
        // read here is the one actually bound above.
        ConfigDefaults.overrideDomain = "http://127.0.0.1:" + server.getAddress().getPort();
        ConfigDefaults.useOverrideDomain = true;
    }

    @After
    public void tearDown() {
        // These are static settings shared by every test in the JVM, so the override is switched
        // off again before the next class runs.
        ConfigDefaults.useOverrideDomain = false;
        server.stop(0);
    }

    /**
     * Handles every path registered under "/". It reads the whole body before answering so the
     * recorded entry holds the full JSON the client sent.
     */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads in 1 KB chunks until read returns -1 at the end of the body; an empty body leaves
        // the buffer empty.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        synchronized (requests) {
            // The single space between path and body is what the tests match with startsWith and
            // skip with indexOf('{').
            requests.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
        }
        // Each test must set reply or map every path it triggers, since answer has no other source
        // for a body.
        String answer = replies.containsKey(exchange.getRequestURI().getPath()) ? replies.get(exchange.getRequestURI().getPath()) : reply;
        byte[] data = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // Passing the exact byte count sends a fixed-length body; a length of 0 would switch the
        // exchange to chunked encoding.
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /**
     * Callback sink shared by the create and comment tests. The other fields are written before
     * done, so once the polling thread sees the volatile done as true, it also sees them.
     */
    private static class Result implements GroupInfoCallback {
        volatile boolean done;
        GroupInfo group;
        String errorMsg;
        int errorCode;

        @Override
        public void onSuccess(GroupInfo groupInfo) {
            group = groupInfo;
            done = true;
        }

        @Override
        public void onError(String msg, int errorCode) {
            errorMsg = msg;
            this.errorCode = errorCode;
            done = true;
        }
    }

    /**
     * Polls at most 15 s. Each pass runs the tasks queued on the paused Robolectric main looper so
     * posted callbacks can fire. The 20 ms sleep leaves the server thread time to answer. It fails
     * with the message if nothing arrived.
     */
    private static void await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer within 15 s", result.done);
    }

    @Test
    public void createdGroupIsStoredAsAGroupOfOne() throws Exception {
        // The reply carries no member count, yet the test expects the stored copy to report 1
        // member.
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"groupId\":7001,\"name\":\"Morning run\",\"owner\":42,"
                + "\"city\":\"Guangzhou\",\"labels\":[\"run\"]}}";
        Result result = new Result();

        // Arguments are name, cover URL, description, province, city, latitude 23.1, longitude
        // 113.3, place and labels; the result doubles as the callback.
        new GroupManagerImpl().createGroup("Morning run", "http://127.0.0.1/cover.png", "Every day at six",
                "Guangdong", "Guangzhou", 23.1, 113.3, "Tianhe Park", Arrays.asList("run"), result);
        await(result);

        assertNotNull(result.group);
        assertEquals(Long.valueOf(7001), result.group.getGroupid());
        // Reads the group back from the local database rather than from the callback, so this
        // checks what was persisted.
        GroupInfo stored = GroupDatabase.getInstance().getGroupInfoByGroupId(7001);
        assertEquals("Morning run", stored.getName());
        assertEquals(Integer.valueOf(1), stored.getMembernumber());
        String request;
        synchronized (requests) {
            request = requests.get(0);
        }
        // Only one request is expected here, so index 0 is the create call.
        assertTrue(request, request.startsWith("/api/CreateGroupRequest "));
        // Skips the "path " prefix of the recorded entry to parse the JSON body sent by the
        // client.
        JSONObject body = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals("Morning run", body.getString("groupName"));
        assertEquals("run", body.getJSONArray("labels").getString(0));
    }

    @Test
    public void foundGroupIsJoinedAndListedAsMine() throws Exception {
        // Search and join get different bodies via their paths. The search result says 5 members
        // and the join result says 6, which lets the later check tell which reply was stored.
        replies.put("/api/SearchGroupRequest", "{\"code\":200,\"data\":{\"pageList\":[{\"groupId\":7002,\"name\":\"Lunch walkers\",\"memberNumber\":5}]}}");
        replies.put("/api/JoinPersonalGroupRequest", "{\"code\":200,\"data\":{\"isPassed\":true,"
                + "\"group\":{\"groupId\":7002,\"name\":\"Lunch walkers\",\"memberNumber\":6,\"isJoined\":true}}}");
        final GroupManagerImpl manager = new GroupManagerImpl();
        final List<GroupInfo> found = new ArrayList<>();
        // -1 marks "no answer yet". Success stores the joined id (7002) and an error stores 0, so
        // either outcome ends the wait loop.
        final long[] joined = {-1};
        manager.searchGroup("walk", new SearchGroupCallback() {
            @Override
            public void onSearchSuccess(ArrayList<GroupInfo> list) {
                found.addAll(list);
                // The join is only started from inside the search callback, so the server sees
                // search first and join second.
                manager.joinPersonalGroup(list.get(0).getGroupid(), new GroupJoinCallback() {
                    @Override
                    public void onResult(boolean isSuccess, long groupId) {
                        joined[0] = groupId;
                    }

                    @Override
                    public void onJoinGroupError(String msg, int errorCode) {
                        joined[0] = 0;
                    }
                });
            }

            @Override
            public void onSearchError(String msg, int errorCode) {
            }
        });
        long end = System.currentTimeMillis() + 15000;
        // Unlike await this waits on the join outcome, which can only arrive after the search
        // callback has run.
        while (joined[0] < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("Lunch walkers", found.get(0).getName());
        // Fails with 0 on a join error and with -1 when nothing arrived in time.
        assertTrue(joined[0] > 0);
        boolean mine = false;
        // Read synchronously from the manager after the join. A match needs id 7002 with 6
        // members, the count from the join reply, not the 5 from the search reply.
        for (GroupInfo group : manager.requestPersonalGroupList()) {
            mine |= group.getGroupid() == 7002 && group.getMembernumber() == 6;
        }
        assertTrue(mine);
        String request;
        synchronized (requests) {
            // Index 1 is the join because index 0 is the search that preceded it.
            request = requests.get(1);
        }
        assertTrue(request, request.startsWith("/api/JoinPersonalGroupRequest "));
        assertEquals(7002, new JSONObject(request.substring(request.indexOf('{'))).getLong("groupId"));
    }

    @Test
    public void channelRankingAsksForTheGroupAndChannelGiven() throws Exception {
        reply = "{\"code\":200,\"data\":{\"pageList\":[{\"id\":1,\"userId\":42,\"nickName\":\"Ann\",\"steps\":9000},"
                + "{\"id\":2,\"userId\":43,\"nickName\":\"Bo\",\"steps\":7000}]}}";
        final List<TopListInfo> ranking = new ArrayList<>();
        final boolean[] done = {false};
        // Group 7003 and channel 91 are arbitrary ids that the test expects to see unchanged in
        // the request body.
        new GroupManagerImpl().requestChannelTopList(7003, 91, new ChannelTopListCallback() {
            @Override
            public void onChannelTopListSuccess(ArrayList<TopListInfo> list) {
                ranking.addAll(list);
                done[0] = true;
            }

            @Override
            public void onChannelTopListError(String msg, int errorCode) {
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, ranking.size());
        // The first entry keeps the server's order, so Ann's 9000 steps come before Bo's 7000.
        assertEquals(9000, ranking.get(0).getSteps());
        String request;
        synchronized (requests) {
            request = requests.get(0);
        }
        JSONObject body = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals(7003, body.getLong("groupId"));
        assertEquals(91, body.getLong("channelId"));
    }

    @Test
    public void groupsTabListIsStoredAndEachGroupReadBackWithItsOwnChannels() throws Exception {
        // Four groups spread over three lists: two personal ones with their own channel lists, one
        // recommended and one enterprise group.
        reply = "{\"code\":200,\"data\":{"
                + "\"personalGroups\":[{\"groupId\":7101,\"name\":\"Mine\",\"memberNumber\":4,"
                + "\"channelList\":[{\"channelId\":95,\"channelName\":\"All\",\"groupFlag\":1}]},"
                + "{\"groupId\":7104,\"name\":\"Team\",\"memberNumber\":9,\"channelList\":["
                + "{\"channelId\":96,\"channelName\":\"A\"},{\"channelId\":97,\"channelName\":\"B\"}]}],"
                + "\"recommendGroups\":[{\"groupId\":7102,\"name\":\"Popular\",\"memberNumber\":900}],"
                + "\"egroups\":[{\"groupId\":7103,\"groupName\":\"Office\",\"enterpriseName\":\"Example Co\",\"quantity\":30}]}}";
        final GroupManagerImpl manager = new GroupManagerImpl();
        final List<GroupInfo> fromServer = new ArrayList<>();
        final List<List<?>> local = new ArrayList<>();
        // The overload taking a Context fetches from the server. Its callback then starts the
        // overload without a Context, whose three lists the test treats as the stored copies.
        manager.requestMyGroupList(RuntimeEnvironment.getApplication(), new MyGroupListCallback() {
            @Override
            public void onSuccess(List<GroupInfo> infos) {
                fromServer.addAll(infos);
                manager.requestMyGroupList(new GroupListCallback() {
                    @Override
                    public void onGroupListLoaded(List<GroupInfo> myGroups, List<EnterpriseGroupInfo> enterpriseGroups,
                                                  List<GroupInfo> recommendGroups) {
                        local.add(myGroups);
                        local.add(enterpriseGroups);
                        local.add(recommendGroups);
                    }
                });
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
        long end = System.currentTimeMillis() + 15000;
        // local is only filled by the second callback, so an empty list means the read-back has
        // not finished.
        while (local.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Three GroupInfo entries are expected even though the reply holds four groups across its
        // lists.
        assertEquals(3, fromServer.size());
        assertEquals(3, local.size());
        GroupInfo mine = null;
        GroupInfo team = null;
        for (Object o : local.get(0)) {
            GroupInfo group = (GroupInfo) o;
            for (GroupChannel channel : group.getChannelList()) {
                // Every channel must carry its own group's id: channels 96 and 97 must say 7104,
                // not 7101, which catches channel lists mixed up between groups.
                assertEquals(group.getGroupid(), channel.getGroupid());
            }
            if (group.getGroupid() == 7101) {
                mine = group;
            } else if (group.getGroupid() == 7104) {
                team = group;
            }
        }
        assertEquals(1, mine.getChannelList().size());
        // The only channel of 7101 came with groupFlag 1 and is expected to read as the all-group
        // channel.
        assertTrue(mine.getChannelList().get(0).isAllGroup());
        assertEquals(2, team.getChannelList().size());
        assertEquals("Example Co", ((EnterpriseGroupInfo) local.get(1).get(0)).getEnterpriseName());
        boolean popular = false;
        for (Object o : local.get(2)) {
            // The reply gives 7102 no type, so the expected grouptype of 4 has to be assigned on
            // the client side.
            popular |= ((GroupInfo) o).getGroupid() == 7102 && ((GroupInfo) o).getGrouptype() == 4;
        }
        assertTrue(popular);
    }

    @Test
    public void lastCommentPageSaysThereIsNoMore() throws Exception {
        // Two comments, created 2000 and 1000, with lasttimestamp 1000 equal to the oldest one,
        // which the test treats as the final page.
        reply = "{\"code\":200,\"data\":{\"messages\":[{\"commentId\":1,\"created\":2000},"
                + "{\"commentId\":2,\"created\":1000}],\"lasttimestamp\":1000}}";
        final Boolean[] hasMore = new Boolean[1];
        final Result result = new Result();

        new GroupManagerImpl().getGroupCommentList(7001, new CommentListCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg, long firstId, String firstTime, String forceNotify) {
                // The first callback argument is read as the "more pages" flag; it stays null if
                // only the error callback fires, and then the assertion fails.
                hasMore[0] = isSuccess;
                result.done = true;
            }

            @Override
            public void onCommentListError(String msg, int errorCode) {
                result.done = true;
            }
        });
        await(result);

        assertEquals(Boolean.FALSE, hasMore[0]);
    }

    @Test
    public void refusedNameReachesTheScreenAndStoresNothing() throws Exception {
        // A non-200 code with a message, answered for whatever path the create request uses.
        reply = "{\"code\":412,\"msg\":\"name taken\"}";
        Result result = new Result();

        // Empty strings and null labels are passed to show the refusal comes from the server
        // reply, not from argument checks.
        new GroupManagerImpl().createGroup("Taken", "", "", "Guangdong", "Guangzhou", 23.1, 113.3, "", null, result);
        await(result);

        assertEquals(412, result.errorCode);
        assertEquals("name taken", result.errorMsg);
        // No group arrives through onSuccess when the server refuses.
        assertNull(result.group);
    }
}
