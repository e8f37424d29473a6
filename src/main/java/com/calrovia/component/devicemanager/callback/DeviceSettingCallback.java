/*
 * Ends a setting request with onSuccess, or onFailed carrying a code and message.
 */
package com.calrovia.component.devicemanager.callback;

/**
 * 设备设置结果回调
 */
public interface DeviceSettingCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
