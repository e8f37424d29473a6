package com.calrovia.component.groupmanager;

import static org.junit.Assert.assertEquals;

import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.impl.GroupManagerImpl;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group manager's local lists: the groups the user joined, each with the channels stored for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerImplTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    private GroupInfo joined(long groupId, String name) {
        GroupInfo info = new GroupInfo();
        info.setGroupid(groupId);
        info.setName(name);
        info.setGrouptype(1);
        info.setUpdatetime(System.currentTimeMillis());
        return info;
    }

    private GroupChannel channel(long channelId, long groupId) {
        return new GroupChannel(null, channelId, "c" + channelId, groupId, 1, true, 0);
    }

    @Test
    public void joinedGroupsComeWithTheirOwnChannels() {
        GroupDatabase.getInstance().saveGroupInfo(joined(6001, "Walkers"));
        GroupDatabase.getInstance().saveGroupInfo(joined(6002, "Office"));
        GroupDatabase.getInstance().saveChannels(Arrays.asList(channel(81, 6001), channel(82, 6002),
                channel(83, 6002), channel(84, 6002)));

        List<GroupInfo> groups = new GroupManagerImpl().requestPersonalGroupList();
        Map<Long, Integer> channelCount = new HashMap<>();
        for (GroupInfo group : groups) {
            for (GroupChannel c : group.getChannelList()) {
                assertEquals(group.getGroupid(), c.getGroupid());
            }
            channelCount.put(group.getGroupid(), group.getChannelList().size());
        }
        assertEquals(Integer.valueOf(1), channelCount.get(6001L));
        assertEquals(Integer.valueOf(3), channelCount.get(6002L));
    }
}
