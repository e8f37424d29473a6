package com.calrovia.ble;

/**
 * Whether a device accepted the start-measuring command.
 */
public interface OnStartMeasuringListener {

    void onStartMeasuringResults(String macAddress, boolean success);
}
