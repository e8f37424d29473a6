package com.calrovia.ble.bean.constant;

/**
 * Week days; the value is the bit of the day in a repeat mask (Monday first).
 */
public enum WeekDay {
    MONDAY(0x01),
    TUESDAY(0x02),
    WEDNESDAY(0x04),
    THURSDAY(0x08),
    FRIDAY(0x10),
    SATURDAY(0x20),
    SUNDAY(0x40);

    private final int value;

    WeekDay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
