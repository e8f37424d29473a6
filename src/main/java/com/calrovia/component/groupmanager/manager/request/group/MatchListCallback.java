/*
 * Delivers GroupApi.getJoinedMatchList's page as one MatchListBean, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.MatchListBean;

public interface MatchListCallback extends LogicCallback {
    void onSuccess(MatchListBean list);
    void onMatchListError(String msg, int errorCode);
}
