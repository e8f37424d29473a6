package com.calrovia.common;

import com.calrovia.foundation.ApplicationHolder;

/**
 * The phone's device id (ApplicationHolder) and a value with one decimal place.
 */
public class DeviceUtils {

    public static String getDeviceId() {
        return ApplicationHolder.getDeviceId();
    }

    public static String formatDecimal(double value) {
        return com.calrovia.common.StringUtil.formatDecimal(1, value);
    }
}
