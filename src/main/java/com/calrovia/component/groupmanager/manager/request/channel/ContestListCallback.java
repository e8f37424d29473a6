/*
 * Signals only that the enterprise match list was refreshed; success carries no data, and failure
 * carries a message and code.
 */
package com.calrovia.component.groupmanager.manager.request.channel;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 企业群比赛列表已刷新（结果用 loadContestList 读取）
 */
public interface ContestListCallback extends LogicCallback {
    void onSuccess();
    void onFail(String msg, int errorCode);
}
