package com.calrovia.ble.bean.constant;

/**
 * Watch face styles of a band; the command is the style id written to it.
 */
public enum DialPeaceStyle {
    DialPeace1(1),
    DialPeace2(2),
    DialPeace3(3),
    DialPeace4(4),
    DialPeace5(5),
    DialPeace6(6);

    private final int command;

    DialPeaceStyle(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
