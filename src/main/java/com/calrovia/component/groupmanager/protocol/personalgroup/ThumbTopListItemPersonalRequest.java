/*
 * Builds a request with a group id and a rank id. Each is stored in a public field and added as a
 * long parameter under groupId and rankId, in that order.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 给排行中的一项点赞
 */
public class ThumbTopListItemPersonalRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_RANKID = "rankId";

    public long groupid;
    public long rankId;

    public ThumbTopListItemPersonalRequest(long groupid, long rankId) {
        setmMethod(1);
        this.groupid = groupid;
        this.rankId = rankId;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_RANKID, rankId);
    }
}
