/*
 * Builds a query for the contests of one enterprise group. The group id is sent as groupId and
 * kept in the public groupid field.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 企业群比赛列表
 */
public class GetContestListRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";

    public long groupid;

    public GetContestListRequest(long groupid) {
        setmMethod(1);
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
    }
}
