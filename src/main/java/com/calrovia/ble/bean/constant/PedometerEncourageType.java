package com.calrovia.ble.bean.constant;

/**
 * Goal kinds a band encourages; the command is the kind written to it.
 */
public enum PedometerEncourageType {
    STEP(1),
    CALORIE(2),
    DISTANCE(3);

    private final int command;

    PedometerEncourageType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
