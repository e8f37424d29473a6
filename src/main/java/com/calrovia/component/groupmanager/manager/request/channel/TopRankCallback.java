package com.calrovia.component.groupmanager.manager.request.channel;

/**
 * 频道排行的结果（即 ChannelTopListCallback）
 */
public interface TopRankCallback extends ChannelTopListCallback {
}
