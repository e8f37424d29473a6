/*
 * Receives the users who liked one entry of an enterprise group ranking, as TopListThumbInfo
 * items, or a failure message and code.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;

import java.util.ArrayList;

/**
 * 企业群排行中一项的点赞列表
 */
public interface ChannelThumbListCallback extends LogicCallback {
    void onSuccess(ArrayList<TopListThumbInfo> list);
    void onFailed(String msg, int errorCode);
}
