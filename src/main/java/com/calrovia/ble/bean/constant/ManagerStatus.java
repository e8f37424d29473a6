package com.calrovia.ble.bean.constant;

/**
 * State of the pairing centre.
 */
public enum ManagerStatus {
    FREE, DEVICE_SEARCH, DEVICE_PAIR, DEVICE_UNBIND
}
