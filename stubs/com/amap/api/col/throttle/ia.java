// Stand-in for AMap SDK internals (obfuscated device info): j(context) = active network type
// (1 = Wi-Fi, as ConnectivityManager.TYPE_WIFI), -1 when there is none.
package com.amap.api.col.throttle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ia {
    public static int j(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
