/*
 * Receives a device looked up by QR code or serial number through DeviceNetManager, or the error
 * message and code on failure.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.database.entity.Device;

public interface DeviceQueryCallback extends AppLogicCallback {
    void onDeviceSuccess(Device device);

    void onError(String errorMessage, int errorCode);
}
