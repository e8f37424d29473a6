/*
 * Static shortcuts that return the application as a Context, and its package name, both taken from
 * ApplicationHolder.
 */
package com.calrovia.foundation;

import android.content.Context;

/**
 * The app's context and package name.
 */
public class AppContext {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }

    public static String getPackageName() {
        return ApplicationHolder.getPackageName();
    }
}
