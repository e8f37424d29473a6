/*
 * Declares only the error path, a message and code, for leaving a channel.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 退出频道
 */
public interface ExitChannelCallback extends LogicCallback {
    void onError(String msg, int errorCode);
}
