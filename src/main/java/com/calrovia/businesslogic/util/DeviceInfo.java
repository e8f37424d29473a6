/*
 * Static helpers that report app, device, network and identifier values as strings. Each value is
 * read fresh from the Android framework, the application from ApplicationHolder, or stored
 * preferences. Most failures come back as an empty string, "0" or "unknown" rather than being
 * thrown. Several values depend on the SDK level. IMEI and MEID use the public API from O onward
 * and reflection below it. The MAC address comes from WifiManager below M, a shell read of wlan0
 * on M, and NetworkInterface from N. getLocalId is the only method that writes, creating and
 * storing an id on first use.
 */
package com.calrovia.businesslogic.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.screen.ScreenSize;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

public final class DeviceInfo
{
    /**
     * Chooses the environment tag from AppConfig's production flag.
     */
    public static String getAppEnv()
    {
        if (AppConfig.isProductionEnv())
        {
            return "1_app_prod";
        }
        else
        {
            return "1_app_beta";
        }
    }

    public static String getAppVersion()
    {
        // Reads the package info of the app's own package; a failed lookup gives "unknown".
        PackageInfo info = getPackageInfo2();
        if (info == null)
        {
            return "unknown";
        }
        else
        {
            return info.versionName;
        }
    }

    public static String getChannel()
    {
        return ApplicationHolder.getChannel();
    }

    public static String getOsVersion()
    {
        return com.calrovia.common.DeviceInfo.getOsVersion();
    }

    public static String getDeviceType()
    {
        // "pad" when the configured screen-size class is large or extra large; otherwise "phone".
        if (isPad(ApplicationHolder.getApplication().getApplicationContext())){
            return "pad";
        }
        else {
            return "phone";
        }
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getSerial()
    {
        // Upper-cased Build.SERIAL; the value "unknown" is mapped to an empty string.
        String serial = Build.SERIAL.toUpperCase();
        if ("unknown".equalsIgnoreCase(serial))
        {
            return "";
        }

        return serial;
    }

    public static String getScreenSize()
    {
        // Joins screen width and height with "*"; for example, 1080 and 1920 give "1080*1920".
        return String.format("%1d*%2d",
                ScreenSize.getScreenWidth(ApplicationHolder.getApplication().getApplicationContext()),
                ScreenSize.getScreenHeight(ApplicationHolder.getApplication().getApplicationContext()));
    }

    public static String getNotificationEnabled()
    {
        // "1" when the app-ops check allows notifications, otherwise "0".
        if (isNotificationOpEnabled(ApplicationHolder.getApplication().getApplicationContext()))
        {
            return "1";
        }
        else
        {
            return "0";
        }
    }

    @SuppressLint("MissingPermission")
    public static String isBluetoothEnabled()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // "1" only when a default adapter exists and is enabled; a device with no adapter reports
        // "0".
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
        {
            return "1";
        }
        else
        {
            return "0";
        }
    }

