/*
 * Receives an enterprise group match's details as two lists delivered together, the per-user
 * ranking and the per-channel ranking; on failure it gets a message and error code instead.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;

import java.util.ArrayList;

/**
 * 企业群比赛详情：个人排行与频道排行
 */
public interface ContestDetailCallback extends LogicCallback {
    void onSuccess(ArrayList<UserMatchTopListInfo> userInfos, ArrayList<GroupMatchTopListInfo> groupInfos);
    void onError(String msg, int errorCode);
}
