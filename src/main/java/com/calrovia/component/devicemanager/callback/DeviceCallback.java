/*
 * Delivers one loaded Device on success, or a code and message on failure.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

public interface DeviceCallback {

    void onFailure(int code, String msg);

    void onDeviceLoaded(Device device);
}
