package com.calrovia.base;

import android.content.Context;

import com.calrovia.foundation.ApplicationHolder;

/**
 * The app's context, and its background thread for small tasks.
 */
public class AppHolder {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }

    public static void execute(Runnable runnable) {
        ApplicationHolder.postToBackground(runnable);
    }
}
