package com.calrovia.component.groupmanager.manager.protocol.callback;

/**
 * 比赛中各群排名的结果（即 MatchRankListCallback）
 */
public interface MatchRankListCallback extends com.calrovia.component.groupmanager.manager.request.group.MatchRankListCallback {
}
