/*
 * Builds a request to leave one channel. The id is sent as the long parameter channelId and stays
 * readable in the public channelid field.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 退出频道
 */
public class ExitChannelRequest extends BaseGroupRequest {

    private static final String PARAM_CHANNELID = "channelId";

    public long channelid;

    public ExitChannelRequest(long channelid) {
        setmMethod(1);
        this.channelid = channelid;
        addLongValue(PARAM_CHANNELID, channelid);
    }
}
