/*
 * Carries one connect request from the worker to the system layer. connectBluetoothDevice uses the
 * device and GATT callback to open the connection, and the address to tag the connect event.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * A connect request: the device, its address and the GATT callback that receives its events.
 */
public class DeviceConnectInfo {

    private final String macAddress;
    private final BluetoothDevice device;
    /**
     * Passed to connectGatt, so every event of this connection arrives at this callback.
     */
    private final BluetoothGattCallback gattCallback;
    /**
     * The only mutable field; it is null until setLsDeviceInfo is called.
     */
    private LsDeviceInfo lsDeviceInfo;

    public DeviceConnectInfo(String macAddress, BluetoothDevice device, BluetoothGattCallback gattCallback) {
        this.macAddress = macAddress;
        this.device = device;
        this.gattCallback = gattCallback;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGattCallback getGattCallback() {
        return gattCallback;
    }

    public LsDeviceInfo getLsDeviceInfo() {
        return lsDeviceInfo;
    }

    public void setLsDeviceInfo(LsDeviceInfo lsDeviceInfo) {
        this.lsDeviceInfo = lsDeviceInfo;
    }
}
