/*
 * Builds a channel ranking query that sends both a group id and a channel id as long parameters.
 * Both values are also kept in public fields, which can still be read after the request is built.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 频道排行
 */
public class GetChannelTopListRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_CHANNELID = "channelId";

    public long groupid;
    public long channelid;

    public GetChannelTopListRequest(long groupid, long channelid) {
        setmMethod(1);
        this.groupid = groupid;
        this.channelid = channelid;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_CHANNELID, channelid);
    }
}
