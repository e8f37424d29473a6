/*
 * Maps each band distance unit to its command value: kilometre 0, mile 1 and INTERNATION 2.
 */
package com.calrovia.ble.bean.constant;

/**
 * Band distance unit.
 */
public enum LengthUnit {
    KILOMETER(0),
    MILE(1),
    INTERNATION(2);

    private final int command;

    LengthUnit(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
