/*
 * Answers GroupApi.reportCommentRequest with success carrying no data, or an error message and
 * code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface CommentReportCallback extends LogicCallback {

    void onReportSuccess();

    void onReportError(String msg, int errorCode);

}
