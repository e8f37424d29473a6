/*
 * On a boot-completed broadcast, starts the device service through KeepAliveHelper unless
 * setAppStarted(true) has been called in this process. Any failure to start it is printed and
 * swallowed.
 */
package com.calrovia.component.devicemanager.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.component.devicemanager.manager.alive.KeepAliveHelper;

/**
 * 开机广播接收：应用未启动时拉起设备服务，使设备在后台继续同步
 */
public class SystemRebootReceiver extends BroadcastReceiver {

    /**
     * Static and held only in memory, so it reads false in any fresh process, such as one started
     * for the boot broadcast.
     */
    private static boolean appStarted;

    public static void setAppStarted(boolean started) {
        appStarted = started;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
        // Skips the start when the app has already marked itself started.
        if (appStarted) return;
        try {
            KeepAliveHelper.startDeviceService(context);
        } catch (Exception e) {
            // Swallowing the exception keeps a failed start from propagating out of onReceive.
            e.printStackTrace();
        }
    }
}
