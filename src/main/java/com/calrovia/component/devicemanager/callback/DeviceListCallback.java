/*
 * Delivers the loaded device list on success, or a code and message on failure.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

public interface DeviceListCallback {

    void onFailure(int code, String msg);

    void onDevicesLoaded(List<Device> deviceList);
}
