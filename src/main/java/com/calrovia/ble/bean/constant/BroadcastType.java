package com.calrovia.ble.bean.constant;

/**
 * Which advertisements a scan reports: all, pairing-mode or normal ones.
 */
public enum BroadcastType {
    UNKNOWN, ALL, PAIR, NORMAL
}
