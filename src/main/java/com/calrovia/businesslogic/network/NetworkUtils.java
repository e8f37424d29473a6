package com.calrovia.businesslogic.network;

/**
 * The phone's network (see NetworkUtil) under the name these callers use.
 */
public class NetworkUtils extends com.calrovia.businesslogic.util.NetworkUtil {

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }
}
