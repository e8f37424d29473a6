package com.calrovia.ble.bean.constant;

/**
 * Registration state sent with a device id.
 */
public enum DeviceRegisterState {
    NORMAL_UNREGISTER(0),
    NORMAL_REGISTER(1);

    private final int command;

    DeviceRegisterState(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
