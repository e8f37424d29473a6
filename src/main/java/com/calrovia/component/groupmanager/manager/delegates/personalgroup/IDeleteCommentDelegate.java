/*
 * Callback for deleting a comment: success carries no data, failure a message and an error code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IDeleteCommentDelegate extends IBaseLogicManagerDelegate
{
    void onDeleteCommentSuccess();
    void onDeleteCommentFailed(String msg, int errCode);
}
