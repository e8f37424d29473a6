/*
 * Builds a request carrying one comment id, stored in commentId and added as a long parameter
 * under the key commentId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 举报评论
 */
public class ReportCommentRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENTID = "commentId";

    public long commentId;

    public ReportCommentRequest(long commentId) {
        setmMethod(1);
        this.commentId = commentId;
        addLongValue(PARAM_COMMENTID, commentId);
    }
}
