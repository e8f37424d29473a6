/*
 * Receives a match's page of group rankings together with the current group's rank, or a failure
 * message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.MatchRankList;

/**
 * 比赛中各群的排名
 */
public interface MatchRankListCallback extends LogicCallback {
    void onSuccess(MatchRankList matchRankList);
    void onFail(String msg, int errorCode);
}
