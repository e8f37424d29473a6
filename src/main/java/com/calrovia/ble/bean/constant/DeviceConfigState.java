package com.calrovia.ble.bean.constant;

/**
 * Result of a device configuration.
 */
public enum DeviceConfigState {
    CONFIG_SUCCESS, CONFIG_FAILURE
}
