/*
 * Listener for changes to a group, each keyed by group ID: a new name, a new name with
 * introduction, a changed member list, deletion, or the group being quit.
 */
package com.calrovia.component.groupmanager.manager.callback;

import java.util.List;

public interface GroupUpdateCallback {
    public void onNameUpdated(long groupId, String groupName);

    public void onNameAndIntroUpdated(long groupId, String groupName, String groupIntroduction);

    public void onMembersUpdated(long groupId, List<String> memberNameList);

    public void onGroupDeleted(long groupId, String title);

    public void onGroupQuit(long groupId, String groupName);
}
