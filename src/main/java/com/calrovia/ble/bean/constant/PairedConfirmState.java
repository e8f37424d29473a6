/*
 * Maps a pairing outcome to the command value written to the device, 0 for failure and 1 for
 * success.
 */
package com.calrovia.ble.bean.constant;

/**
 * Pairing confirmation written to the device.
 */
public enum PairedConfirmState {
    PAIRING_FAILURE(0),
    PAIRING_SUCCESS(1);

    private final int command;

    PairedConfirmState(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
