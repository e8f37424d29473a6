/*
 * Builds a request for a member to leave a group. Only groupid is sent; id and userId are kept on
 * the object but never added as parameters.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 成员退出群
 */
public class ExitPersonalGroupRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";

    public long id;
    public long groupid;
    public long userId;

    public ExitPersonalGroupRequest(long id, long groupid, long userId) {
        setmMethod(1);
        this.id = id;
        this.groupid = groupid;
        this.userId = userId;
        addLongValue(PARAM_GROUPID, groupid);
    }
}
