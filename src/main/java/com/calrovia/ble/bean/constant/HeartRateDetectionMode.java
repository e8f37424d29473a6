/*
 * Maps each heart rate detection mode, off, on or intelligent, to the command value 0, 1 or 2.
 */
package com.calrovia.ble.bean.constant;

/**
 * Band heart rate detection mode.
 */
public enum HeartRateDetectionMode {
    CLOSE(0),
    OPEN(1),
    OPEN_INTELLIGENT(2);

    private final int command;

    HeartRateDetectionMode(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
