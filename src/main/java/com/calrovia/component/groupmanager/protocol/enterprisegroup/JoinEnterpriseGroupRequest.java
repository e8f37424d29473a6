/*
 * Builds a request to join an enterprise group under a chosen nickname. It sends groupId as a long
 * and nickName as a string, and keeps both in public fields.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 以群内昵称加入企业群
 */
public class JoinEnterpriseGroupRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_NICKNAME = "nickName";

    public long groupid;
    public String nickName;

    /**
     * The nickname goes out exactly as given; no trimming or empty check happens here.
     */
    public JoinEnterpriseGroupRequest(long groupid, String nickName) {
        setmMethod(1);
        this.groupid = groupid;
        this.nickName = nickName;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_NICKNAME, nickName);
    }
}
