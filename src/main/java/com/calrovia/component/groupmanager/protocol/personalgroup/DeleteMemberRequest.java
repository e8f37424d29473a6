/*
 * Builds a request to remove a member from a group, sending the group id and the user id as long
 * parameters.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群主移除成员，id 为本地群记录
 */
public class DeleteMemberRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_USERID = "userId";

    public long groupid;
    public long userId;
    public long id;

    /**
     * Only groupid and userId are sent. id is stored on the object alone and does not appear in
     * the parameters.
     */
    public DeleteMemberRequest(long groupid, long userId, long id) {
        setmMethod(1);
        this.groupid = groupid;
        this.userId = userId;
        this.id = id;
        addLongValue(PARAM_GROUPID, groupid);
        addLongValue(PARAM_USERID, userId);
    }
}
