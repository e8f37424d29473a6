/*
 * Receives one page of group members as a GroupMemberPageInfo, or an error message and error code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;

/**
 * 群成员分页
 */
public interface GroupMembersCallback extends LogicCallback {
    void onSuccess(GroupMemberPageInfo info);
    void onError(String msg, int errorCode);
}
