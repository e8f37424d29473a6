/*
 * Builds a query for one page of a group's comment feed, sending groupId and timestamp as long
 * parameters.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群动态列表，timestamp 为 0 取最新一页，否则取此时间之前的
 */
public class GetGroupCommentListRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_TIMESTAMP = "timestamp";

    public long groupid;
    public long timestamp;

    /**
     * timestamp is sent unchanged. Passing 0 asks for the newest page, and a later call can pass
     * the oldest timestamp already shown to page backwards.
     */
    public GetGroupCommentListRequest(long groupid, long timestamp) {
        setmMethod(1);
        this.groupid = groupid;
        this.timestamp = timestamp;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_TIMESTAMP, timestamp);
    }
}
