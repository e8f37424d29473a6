/*
 * Builds a request carrying one group id, kept in groupid and added as a long parameter under
 * groupId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 加入个人群
 */
public class JoinPersonalGroupRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";

    public long groupid;

    public JoinPersonalGroupRequest(long groupid) {
        setmMethod(1);
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
    }
}
