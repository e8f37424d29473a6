/*
 * Each pattern carries a code read through getValue: 0 for continuous vibration and 1 to 4 for the
 * four intermittent patterns.
 */
package com.calrovia.ble.bean.constant;

/**
 * Vibration patterns of a band reminder.
 */
public enum VibrationMode {
    CONTINUOUS_VIBRATION(0),
    INTERMITTENT_VIBRATION1(1),
    INTERMITTENT_VIBRATION2(2),
    INTERMITTENT_VIBRATION3(3),
    INTERMITTENT_VIBRATION4(4);

    private final int value;

    VibrationMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
