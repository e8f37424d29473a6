/*
 * Receives a device id and MAC obtained through questDeviceId or apply3rdDeviceId, or the error
 * message and code when the request fails.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;

/**
 * 获取设备ID回调
 */
public interface DeviceIdCallback extends AppLogicCallback {
    void onDeviceIdSuccess(String deviceId, String mac);

    void onError(String errorMessage, int errorCode);
}
