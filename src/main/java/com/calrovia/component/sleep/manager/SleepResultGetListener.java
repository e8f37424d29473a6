/*
 * Callback for fetching sleep results: success passes one SleepResultModule, and failure passes an
 * error code followed by a message.
 */
package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.sleep.database.module.SleepResultModule;

/**
 * 获取睡眠结果监听
 */

public interface SleepResultGetListener extends LogicCallback{
    void OnGetSleepResultSucceed(SleepResultModule resultModle);

    void OnGetSleepResultFail(int errorCode,String errorMessage);
}
