/*
 * Reports whether the device has an active network that is connected, using the application's
 * ConnectivityManager.
 */
package com.calrovia.component.weightmanager.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrovia.foundation.ApplicationHolder;

/**
 * 上传体重数据前检查网络
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHolder.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no connectivity service, it reports no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null info means there is no active network.
        return info != null && info.isConnected();
    }
}
