/*
 * Maps each screen orientation to its command value, 0 for horizontal and 1 for vertical.
 */
package com.calrovia.ble.bean.constant;

/**
 * Band screen orientation.
 */
public enum PedometerScreenMode {
    HORIZONTAL(0),
    VERTICAL(1);

    private final int command;

    PedometerScreenMode(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
