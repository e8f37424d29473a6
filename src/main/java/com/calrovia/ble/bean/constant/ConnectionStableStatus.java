package com.calrovia.ble.bean.constant;

/**
 * Whether the connections of the phone are stable or keep breaking.
 */
public enum ConnectionStableStatus {
    STABLE, UNSTABLE
}
