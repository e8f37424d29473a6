package com.calrovia.component.groupmanager.manager.net.listener;

import com.calrovia.component.groupmanager.manager.request.group.GroupMatchInfoCallback;

/**
 * 群比赛详情的结果（即 GroupMatchInfoCallback）
 */
public interface GroupMatchInfoListener extends GroupMatchInfoCallback {
}
