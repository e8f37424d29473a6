package com.calrovia.common;

/**
 * The app and phone information of DeviceInfo2 under the name ApplicationHolder uses.
 */
public class DeviceInfo extends DeviceInfo2 {
}
