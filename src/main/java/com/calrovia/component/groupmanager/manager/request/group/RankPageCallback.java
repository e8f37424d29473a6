/*
 * Shared by the day, week and month rank page requests in GroupApi; each success carries an int
 * rankType along with the page.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;

public interface RankPageCallback extends LogicCallback {

    void onSuccess(int rankType ,GroupRankPageInfo rankPageInfo);

    void onRankPageError(String msg, int errorCode);

}
