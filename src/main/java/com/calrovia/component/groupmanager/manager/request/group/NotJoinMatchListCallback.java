/*
 * Receives one page of matches the group has not joined, as a NotJoinMatchBean, or a failure
 * message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.NotJoinMatchBean;

/**
 * 群尚未参加的比赛
 */
public interface NotJoinMatchListCallback extends LogicCallback {
    void onMatchListLoaded(NotJoinMatchBean data);
    void onMatchListFailed(String msg, int errorCode);
}
