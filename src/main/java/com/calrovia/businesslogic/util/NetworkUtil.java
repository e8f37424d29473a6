/*
 * Reports whether the device has a connected active network and what kind it is, asking the
 * platform ConnectivityManager through the application context that ApplicationHolder holds; both
 * public methods share that lookup and treat a missing context, service or network as no
 * connection.
 */
package com.calrovia.businesslogic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrovia.foundation.ApplicationHolder;

/**
 * The phone's network: "wifi", "mobile" (the mobile subtype name when known) or "none".
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork() {
        Context context = ApplicationHolder.getApplication();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi takes this path; an absent or empty subtype name
        // falls back to "mobile".
        String subtype = info.getSubtypeName();
        return subtype == null || subtype.length() == 0 ? "mobile" : subtype;
    }
}
