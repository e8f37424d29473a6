package com.calrovia.ble.bean;

/**
 * A band function and whether it is switched on.
 */
public class DeviceFunctionInfo {
    private FunctionType type;
    private boolean enable;

    public FunctionType getType() {
        return type;
    }

    public void setType(FunctionType type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Band functions that can be switched; command is the 2-byte function id written.
     */
    public enum FunctionType {
        HEART_RATE_DETECTION(0x01), NIGHT_MODE(0x02), NO_DISTURB(0x03), RAISE_TO_WAKE(0x04);

        public final int command;

        FunctionType(int command) {
            this.command = command;
        }
    }
}
