/*
 * Callback interface for adapter state changes, given as an int, and for each device's connection
 * state changes.
 */
package com.calrovia.ble.system.broadcast;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.constant.DeviceConnectState;

public interface BleBroadcastListener {
	void onBluetoothStateChange(int status);
	void onDeviceConnectStateChange(BluetoothDevice device,DeviceConnectState connectionState);
}
