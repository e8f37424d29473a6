/*
 * Builds a request with a group id and a text body. The id is added as a long parameter under
 * groupId and the text as a string parameter under content.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 发表群动态
 */
public class SendCommentRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_CONTENT = "content";

    public long groupid;
    public String content;

    public SendCommentRequest(long groupid, String content) {
        setmMethod(1);
        this.groupid = groupid;
        this.content = content;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_CONTENT, content);
    }
}
