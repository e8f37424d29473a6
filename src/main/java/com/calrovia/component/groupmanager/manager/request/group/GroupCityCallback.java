/*
 * Receives the groups in the same city as a list of GroupInfo, or a failure message and error
 * code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

/**
 * 同城的群
 */
public interface GroupCityCallback extends LogicCallback {
    void onGroupsLoaded(List<GroupInfo> list);
    void onFailed(String msg, int errorCode);
}
