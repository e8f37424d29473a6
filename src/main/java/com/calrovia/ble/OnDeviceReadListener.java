package com.calrovia.ble;

/**
 * Battery state read from a device (status -1 and no data when it could not be read).
 */
public interface OnDeviceReadListener {

    /**
     * A band's battery voltage (V) with the band's flag.
     */
    void onDeviceVoltageValue(byte[] data, int status, float voltage);

    /**
     * A scale's or monitor's battery level as the device reports it; also the failed read
     * (null, -1, -1) of any device.
     */
    void onDeviceVoltageValue(byte[] data, int status, int batteryVoltage);
}
