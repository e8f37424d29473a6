package com.calrovia.ble;

/**
 * Battery voltage read from a device (status -1 when it could not be read).
 */
public interface OnDeviceReadListener {

    void onDeviceVoltageValue(byte[] data, int status, float voltage);
}
