/*
 * Builds a request to set whether a group is private. It sends groupId as a long and isPrivate as
 * a boolean, and keeps id only on the object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 设置群是否私密
 */
public class EditGroupPrivateRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_ISPRIVATE = "isPrivate";

    public long id;
    public boolean isprviate;
    public long groupid;

    public EditGroupPrivateRequest(long id, boolean isprviate, long groupid) {
        setmMethod(1);
        this.id = id;
        this.isprviate = isprviate;
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
        // The boolean is added through addBoolValue, so its form on the wire is decided by the
        // base request class.
        addBoolValue(PARAM_ISPRIVATE, isprviate);
    }
}
