package com.calrovia.common;

/**
 * Phone model and system version (DeviceInfo) under the name these callers use.
 */
public class DeviceInfoUtil extends DeviceInfo {
}
