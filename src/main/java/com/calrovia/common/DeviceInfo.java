/*
 * Reads the app's version from the package manager, and the phone's OS release, model and locale
 * from the platform. getVersionCode and getFullVersionName both go through getPackageInfo, which
 * looks up the context's own package through getPackageInfoFor. getVersionName trims the full name
 * at its first "(". isChineseLocale reads the locale of the application that ApplicationHolder
 * holds.
 */
package com.calrovia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calrovia.foundation.ApplicationHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 设备与应用版本信息
 */
public class DeviceInfo {

    protected static ArrayList<WeakReference<Object>> weakReferences = new ArrayList<>();

    private static Locale getCurrentLocale(){
        Locale current = null;
        try {
            // Before Android N the configuration has a single locale; from N on, the first entry
            // of its locale list is the one used.
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.N) {
            	  current = ApplicationHolder.getApplication().getResources().getConfiguration().locale;
            }
            else {
            	  current = ApplicationHolder.getApplication().getResources().getConfiguration().getLocales().get(0);
            }
          
        } catch (Exception e) {
            // Any failure here, such as no application being held yet, yields null.
            current = null;
        }
        return current;
    }

    public static boolean isChineseLocale() {
        try {
            // A null locale makes getLanguage throw, and the catch below then answers true, so an
            // unknown locale counts as Chinese.
            if (DeviceInfo.getCurrentLocale().getLanguage().equals("zh")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Get Version Code
     * 
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageInfo pInfo = getPackageInfo(context);
        // 0 when the context is null or the package is not found.
        return pInfo != null ? pInfo.versionCode : 0;
    }

    /**
     * Get Version Name
     * 
     * @param
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = DeviceInfo.getFullVersionName(context);
        if (versionName.contains("(")) {
            // For example, "2.3.1(105)" splits into "2.3.1" and "105)", and the first part is
            // kept.
            String[] versionNameArr = versionName.split("\\(");
            versionName = versionNameArr[0];
        }
        return versionName;
    }

    /**
     * Get Full Version Name
     * 
     * @param
     * @return The proper version.
     */
    public static String getFullVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info.versionName;
    }

    protected static PackageInfo getPackageInfo(Context context) {
        if (context == null)
            return null;

        return getPackageInfoFor(context, context.getPackageName());
    }

    protected static PackageInfo getPackageInfoFor(Context context, String packageName) {
        if (context == null)
            return null;

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Flags 0 ask for no extra details; a missing package is logged and gives null.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("NameNotFoundException", "getPackageInfo NameNotFoundException");
        }
        return packageInfo;
    }
    
    
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(){
        return android.os.Build.MODEL;
    }
}
