/*
 * Single-method listener that receives a device connection state value.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.ble.bean.constant.DeviceConnectState;

public interface DeviceConnectionListener {
    void onConnectionState(DeviceConnectState state);
}
