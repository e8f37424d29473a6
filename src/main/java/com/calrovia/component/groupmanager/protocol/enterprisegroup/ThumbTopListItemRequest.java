/*
 * Builds a request that likes or unlikes one ranking entry in an enterprise group. It sends the
 * group id, the toplist id and the flag, all as long parameters.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 企业群排行点赞（isThumbup 为 1 点赞，0 取消）
 */
public class ThumbTopListItemRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_TOPLISTID = "toplistId";
    private static final String PARAM_ISTHUMBUP = "isThumbup";

    public long groupid;
    public long toplistid;
    public long isThumbup;

    /**
     * No range check is made: any long, not just 0 or 1, is sent as isThumbup. The values also
     * stay in public fields after the call.
     */
    public ThumbTopListItemRequest(long groupid, long toplistid, long isThumbup) {
        setmMethod(1);
        this.groupid = groupid;
        this.toplistid = toplistid;
        this.isThumbup = isThumbup;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_TOPLISTID, toplistid);
        addLongValue(PARAM_ISTHUMBUP, isThumbup);
    }
}
