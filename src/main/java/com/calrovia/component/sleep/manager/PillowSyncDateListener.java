/*
 * Callback that receives either the sync-date bean on success or an error code with its message on
 * failure.
 */
package com.calrovia.component.sleep.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.sleep.database.module.SleepSyncDateBean;

/**
 * 枕头最近一次上传时间的查询结果
 */
public interface PillowSyncDateListener extends LogicCallback {
    void onSyncDateSucceed(SleepSyncDateBean data);

    void onSyncDateFailed(int code, String msg);
}
