package com.calrovia.component.groupmanager.manager.protocol.callback;

/**
 * 群比赛详情的结果（即 GroupMatchInfoCallback）
 */
public interface GroupMatchInfoCallback extends com.calrovia.component.groupmanager.manager.request.group.GroupMatchInfoCallback {
}
