/*
 * Reports whether a device data sync succeeded, or its error code and message.
 */
package com.calrovia.component.devicemanager.interfaces;

public interface SyncDeviceDataCallback {

    /**
     * 同步成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFailed(int code, String msg);
}
