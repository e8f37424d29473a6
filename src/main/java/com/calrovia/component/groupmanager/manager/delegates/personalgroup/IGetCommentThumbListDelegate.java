/*
 * Callback for fetching a comment's thumb list: success takes no arguments, so it passes no list,
 * and failure passes a message and code.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IGetCommentThumbListDelegate extends IBaseLogicManagerDelegate
{
    void onGetCommentThumbListSuccess();
    void onGetCommentThumbListFailed(String msg, int errCode);
}