    /**
     * 该函数需要READ_PHONE_STATE权限
     * */
    @SuppressLint("MissingPermission")
    public static String getImei(final int slotIndex)
    {
        // Needs READ_PHONE_STATE. From O onward the public getImei(slot) is called and a null
        // result becomes "". Below O the same method is looked up by reflection. Any exception,
        // including a permission error or a null reaching toUpperCase, returns "".
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                // 获取IMEI号
                deviceId = telephonyManager.getImei(slotIndex);
                return deviceId == null ? "" : deviceId.toUpperCase();
            }
            catch (Exception e)
            {
                return "";
            }
        }
        else
        {
            try
            {
                // 获取IMEI号
                Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                deviceId = (String) method.invoke(telephonyManager, slotIndex);
                return deviceId.toUpperCase();
            }
            catch(Exception e)
            {
                return "";
            }
        }
    }

    /**
     * 该函数需要READ_PHONE_STATE权限
     * */
    @SuppressLint("MissingPermission")
    public static String getMeid()
    {
        // Same pattern as getImei, without a slot index: the public call from O onward, reflection
        // below it, and "" on any exception.
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                deviceId = telephonyManager.getMeid();
                return deviceId == null ? "" : deviceId.toUpperCase();
            }
            catch (Exception e)
            {
                return "";
            }
        }
        else
        {
            try
            {
                Method method = telephonyManager.getClass().getMethod("getMeid");
                deviceId = (String) method.invoke(telephonyManager);
                return deviceId.toUpperCase();
            }
            catch(Exception e)
            {
                return "";
            }
        }
    }

    public static String getMacAddress()
    {
        try
        {
            // Picks the MAC source by SDK level. Any exception, including a null from a helper
            // reaching toUpperCase, ends in "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                String wifiAddress = getWifiMac(ApplicationHolder.getApplication());
                return wifiAddress.toUpperCase();
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                String wifi0Address = getWlan0MacFromShell();
                return wifi0Address.toUpperCase();
            }

            String wifi0Address = getWlan0MacFromInterface();

            return wifi0Address.toUpperCase();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getAndroidId()
    {
        String android_ID = "";
        try
        {
            // Any exception during the lookup leaves the empty default.
            android_ID = Settings.System.getString(ApplicationHolder.getApplication().getContentResolver(),Settings.Secure.ANDROID_ID).toUpperCase();
        }
        catch (Exception e)
        {
        }
        return android_ID;
    }

    public static String getLzid()
    {
        // Stored "lzid" preference, or "" when it is absent.
        return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "lzid", "");
    }

    public static String getLocalId()
    {
        String localId = PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "localID", "");
        // On first use, the id is the current milliseconds followed by the first 6 characters of a
        // random UUID; for example, 1234567890123 and "3f9a1c" give "12345678901233f9a1c". It is
        // stored under "localID", so later calls return the same value.
        if (TextUtils.isEmpty(localId))
        {
            localId = System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 6);
            PreferenceUtil.putString(ApplicationHolder.getApplication(), "localID", localId);
        }

        return localId;
    }

    public static String getApnExtraInfo()
    {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns the active network's extra info; with no active network the result is "".
        if (networkInfo != null)
        {
            return networkInfo.getExtraInfo();
        }
        return "";
    }

    public static String getSimOperatorName2()
    {
        TelephonyManager manager = (TelephonyManager)ApplicationHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    public static String getNetworkType()
    {
        if (isWifiConnected())
        {
            return "wifi";
        }
        else
        {
            return "mobile";
        }
    }

    public static String getLocalIp()
    {
        try {
            // Returns the first address, in enumeration order, that is neither loopback nor
            // link-local; it may be IPv4 or IPv6. Returns "" when none is found or the enumeration
            // throws SocketException.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress addr : Collections.list(intf.getInetAddresses()))
                {
                    // Check if the address is not a loopback or link-local address.
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress())
                    {
                        // Return the IP address as long as we find a non-loopback, non-link-local address.
                        return addr.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException e)
        {
        }

        return "";
    }

    public static String getWanIp()
    {
        // Stored "wan_ip" preference, or "" when it is absent.
        return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "wan_ip", "");
    }

    public static String getPlatformId()
    {
        return "1";
    }

    private static PackageManager getPackageManager2()
    {
        return ApplicationHolder.getApplication().getPackageManager();
    }

    private static PackageInfo getPackageInfo2() {
        try
        {
            // Flags 0 request basic package info; null when the package name is not found.
            return getPackageManager2().getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    private static boolean isPad(Context context)
    {
        // Masking with 15 keeps the screen-size bits of screenLayout. Values 3 (large) and 4
        // (extra large) count as a pad.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    private static boolean isNotificationOpEnabled(final Context context)
    {
        boolean ret = false;
        // Below KitKat the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkgName = context.getApplicationContext().getPackageName();
            int appUid = applicationInfo.uid;

            try
            {
                // Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection. The
                // result is true only when the returned mode equals MODE_ALLOWED; any reflective
                // failure leaves it false.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int)opPostNotification.get(Integer.class);

                ret =  ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, appUid, pkgName) == AppOpsManager.MODE_ALLOWED);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @SuppressLint("MissingPermission")
    private static String getWifiMac(final Context cx) {

        // "" for a null context; null when no connection info is available; otherwise the MAC
        // upper-cased using English locale rules.
        if (cx == null) {
            return "";
        }

        WifiManager wm = (WifiManager) cx
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = null;
        try {
            info = wm.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info == null) {
            return null;
        }

        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }

        return mac;
    }

    /**
     * Android 6.0（包括） - Android 7.0（不包括）
     */
    private static String getWlan0MacFromShell() {

        // Runs cat on the wlan0 sysfs address file and keeps the first output line, trimmed. The
        // result is null when there is no output or an IOException occurs.
        String macSerial = null;

        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            String line = "";

            while ((line = input.readLine()) != null) {

                if (line != null) {

                    macSerial = line.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                }
            }
        }
        return macSerial;
    }

    /**
     * Android 7.0（包括） 以上
     */
    private static String getWlan0MacFromInterface()
    {
        try
        {
            // Formats the hardware address of the interface named wlan0. It returns "" when wlan0
            // is absent, has no hardware address, or an error occurs.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (intf.getName().equals("wlan0"))
                {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null)
                    {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac)
                    {
                        // %02X prints a negative byte as its unsigned value, so -85 becomes "AB".
                        // Each byte is followed by a colon, for example "02:00:AB:".
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (!TextUtils.isEmpty(buf))
                    {
                        // Removes the trailing colon, so "02:00:AB:" becomes "02:00:AB".
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static boolean isWifiConnected()
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // True only for an active network of type Wi-Fi. A missing network or any exception
            // gives false.
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return false;
    }
}
