/*
 * Answers GroupApi.thumbComment with success carrying no data, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ThumbCommentCallback extends LogicCallback {

    void onThumbCommentSuccess();

    void onThumbCommentError(String msg, int errorCode);

}
