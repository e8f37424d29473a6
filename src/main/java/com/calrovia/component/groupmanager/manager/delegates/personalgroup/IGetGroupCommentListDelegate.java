/*
 * Callback for a page of group comments: success reports whether more exist, the last comment id,
 * a count, and the previous and next URLs.
 */
package com.calrovia.component.groupmanager.manager.delegates.personalgroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

public interface IGetGroupCommentListDelegate extends IBaseLogicManagerDelegate
{
    void onGetGroupCommentListSuccess(boolean hasMore ,String lastCommentId,long count,String previousUrl,String nextUrl);
    void onGetGroupCommentListFailed(String msg, int errCode);
}
