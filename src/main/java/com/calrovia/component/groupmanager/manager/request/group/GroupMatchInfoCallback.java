/*
 * Receives a group's match details as one GroupMatchDetailInfo object, or a failure message and
 * error code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupMatchDetailInfo;

/**
 * 群比赛详情
 */
public interface GroupMatchInfoCallback extends LogicCallback {
    void onSuccess(GroupMatchDetailInfo data);
    void onFailure(String msg, int errorCode);
}
