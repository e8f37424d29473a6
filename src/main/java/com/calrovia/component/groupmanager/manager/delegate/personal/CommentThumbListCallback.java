/*
 * Declares only an error method, with a message and code, for a comment's like list.
 */
package com.calrovia.component.groupmanager.manager.delegate.personal;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 评论的点赞列表
 */
public interface CommentThumbListCallback extends LogicCallback {
    void onError(String msg, int errorCode);
}
