package com.calrovia.component.groupmanager.manager.api.callback;

/**
 * 企业群比赛列表的结果（即 ContestListCallback）
 */
public interface ContestListCallback extends com.calrovia.component.groupmanager.manager.request.channel.ContestListCallback {
}
