/*
 * Holds one device seen during a BLE scan. Address and name are read from the BluetoothDevice
 * once, at construction, and kept with the raw advertisement bytes and the signal strength;
 * BleScanner uses the address as the key that keeps each device reported once per scan.
 */
package com.calrovia.component.devicemanager.third.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 第三方设备蓝牙扫描结果
 */
public class BleScanResult {
    // 扫描记录
    private byte[] scanRecord;
    private int rssi;
    // 设备名称
    private String deviceName;
    // 设备蓝牙地址
    private String address;

    public BleScanResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.address = device.getAddress();
        // The array is kept as passed and may be null when the scan result carried no record.
        this.scanRecord = scanRecord;
        deviceName = device.getName();
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取设备mac地址，带:的格式  如：00:11:22:33:44:55
     */
    public String getAddress() {
        return address;
    }
}
