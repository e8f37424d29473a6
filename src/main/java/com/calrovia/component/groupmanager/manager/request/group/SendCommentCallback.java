/*
 * Answers GroupApi.sendComment with a plain sent call, or a failure message with code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface SendCommentCallback extends LogicCallback {

    void onCommentSent();

    void onCommentSendFailed(String msg, int errorCode);

}
