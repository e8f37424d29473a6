/*
 * Builds a group rename request. groupId and groupName are sent, while id is only kept on the
 * object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群名
 */
public class EditGroupNameRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_GROUPNAME = "groupName";

    public long id;
    public String name;
    public long groupid;

    /**
     * The name is not checked here. A separate group name check request exists to ask whether a
     * name is taken, and it is not called from this class.
     */
    public EditGroupNameRequest(long id, String name, long groupid) {
        setmMethod(1);
        this.id = id;
        this.name = name;
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_GROUPNAME, name);
    }
}
