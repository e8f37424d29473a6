/*
 * Wraps one scan hit as mutable fields. The three-argument constructor copies the address and name
 * from the device when one is given. The no-argument constructor leaves every field empty for the
 * setters to fill.
 */
package com.calrovia.ble.bean;

/**
 * One raw scan result: the device, its address and name, the signal strength and the advertisement bytes.
 */
public class BleScanResults {
    private android.bluetooth.BluetoothDevice device;
    private String address;
    private String name;
    private int rssi;
    /**
     * scanRecord is kept by reference, so a later change to the caller's array also changes this
     * record.
     */
    private byte[] scanRecord;

    public android.bluetooth.BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(android.bluetooth.BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public BleScanResults() {
    }

    public BleScanResults(android.bluetooth.BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        // A null device leaves address and name null instead of throwing, so callers must
        // null-check them; rssi and scanRecord are still stored.
        if (device != null) {
            this.address = device.getAddress();
            this.name = device.getName();
        }
    }
}
