/*
 * Stores one Context in a static field; getContext returns null until init runs.
 */
package com.calrovia.component.devicemanager.context;

import android.content.Context;

/**
 * 设备管理组件持有的应用上下文，由 BleDeviceManager.init 设置
 */
public class ContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        // Prefers the application context and falls back to ctx itself when that is null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
