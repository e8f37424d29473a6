/*
 * Builds a query for the likes on one comment. It sends the comment id as the long parameter
 * commentId and keeps it in a public field.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 评论的点赞列表
 */
public class GetCommentThumbListRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENTID = "commentId";

    public long commentId;

    public GetCommentThumbListRequest(long commentId) {
        setmMethod(1);
        this.commentId = commentId;
        addLongValue(PARAM_COMMENTID, commentId);
    }
}
