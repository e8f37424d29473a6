/*
 * Builds a request with a group id and a text body, sent under groupId and content, the same keys
 * SendCommentRequest uses. Both values are also kept in the getParamGroupid and getParamContent
 * fields.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 发布群公告
 */
public class SendGroupAnnouncementRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_CONTENT = "content";

    public long getParamGroupid;
    public String getParamContent;

    public SendGroupAnnouncementRequest(long getParamGroupid, String getParamContent) {
        setmMethod(1);
        this.getParamGroupid = getParamGroupid;
        this.getParamContent = getParamContent;
        addLongValue(PARAM_GROUPID, getParamGroupid);
        addStringValue(PARAM_CONTENT, getParamContent);
    }
}
