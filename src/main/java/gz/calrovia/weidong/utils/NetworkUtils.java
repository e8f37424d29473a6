/*
 * Answers connectivity questions using ConnectivityManager and WifiManager, and reads the current
 * Wi-Fi SSID. The checks differ from one another. isNetworkConnected needs an available active
 * network plus a Wi-Fi network that is connected or connecting. isAnyNetworkConnected accepts any
 * network in the CONNECTED state. isNetworkConnectingOrConnected looks only at the active network.
 * checkNetworkAndToast wraps isAnyNetworkConnected with a toast, while the last two methods
 * delegate to NetworkUtil.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

public class NetworkUtils {

    // 网络可用时，判断WiFi是否已连接或正在连接
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        if (cm.getActiveNetworkInfo() != null) {
            available = cm.getActiveNetworkInfo().isAvailable();
        }
        boolean flag = false;
        if (available) {
            // The state tested is always the Wi-Fi network's, so an active mobile-data connection
            // on its own yields false.
            NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
                flag = true;
            }
        }
        return flag;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Stays "" when Wi-Fi is disabled.
        String ssid = "";
        if (wifiManager.isWifiEnabled()) {
            ssid = wifiManager.getConnectionInfo().getSSID();
            // The quote check sits under this version test, so on older releases the SSID is
            // returned as read. On newer ones, "\"Home\"" becomes Home.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                    ssid=ssid.replaceAll("^\"|\"$", "");
                }

        }
        return ssid;
    }

    /**
     * 检测网络是否可用
     * @param context
     * @return
     */
    public static boolean isAnyNetworkConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi，net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {

            return false;

        } else {

            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null && info.length > 0) {

                for (int i = 0; i < info.length; i++) {

                    // Each network's state and type name is printed to standard output as it is
                    // scanned, up to the first connected one.
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());

                    // 判断当前网络的连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        // Returns on the first network in the CONNECTED state. CONNECTING does not
                        // count here, unlike in isConnectingOrConnected.
                        return true;

                    }

                }

            }

        }

        return false;

    }

    /**
     * 网络是否已连接或正在连接
     *
     * @return true:连接或正在连接 false:其它
     */
    public static boolean isNetworkConnectingOrConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return isConnectingOrConnected(manager);
    }

    /**
     * 网络是否已连接或正在连接
     *
     * @return true:连接或正在连接 false:未连接
     */
    private static boolean isConnectingOrConnected(ConnectivityManager manager) {

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTING || networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测网络是否可用并提示
     * 
     * @return true:不正常(未选择网络)
     */
    public static boolean checkNetworkAndToast(Context context) {
        // A null context is reported as a failure without showing a toast.
        if (context == null) {
            return true;
        }
        // 检测网络是否可用
        if (!isAnyNetworkConnected(context)) {
            ToastUtils.showTextToast(ResourceUtil.getInstance().getString(R.string.network_link_failed));
            return true;
        }
        return false;
    }

    /**
     * true when no network is usable (no toast).
     */
    public static boolean isNetworkUnavailable(Context context) {
        return !NetworkUtil.isNetworkAvailable(context);
    }

    /** true when a network is usable (the application's connectivity). */
    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(CalroviaApplication.getInstance());
    }
}
