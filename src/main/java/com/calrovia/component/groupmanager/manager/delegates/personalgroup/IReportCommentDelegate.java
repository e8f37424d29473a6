/*
 * Callback for reporting a comment: success carries no data, failure a message and an error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IReportCommentDelegate extends IBaseLogicManagerDelegate
{
    void onReportCommentSuccess();
    void onReportCommentFaild(String msg, int errCode);
}
