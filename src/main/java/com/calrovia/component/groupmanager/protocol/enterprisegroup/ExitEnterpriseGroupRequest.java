/*
 * Builds a request to leave an enterprise group. Only groupid is sent, as groupId; id is kept on
 * the object but never added to the parameters.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 退出企业群
 */
public class ExitEnterpriseGroupRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";

    public long id;
    public long groupid;

    public ExitEnterpriseGroupRequest(long id, long groupid) {
        setmMethod(1);
        this.id = id;
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
    }
}
