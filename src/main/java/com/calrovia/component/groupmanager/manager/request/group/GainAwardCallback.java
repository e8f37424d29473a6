/*
 * Receives the AwardInfo granted when a match award is claimed, or a failure message and error
 * code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.AwardInfo;

/**
 * 领取比赛奖励
 */
public interface GainAwardCallback extends LogicCallback {
    void onSuccess(AwardInfo awardInfo);
    void onFailure(String msg, int errorCode);
}
