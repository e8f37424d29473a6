/*
 * Receives three local group lists in one call: the user's own groups, the enterprise groups and
 * the recommended groups. It has no failure method.
 */
package com.calrovia.component.groupmanager.manager.request;

import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

/**
 * 本地的群列表：我的群、企业群、推荐群
 */
public interface GroupListCallback {
    void onGroupListLoaded(List<GroupInfo> myGroups, List<EnterpriseGroupInfo> enterpriseGroups, List<GroupInfo> recommendGroups);
}
