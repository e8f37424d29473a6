package com.calrovia.ble.bean.constant;

/**
 * User slot on a multi-user device; the command is the slot number written to it.
 */
public enum BindUserState {
    GUEST(0),
    USER1(1),
    USER2(2),
    USER3(3),
    USER4(4),
    INVALID_USER(0xFF);

    private final int command;

    BindUserState(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
