package com.calrovia.ble.bean.constant;

/**
 * Which GATT services a worker enables.
 */
public enum GattServiceType {
    ALL, USER_DEFINED, CALL_SERVICE
}
