/*
 * Builds a query for who liked a given member in an enterprise group, scoped to one channel.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 企业群中给某成员点赞的人
 */
public class GetThumbListRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_USERID = "userId";
    private static final String PARAM_CHANNELID = "channelId";

    public long groupid;
    public long userId;
    public long channelid;

    /**
     * All three ids are sent as long parameters and kept in matching public fields. Nothing is
     * checked, so zero or negative ids go out unchanged.
     */
    public GetThumbListRequest(long groupid, long userId, long channelid) {
        setmMethod(1);
        this.groupid = groupid;
        this.userId = userId;
        this.channelid = channelid;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_USERID, userId);
        addLongValue(PARAM_CHANNELID, channelid);
    }
}
