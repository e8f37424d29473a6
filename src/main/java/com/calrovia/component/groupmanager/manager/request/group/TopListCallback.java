/*
 * Delivers leaderboard entries as an ArrayList of TopListInfo, whose isThumbed stays false after
 * parsing until set, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.TopListInfo;

import java.util.ArrayList;

public interface TopListCallback extends LogicCallback {

    void onTopListSuccess(ArrayList<TopListInfo> topListInfo);

    void onTopListError(String msg, int errorCode);

}
