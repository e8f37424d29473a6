package com.calrovia.ble.bean.constant;

/**
 * Phone call state pushed to the band.
 */
public enum PhoneState {
    IDLE, RINGING, OFFHOOK
}
