package com.calrovia.ble.bean.constant;

/**
 * Sport mode request types of a band.
 */
public enum SportsMode {
    RUNNING_LOCUS(1);

    private final int value;

    SportsMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
