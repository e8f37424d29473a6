/*
 * Builds a request to change the caller's nickname in one enterprise group. The group id and nick
 * are kept in public fields and also added as the groupId and nickName parameters.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改企业群中的昵称
 */
public class EditNickInEnterpriseGroupRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_NICKNAME = "nickName";

    public long groupid;
    public String nick;

    /**
     * Fields are set before the parameters are added, but both come from the same arguments, so
     * they always match.
     */
    public EditNickInEnterpriseGroupRequest(long groupid, String nick) {
        setmMethod(1);
        this.groupid = groupid;
        this.nick = nick;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_NICKNAME, nick);
    }
}
