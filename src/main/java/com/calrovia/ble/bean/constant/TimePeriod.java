/*
 * Fixed durations read through getValue; UNKNOWN holds zero and PERIOD_MAX holds
 * Integer.MAX_VALUE, the largest value an int can hold.
 */
package com.calrovia.ble.bean.constant;

/**
 * Scan and connect time periods (seconds).
 */
public enum TimePeriod {
    UNKNOWN(0),
    PERIOD_5(5),
    PERIOD_60(60),
    PERIOD_120(120),
    PERIOD_300(300),
    PERIOD_600(600),
    PERIOD_MAX(Integer.MAX_VALUE);

    private final int value;

    TimePeriod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
