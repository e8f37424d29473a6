/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, using
 * the application context unless a Context is passed in. The availability checks use isAvailable,
 * while isNetworkConnected and isWifi require isConnected. isConnected and hasNetwork simply
 * forward to these.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrovia.foundation.ApplicationHolder;

public class NetworkUtil
{

    /**
     * 检查是否有网络
     */
    public static boolean checkNetworkConnection()
    {
        ConnectivityManager connMgr = (ConnectivityManager) ApplicationHolder.getmApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();
        if (mNetworkInfo == null)
        {
            // With no active network the answer is false before any other check.
            return false;
        }
        // wifi/mobile availability is queried but does not affect the result
        if (mWifi != null && mMobile != null && !mWifi.isAvailable() && mMobile.isAvailable())
        {
        }
        // The result rests on the active network's isAvailable alone, so it matches
        // isNetworkAvailable().
        return mNetworkInfo.isAvailable();
    }

    /**
     * 检查当前网络是否可以
     */
    public static boolean isNetworkAvailable()
    {
        // 获取网络连接管理的对象
        ConnectivityManager mConnectivityManager = (ConnectivityManager) ApplicationHolder.getmApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取连接对象的信息
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }

    /**
     * Same check through the caller's context instead of the application from ApplicationHolder;
     * context must not be null.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        // 获取网络连接管理的对象
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取连接对象的信息
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }

    // The connected and Wi-Fi checks below read the application context's active network.

    private static NetworkInfo activeNetwork()
    {
        ConnectivityManager manager = (ConnectivityManager) ApplicationHolder.getmApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager yields null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** true when a network is connected (not only available). */
    public static boolean isNetworkConnected()
    {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isConnected()
    {
        // Same result as isNetworkConnected.
        return isNetworkConnected();
    }

    public static boolean hasNetwork()
    {
        // Availability, not connection: same result as isNetworkAvailable().
        return isNetworkAvailable();
    }

    /** true when the connected network is Wi-Fi. */
    public static boolean isWifi()
    {
        NetworkInfo info = activeNetwork();
        // A connected mobile network gives false here even though isNetworkConnected returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
