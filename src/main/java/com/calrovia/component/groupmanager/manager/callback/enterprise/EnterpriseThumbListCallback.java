package com.calrovia.component.groupmanager.manager.callback.enterprise;

import com.calrovia.component.groupmanager.manager.request.channel.ChannelThumbListCallback;

/**
 * 企业群点赞列表的结果（即 ChannelThumbListCallback）
 */
public interface EnterpriseThumbListCallback extends ChannelThumbListCallback {
}
