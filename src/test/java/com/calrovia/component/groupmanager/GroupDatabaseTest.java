/*
 * Covers the group database from three sides. GroupDatabase stores parsed groups and channels and
 * pages the message cache. GroupDAOManagerImpl looks groups up by id and type. GroupMessageInfo
 * turns a property list into stored text. Groups are built from JSON through parseFromJson, and
 * messages through their constructor or Gson. All tests use the database of the application
 * registered in setUp.
 */
package com.calrovia.component.groupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.component.groupmanager.database.cache.GroupMessageCache;
import com.calrovia.component.groupmanager.database.impl.GroupDAOManagerImpl;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;
import com.calrovia.foundation.ApplicationHolder;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The group manager's database: a group from the server's group list (parsed as
 * GetMyGroupListResponse does) with its channels, stored and found again.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDatabaseTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void groupAndChannelsRoundTrip() throws Exception {
        // The first channel has groupFlag 1 and reads back as the all-group channel; the second
        // has no flag and does not.
        GroupInfo info = GroupInfo.parseFromJson(new JSONObject("{\"groupId\":5001,\"name\":\"Runners\",\"owner\":42,"
                + "\"memberNumber\":3,\"city\":\"Guangzhou\",\"labels\":[\"run\",\"walk\"],"
                + "\"channelList\":[{\"channelId\":71,\"channelName\":\"All\",\"groupFlag\":1},{\"channelId\":72,\"channelName\":\"Team A\"}]}"));
        // The returned row id is later matched against the stored group's id.
        long id = GroupDatabase.getInstance().saveGroupInfo(info);
        GroupDatabase.getInstance().saveChannels(info.getChannelList());

        GroupInfo stored = GroupDatabase.getInstance().getGroupInfoByGroupId(5001);
        assertNotNull(stored);
        assertEquals(Long.valueOf(id), stored.getId());
        assertEquals("Runners", stored.getName());
        assertEquals(Integer.valueOf(3), stored.getMembernumber());
        assertEquals(Arrays.asList("run", "walk"), stored.getLabelList());
        List<GroupChannel> channels = GroupDatabase.getInstance().getChannels(5001);
        assertEquals(2, channels.size());
        assertTrue(channels.get(0).isAllGroup());
        assertFalse(channels.get(1).isAllGroup());
    }

    @Test
    public void messageListIsPagedNewestFirstAndClearedPerUser() {
        GroupMessageCache cache = GroupDatabase.getInstance().getMessageCache();
        // Three messages for user 42, with times 1000, 3000 and 2000, plus one message for user
        // 43.
        cache.saveMessages(Arrays.asList(message(11, 42, 1000), message(12, 42, 3000), message(13, 42, 2000),
                message(14, 43, 4000)));

        // Page 0 with size 2 is newest first: 12 (time 3000), then 13 (time 2000). Page 1 starts
        // with 11 (time 1000).
        List<GroupMessageInfo> firstPage = cache.getMessages(42, 0, 2);
        assertEquals(2, firstPage.size());
        assertEquals(Long.valueOf(12), firstPage.get(0).getId());
        assertEquals(Long.valueOf(13), firstPage.get(1).getId());
        assertEquals(Long.valueOf(11), cache.getMessages(42, 1, 2).get(0).getId());

        // After message 13 is deleted, user 42 has 2 left. Clearing user 42 then leaves user 43's
        // message in place.
        cache.deleteMessageById(13);
        assertEquals(2, cache.getMessages(42, 0, 10).size());
        cache.clearMessages(42);
        assertTrue(cache.getMessages(42, 0, 10).isEmpty());
        assertEquals(1, cache.getMessages(43, 0, 10).size());
    }

    private GroupMessageInfo message(long id, long userId, long updateTime) {
        // updateTime fills two of the time arguments, and the newest-first order checked above
        // rests on it.
        return new GroupMessageInfo(id, "Joined", "A member joined", null, 5001L, userId, 1, updateTime, updateTime, null, null);
    }

    @Test
    public void groupStoredTwiceIsFoundByItsIdAndType() {
        GroupDAOManagerImpl groups = GroupDAOManagerImpl.shareInstance();
        groups.clearGroupInfo();
        // Group 6001 is stored once with type 1 and twice with type 4. Each lookup by id and type
        // then finds the row with the matching name.
        for (int type : new int[]{1, 4, 4}) {
            GroupInfo info = new GroupInfo();
            info.setGroupid(6001L);
            info.setGrouptype(type);
            info.setName("Walkers " + type);
            groups.insertOrReplaceGroupInfo(info);
        }
        assertEquals("Walkers 1", groups.findGroupInfoByIdAndType(6001, 1).getName());
        assertEquals("Walkers 4", groups.findGroupInfoByIdAndType(6001, 4).getName());
    }

    @Test
    public void groupWithoutIdIsNotParsed() throws Exception {
        // Without a groupId the parser returns null, not a group.
        assertNull(GroupInfo.parseFromJson(new JSONObject("{\"name\":\"No id\"}")));
    }

    @Test
    public void messagePropertiesAreKeptAsTextAndReadByName() {
        GroupMessageInfo message = new Gson().fromJson("{\"id\":1,\"groupId\":5001,\"type\":3,"
                + "\"properties\":[{\"propertyName\":\"matchId\",\"propertyValue\":\"88\"}]}", GroupMessageInfo.class);
        // Turns the parsed property list into the text that getProperty returns, which the
        // constructor below takes.
        message.changeProperty();
        // Only id, group id, type and the property text are copied, so the lookups below depend on
        // that text alone.
        GroupMessageInfo stored = new GroupMessageInfo(message.getId(), null, null, null, message.getGroupId(), null,
                message.getType(), null, null, message.getProperty(), null);
        // A property is found by its name; a name not in the text gives null.
        assertEquals("88", stored.getPropertyVaule("matchId"));
        assertNull(stored.getPropertyVaule("jumpId"));
    }
}
