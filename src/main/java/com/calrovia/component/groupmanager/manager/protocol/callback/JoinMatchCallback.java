package com.calrovia.component.groupmanager.manager.protocol.callback;

import com.calrovia.component.groupmanager.manager.request.group.GroupJoinMatchCallback;

/**
 * 群报名参加比赛的结果（即 GroupJoinMatchCallback）
 */
public interface JoinMatchCallback extends GroupJoinMatchCallback {
}
