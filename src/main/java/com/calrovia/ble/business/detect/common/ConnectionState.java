/*
 * Connection outcomes and Bluetooth actions, each carrying an int code; getActionStringValue
 * renders that code as uppercase hex without a prefix.
 */
package com.calrovia.ble.business.detect.common;

/** 连接事件类型 */
public enum ConnectionState {
    UNKNOWN(0xA0), // 160
    CONNECTION_ERROR(0xA1),
    CONNECTION_TIMEOUTS(0xA2),
    CONNECTION_BLOCKING(0xA3),
    DISCOVER_SERVICE_FAILURE(0xA4),
    INSTANT_DISCONNECT(0xA5),
    SHORT_DISCONNECT(0xA6),
    CONNECTION_SUCCESS(0xA7),
    PROGRAM_EXCEPTION(0xA8),
    RESTART_BLUETOOTH_WITH_CODE(0xA9),
    RESTART_BLUETOOTH(0xA10),
    CLOSE_BLUETOOTH_WITH_CODE(0xA11),
    CLOSE_BLUETOOTH(0xA12),
    CONNECT_FAILURE(0xA13);

    private ConnectionState(int actionValue) {
        this.actionValue = actionValue;
    }

    private int actionValue;

    public int getActionValue() {
        return actionValue;
    }

    /**
     * Example: CONNECTION_SUCCESS holds 0xA7, so this returns "A7", and 0xA10 renders as "A10".
     */
    public String getActionStringValue() {
        return Integer.toHexString(actionValue).toUpperCase();
    }

}
