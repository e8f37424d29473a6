package com.calrovia.ble;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Devices a scan finds, and devices the system already holds.
 */
public abstract class SearchCallback {

    public abstract void onSearchResults(LsDeviceInfo device);

    public void onSystemBindedDevice(BluetoothDevice device) {
    }

    public void onSystemConnectedDevice(String deviceName, String macAddress) {
    }
}
