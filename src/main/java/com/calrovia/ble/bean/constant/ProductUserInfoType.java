package com.calrovia.ble.bean.constant;

/**
 * Kinds of product user information pushed while pairing.
 */
public enum ProductUserInfoType {
    PEDOMETER_USER_INFO, WEIGHT_USER_INFO, VIBRATION_VOICE, PEDOMETER_ALARM_CLOCK
}
