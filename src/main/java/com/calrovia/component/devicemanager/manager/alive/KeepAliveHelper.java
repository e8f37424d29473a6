/*
 * Static helpers for the keep-alive flow. They check whether a service class is running, track
 * activities so one screen event can finish them all, hold an on/off flag, and stop or start the
 * related services. All state is static and shared by every caller. startDeviceService starts
 * DeviceService and then fires the ScreenCallback listener. ScreenBroadcastReceiver drives the
 * activity list: screen-on finishes the tracked activities, and screen-off opens
 * KeepAliveActivity.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calrovia.component.devicemanager.manager.DeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep alive help class
 */
public class KeepAliveHelper {

    /**
     * Volatile, so a value set on one thread is seen by reads on another. Only the setter and
     * getter below touch it.
     */
    private static volatile boolean keepAliveEnabled = false;

    /**
     * A plain ArrayList with no locking, so add, remove and finish calls are expected on one
     * thread.
     */
    private static List<Activity> activities = new ArrayList<>();

    /**
     * Goes through every running service the ActivityManager reports and matches the fully
     * qualified class name exactly. A null or empty list gives false, and entries with no
     * component are skipped.
     */
    public static boolean isServiceRunning(Context context, String serviceClsName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i) == null || serviceList.get(i).service == null) {
                continue;
            }

            if (serviceClsName.equals(serviceList.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null is ignored. The same activity added twice is stored twice.
     */
    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Calls finish on each tracked activity in order, then clears the list so a later screen-on
     * does not finish them again.
     */
    public static void finishAllActivities() {
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
        activities.clear();
    }

    public static void setKeepAliveEnabled(boolean enabled) {
        keepAliveEnabled = enabled;
    }

    public static boolean isKeepAliveEnabled() {
        return keepAliveEnabled;
    }

    /**
     * CoreJobService is stopped only on API 21 and later, where its class is used.
     */
    public static void stopKeepAliveServices(Context context) {
        Intent service1 = new Intent(context, CoreService.class);
        context.stopService(service1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent service2 = new Intent(context, CoreJobService.class);
            context.stopService(service2);
        }
    }

    /**
     * The "from"="keepalive" extra lets DeviceService tell this start apart from others. The
     * listener is called right after the start request, not once the service is running.
     */
    public static void startDeviceService(Context context) {
        Intent intent = new Intent(context, DeviceService.class);
        intent.putExtra("from", "keepalive");
        context.startService(intent);
        ScreenCallback.notifyListener();
    }
}
