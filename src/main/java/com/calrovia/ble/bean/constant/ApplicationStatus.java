package com.calrovia.ble.bean.constant;

/**
 * Whether the app is in the foreground.
 */
public enum ApplicationStatus {
    UNKOWN, FOREGROUND, BACKGROUND
}
