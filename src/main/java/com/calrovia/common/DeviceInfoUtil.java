package com.calrovia.common;

/**
 * Phone model and system version (DeviceInfo2) under the name these callers use.
 */
public class DeviceInfoUtil extends DeviceInfo2 {
}
