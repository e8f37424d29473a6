/*
 * Builds a request with a comment id and a group id, each added as a long parameter under
 * commentId and groupId. The constructor takes the comment id first.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 给评论点赞
 */
public class ThumbCommentRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENTID = "commentId";
    private static final String PARAM_GROUPID = "groupId";

    public long commentid;
    public long groupid;

    public ThumbCommentRequest(long commentid, long groupid) {
        setmMethod(1);
        this.commentid = commentid;
        this.groupid = groupid;
        addLongValue(PARAM_COMMENTID, commentid);
        addLongValue(PARAM_GROUPID, groupid);
    }
}
