/*
 * Serves both getGroupCommentList and getMoreGroupCommentList; firstTime and forceNotify arrive as
 * strings, firstId as a long.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface CommentListCallback extends LogicCallback {

    void onResult(boolean isSuccess, String msg, long firstId,String firstTime,String forceNotify);

    void onCommentListError(String msg, int errorCode);

}
