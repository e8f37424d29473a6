/*
 * Receives connection state changes keyed by the device's MAC address string.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.ble.bean.constant.DeviceConnectState;

public interface OnDeviceConnectStateListener {
    void onDeviceConnectStateChange(String macAddress, DeviceConnectState state);
}
