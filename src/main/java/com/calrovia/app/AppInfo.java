/*
 * Static accessors for app and phone details. The context and channel come from ApplicationHolder,
 * and the model and system version come from DeviceInfo. The version name is read with the context
 * that getContext returns.
 */
package com.calrovia.app;

import android.content.Context;

import com.calrovia.common.DeviceInfo;
import com.calrovia.foundation.ApplicationHolder;

/**
 * The app and the phone: context, version, channel, phone model and system version.
 */
public class AppInfo {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }

    public static String getVersionName() {
        return DeviceInfo.getVersionName(getContext());
    }

    /**
     * Returns exactly what getVersionName returns, with no other formatting.
     */
    public static String getVersion() {
        return getVersionName();
    }

    public static String getChannel() {
        return ApplicationHolder.getChannel();
    }

    /**
     * Returns the same value as getChannel, since both read ApplicationHolder.getChannel.
     */
    public static String getPromotionChannel() {
        return ApplicationHolder.getChannel();
    }

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    public static String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }
}
