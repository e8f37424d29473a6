package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.manager.request.channel.ContestDetailCallback;

/**
 * 企业群比赛详情的结果（即 ContestDetailCallback）
 */
public interface MatchDetailCallback extends ContestDetailCallback {
}
