/*
 * Callback for resetting a sleep time: a no-argument success call, or a failure with a message and
 * a code.
 */
package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 设置睡眠时间的回调
 *
 */
public interface SleepResetTimeListener extends LogicCallback { /**
     * 设置成功回调
     */
    void onSuccess();
    void onFail(String error,int errorCode);
}
