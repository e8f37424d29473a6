package com.calrovia.ble.bean.constant;

/**
 * Device categories; the code is the two-digit type of the broadcast.
 */
public enum DeviceType {
    UNKNOWN("00"),
    WEIGHT_SCALE("01"),
    FAT_SCALE("02"),
    HEIGHT_RULER("03"),
    PEDOMETER("04"),
    SPHYGMOMANOMETER("08"),
    KITCHEN_SCALE("05"),
    BLOOD_GLUCOSE_METER("06"),
    LSA6("09");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
