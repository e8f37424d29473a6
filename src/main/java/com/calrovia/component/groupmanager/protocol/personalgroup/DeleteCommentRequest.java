/*
 * Builds a comment deletion request that sends a single long commentId. The id stays in the public
 * commentid field.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 删除评论
 */
public class DeleteCommentRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENTID = "commentId";

    public long commentid;

    public DeleteCommentRequest(long commentid) {
        setmMethod(1);
        this.commentid = commentid;
        addLongValue(PARAM_COMMENTID, commentid);
    }
}
