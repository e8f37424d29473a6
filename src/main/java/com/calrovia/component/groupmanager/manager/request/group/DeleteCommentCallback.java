/*
 * Answers GroupApi.deleteComment with success carrying no data, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface DeleteCommentCallback extends LogicCallback {

    void onDeleteCommentSuccess();

    void onDeleteCommentError(String msg, int errorCode);

}
