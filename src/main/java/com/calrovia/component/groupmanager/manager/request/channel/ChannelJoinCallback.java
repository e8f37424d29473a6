/*
 * Answers ChannelApi.joinChannel with a no-argument success call or an error message with code.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ChannelJoinCallback extends LogicCallback {

    void onJoinChannelSuccess();

    void onJoinChannelError(String msg, int errorCode);

}
