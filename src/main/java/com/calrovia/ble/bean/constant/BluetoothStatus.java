package com.calrovia.ble.bean.constant;

/**
 * Phone bluetooth adapter state.
 */
public enum BluetoothStatus {
    UNKNOWN, ENABLE, DISABLE
}
