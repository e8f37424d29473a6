package com.calrovia.component.groupmanager.manager.callback.group;

/**
 * 退出频道的结果（即 ExitChannelCallback）
 */
public interface ExitChannelCallback extends com.calrovia.component.groupmanager.manager.request.channel.ExitChannelCallback {
}
