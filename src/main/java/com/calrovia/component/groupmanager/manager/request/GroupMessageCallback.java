/*
 * Carries the results of two operations on group messages, each with its own failure method:
 * loading a batch, which also reports the batch's newest and oldest timestamps, and deleting one
 * message by id.
 */
package com.calrovia.component.groupmanager.manager.request;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import java.util.List;

/**
 * 群消息的加载与删除结果
 */
public interface GroupMessageCallback extends LogicCallback {
    void onMessagesLoaded(List<GroupMessageInfo> messageInfoList, long newestTimestamp, long oldestTimestamp);
    void onLoadFailed(String errorMessage, int errorCode);
    void onMessageDeleted(long messageId);
    void onDeleteFailed(String errorMessage, int errorCode);
}
