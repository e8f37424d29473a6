package com.calrovia.ble.bean.constant;

/**
 * GATT characteristic operations and their completion events.
 */
public enum CharacteristicStatus {
    UNKNOWN, ENABLE_CHARACTERISTIC, ENABLE_DONE, DISABLE_CHARACTERISTIC, DISABLE_DONE, READ_CHARACTERISTIC, READ_DONE, WRITE_CHARACTERISTIC, READ_RSSI
}
