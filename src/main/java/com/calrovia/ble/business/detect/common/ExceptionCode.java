/*
 * Codes 1 to 6, one per exception kind, read through getCodeValue; the code is separate from the
 * ordinal, which runs from 0 to 5.
 */
package com.calrovia.ble.business.detect.common;

/**
 * Bluetooth exception codes recorded by the exception centre.
 */
public enum ExceptionCode {
    GATT_RESOURCE_BLOCKING(1),
    FREQUENTLY_DISCONNECTED(2),
    CONNECT_FAILURE_WITH_SCAN_RESULT(3),
    CONNECT_FAILURE_WITHOUT_SCAN_RESULT(4),
    CONNECT_FAILURE(5),
    ABNORMAL_DISCONNECTED(6);

    private final int codeValue;

    ExceptionCode(int codeValue) {
        this.codeValue = codeValue;
    }

    public int getCodeValue() {
        return codeValue;
    }
}
