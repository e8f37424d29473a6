/*
 * Two outcomes: onSuccess with no data, or onFail with an int code and a message.
 */
package com.calrovia.component.devicemanager.callback;

/**
 * 从服务器同步设备数据的结果回调
 */
public interface SyncCallback {

    void onSuccess();

    void onFail(int code, String msg);
}
