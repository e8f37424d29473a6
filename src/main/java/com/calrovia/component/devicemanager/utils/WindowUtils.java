package com.calrovia.component.devicemanager.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen of an activity on, e.g. while a firmware upgrade runs.
 */
public class WindowUtils {

    public static void keepScreenOn(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void cancelScreenOn(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
