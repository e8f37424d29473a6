/*
 * Five bare constants, told apart only by name and ordinal.
 */
package com.calrovia.ble.business.detect.common;

/**
 * Categories of bluetooth exceptions.
 */
public enum ExceptionCategoryCode {
    BLUETOOTH_UNAVAILIABLE, BLUETOOTH_EXCEPTION, CONNECT_EXCEPTION, ABNORMAL_DISCONNECT_EXCEPTION, FREQUENTLY_DISCONNECT_EXCEPTION
}
