package com.calrovia.component.groupmanager.manager.callback.member;

import com.calrovia.component.groupmanager.manager.request.group.GroupMembersCallback;

/**
 * 群成员分页的结果（即 GroupMembersCallback）
 */
public interface GroupMemberCallback extends GroupMembersCallback {
}
