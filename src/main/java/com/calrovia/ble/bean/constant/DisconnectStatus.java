package com.calrovia.ble.bean.constant;

/**
 * Why a worker drops its GATT connection: a requested disconnect, a cancel, or a close of the GATT object.
 */
public enum DisconnectStatus {
    REQUEST, CANCEL, CLOSE
}
