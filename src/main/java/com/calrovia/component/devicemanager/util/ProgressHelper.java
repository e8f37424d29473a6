/*
 * Keeps at most one non-cancelable ProgressDialog per activity in a static map; show builds or
 * reuses it, dismiss takes it out of the map and hides it.
 */
package com.calrovia.component.devicemanager.util;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * A waiting dialog per activity, shown while a device operation (firmware upgrade) starts.
 */
public class ProgressHelper {

    /**
     * Weak keys let a destroyed activity and its dialog be collected even if dismiss is never
     * called.
     */
    private static final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    private ProgressHelper() {
    }

    public static void show(Activity activity) {
        // A null or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) return;
        ProgressDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialogs.put(activity, dialog);
        }
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        // Removing instead of getting means the next show builds a fresh dialog.
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
