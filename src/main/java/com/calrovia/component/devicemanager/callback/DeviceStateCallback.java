/*
 * Reports a boolean outcome together with the device it concerns.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

public interface DeviceStateCallback {

    void onResult(boolean status, Device device);
}
