package com.calrovia.wifi.config;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi as the Wi-Fi scale setup screen uses it.
 */
public class WifiConnector {

    private final WifiManager wifiManager;

    public WifiConnector(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
