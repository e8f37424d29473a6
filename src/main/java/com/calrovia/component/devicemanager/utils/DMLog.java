package com.calrovia.component.devicemanager.utils;

import android.util.Log;

/**
 * Log of the device manager, under one tag.
 */
public class DMLog {
    private static final String TAG = "DeviceManager";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
