package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 设置睡眠时间的回调
 *
 */
public interface SleepResetTimeListener extends LogicCallback { /**
     * 设置睡眠时间开始回调
     */
    void onResetStart();
    /**
     * The error order is message then code, the same as in SleepSyncListener.
     */
    void onResetError(String error,int errorCode);
}
