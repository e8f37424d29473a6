package com.calrovia.ble.bean.constant;

/**
 * Connection state of a device worker, as reported to the business centres and the app.
 */
public enum DeviceConnectState {
    UNKNOWN, CONNECTING, CONNECTED_GATT, CONNECTED_SUCCESS, CONNECTED_FAILED, DISCONNECTED
}
