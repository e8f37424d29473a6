/*
 * Maps each blood pressure unit to the int code 0 or 1 that getUnitValue returns.
 */
package com.calrovia.ble.bean.constant;

/**
 * Blood pressure units.
 */
public enum DeviceUnit {
    MMHG(0),
    KPA(1);

    private final int unitValue;

    DeviceUnit(int unitValue) {
        this.unitValue = unitValue;
    }

    public int getUnitValue() {
        return unitValue;
    }
}
