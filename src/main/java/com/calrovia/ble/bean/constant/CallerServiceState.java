package com.calrovia.ble.bean.constant;

/**
 * Whether the phone call service on the device is usable.
 */
public enum CallerServiceState {
    AVAILABLE, UNAVAILABLE
}
