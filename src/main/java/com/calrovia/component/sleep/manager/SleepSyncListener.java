package com.calrovia.component.sleep.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

/**
 * 同步事件监听
 */
public interface SleepSyncListener extends DeviceCheckFragment {
    /**
     * 睡眠同步开始回调
     */
    void onSyncStart();

    /**
     * 睡眠同步错误回调
     */
    void onSyncError(String error, int errorCode);
}
