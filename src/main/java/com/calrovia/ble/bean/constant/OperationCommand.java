package com.calrovia.ble.bean.constant;

/**
 * Pairing operations a device asks the app for.
 */
public enum OperationCommand {
    CMD_RANDOM_NUMBER(1),
    CMD_DEVICE_ID(2),
    CMD_PAIRED_CONFIRM(3),
    CMD_UNBIND_CONFIRM(4),
    CMD_VERIFY_DEVICE(5);

    private final int value;

    OperationCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
