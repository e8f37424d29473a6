package com.calrovia.ble.bean.constant;

/**
 * GPS state of the phone during an aerobic run.
 */
public enum AerobicGPSStatus {
    GPS_NOT_OPEN(0),
    GPS_OPEN(1),
    GPS_READY(2),
    ISRUNNING(3),
    REJECT(4);

    private final int value;

    AerobicGPSStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
