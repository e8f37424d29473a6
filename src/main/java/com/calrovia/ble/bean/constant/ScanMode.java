package com.calrovia.ble.bean.constant;

/**
 * Purpose of a scan.
 */
public enum ScanMode {
    SCAN_FOR_NORMAL, SCAN_FOR_SYNC, SCAN_FOR_UPGRADE
}
