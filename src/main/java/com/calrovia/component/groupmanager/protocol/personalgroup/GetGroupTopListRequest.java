/*
 * Builds a request carrying a group id, kept in the id field, and a user id. Each is added as a
 * long parameter under the keys groupId and userId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群步数排行，id 为群号
 */
public class GetGroupTopListRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_USERID = "userId";

    public long id;
    public long userId;

    public GetGroupTopListRequest(long id, long userId) {
        setmMethod(1);
        this.id = id;
        this.userId = userId;
        addLongValue(PARAM_GROUPID, id);
        addLongValue(PARAM_USERID, userId);
    }
}
