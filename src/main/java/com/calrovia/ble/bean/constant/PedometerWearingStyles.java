package com.calrovia.ble.bean.constant;

/**
 * Wrist the band is worn on.
 */
public enum PedometerWearingStyles {
    LEFT(0),
    RIGHT(1);

    private final int command;

    PedometerWearingStyles(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
