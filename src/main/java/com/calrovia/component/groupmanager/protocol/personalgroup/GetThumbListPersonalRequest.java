/*
 * Builds a request carrying a group id and a user id, storing both in public fields. Each is added
 * as a long parameter under groupId and userId, the same keys GetGroupTopListRequest uses.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 给某成员点赞的人
 */
public class GetThumbListPersonalRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_USERID = "userId";

    public long groupid;
    public long userId;

    public GetThumbListPersonalRequest(long groupid, long userId) {
        setmMethod(1);
        this.groupid = groupid;
        this.userId = userId;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_USERID, userId);
    }
}
