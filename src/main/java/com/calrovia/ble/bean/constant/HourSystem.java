/*
 * Maps the 24-hour format to command 0 and the 12-hour format to 1.
 */
package com.calrovia.ble.bean.constant;

/**
 * Band time format.
 */
public enum HourSystem {
    HOUR_24(0),
    HOUR_12(1);

    private final int command;

    HourSystem(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
