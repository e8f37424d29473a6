/*
 * Receives a channel's ranking as a list of TopListInfo, or an error message and code, through
 * methods with channel-specific names.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.TopListInfo;

import java.util.ArrayList;

/**
 * 频道排行
 */
public interface ChannelTopListCallback extends LogicCallback {
    void onChannelTopListSuccess(ArrayList<TopListInfo> list);
    void onChannelTopListError(String msg, int errorCode);
}
