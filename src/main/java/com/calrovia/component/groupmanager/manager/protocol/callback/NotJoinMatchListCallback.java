package com.calrovia.component.groupmanager.manager.protocol.callback;

/**
 * 群尚未参加的比赛（即 NotJoinMatchListCallback）
 */
public interface NotJoinMatchListCallback extends com.calrovia.component.groupmanager.manager.request.group.NotJoinMatchListCallback {
}
