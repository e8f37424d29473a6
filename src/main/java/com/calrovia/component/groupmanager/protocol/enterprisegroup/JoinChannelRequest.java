/*
 * Builds a request that joins a user to channels of an enterprise group. It sends the group id as
 * a long and the channel ids as one string.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 加入企业群的频道（多个频道 id 以逗号分隔）
 */
public class JoinChannelRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_CHANNELIDS = "channelIds";

    public String channelIds;
    public long groupid;

    /**
     * channelIds is passed through untouched, so the caller must build the list itself, for
     * example "12,34" for two channels.
     */
    public JoinChannelRequest(String channelIds, long groupid) {
        setmMethod(1);
        this.channelIds = channelIds;
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_CHANNELIDS, channelIds);
    }
}
