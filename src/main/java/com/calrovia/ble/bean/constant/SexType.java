package com.calrovia.ble.bean.constant;

/**
 * Sex of the device user; the command is the code written to a scale.
 */
public enum SexType {
    MALE(1),
    FEMALE(2);

    private final int command;

    SexType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
