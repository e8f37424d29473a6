/*
 * Builds a group avatar change request. It sends groupId and logoUrl, while id is kept on the
 * object without being sent.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群头像
 */
public class EditGroupCoverRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_LOGOURL = "logoUrl";

    public long id;
    public String url;
    public long groupid;

    /**
     * url is added as given, so a null or empty url is passed on to addStringValue unchanged.
     */
    public EditGroupCoverRequest(long id, String url, long groupid) {
        setmMethod(1);
        this.id = id;
        this.url = url;
        this.groupid = groupid;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_LOGOURL, url);
    }
}
