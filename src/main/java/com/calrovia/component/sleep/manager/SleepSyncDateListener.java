/*
 * Callback for syncing the sleep date: success passes a SleepSyncDateBean, failure passes an error
 * code and a message.
 */
package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.sleep.database.module.SleepSyncDateBean;

public interface SleepSyncDateListener extends LogicCallback {
    void onSyncDateSucceed(SleepSyncDateBean bean);
    void onSyncDateFailed(int errorCode,String errorMessage);
}
