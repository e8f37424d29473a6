/*
 * Keeps the process-wide Application in a static field so code without a Context can reach it, and
 * creates one background HandlerThread the first time a non-null Application is set. Most
 * accessors go through getApplication, which logs and returns null while nothing has been set.
 * postToBackground depends on setApplication having run first, because the background handler is
 * only built there, while the main-thread handler exists from class load. The device id, channel
 * and manifest meta-data lookups all read from the stored Application, and the channel is cached
 * in a static field once it has been resolved.
 */
package com.calrovia.foundation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calrovia.common.DeviceInfo;
import com.calrovia.common.Logger;

/**
 * Application工具类<br />
 * 通过静态变量保存Application，供没有context的地方使用
 */
public class ApplicationHolder {
    private static Application application;
    private static String unusedText;
    private static int unusedCounterA;
    private static int unusedCounterB;
    /**
     * Stays null until setApplication receives a non-null Application.
     */
    private static Handler backgroundHandler;
    /**
     * Bound to the main looper when the class loads, so postToMain works even before any
     * Application is set.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String channelName = null;
    private static String mCurrentUserName;

    public static String getPackageName() {
        if (getApplication() != null) {
            return getApplication().getPackageName();
        }
        // Returns the literal text "null" rather than a null reference, so callers always get a
        // non-null string.
        return "null";
    }

    public  static Application getApplication() {
        // Logs on every call made while unset, but still hands back null, so callers must check
        // the result.
        if (application == null) {
            Logger.log("ApplicationHolder", "Global ApplicationContext is null, Please call ApplicationHolder.setmApplication(application) at the onCreate() method of Activity and Application");
        }
        return application;
    }

    public static Application getmApplication() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static String getPackageName2() {
        return getPackageName();
    }

    public static void setmApplication(Application application) {
        setApplication(application);
    }

    public static void runOnMainThread(Runnable runnable) {
        postToMain(runnable);
    }

    /**
     * The user whose database the ORMLite DAOs open; null: one database shared by every user.
     */
    public static String getmCurrentUserName() {
        return mCurrentUserName;
    }

    @Deprecated
    public static String getAppName() {
        return DeviceInfo.getVersionName(application);
    }

    @Deprecated
    public static String getAppVersion() {
        return DeviceInfo.getFullVersionName(getApplication());
    }

    @Deprecated
    public static int getVersionCode() {
        return DeviceInfo.getVersionCode(getApplication());
    }

    @Deprecated
    public static String getDeviceModel() {
        return DeviceInfo.getOsVersion();
    }

    @Deprecated
    public static String getDeviceBrand() {
        return DeviceInfo.getDeviceModel();
    }


    /**
     * 请在Application的onCreate()里调用此方法
     */
    public static void setApplication(Application application) {
        if (application == null) {
            Logger.log("ApplicationHolder", "try to set null application, return");
            return;
        }
        // A later call with a different Application replaces the stored one; an identical one is
        // left as is.
        if (application != ApplicationHolder.application) {
            ApplicationHolder.application = application;
        }

        // The thread is created only once, so repeated setApplication calls reuse the same
        // background looper.
        if (backgroundHandler == null) {
            HandlerThread backgroundThread = new HandlerThread(ApplicationHolder.class.getName());
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    public static void postToBackground(Runnable runnable) {
        // Throws NullPointerException if setApplication has not yet stored a non-null Application,
        // since the handler is still null.
        backgroundHandler.post(runnable);
    }

    public static Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Deprecated
    public static String getDeviceId() {
        Context context = ApplicationHolder.getApplication();
        String deviceId = "";
        try {
            // From API 23 on, the READ_PHONE_STATE grant is checked at run time. Without it,
            // ANDROID_ID is used instead of the telephony id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean permisson = (PackageManager.PERMISSION_GRANTED ==context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()));
                if (!permisson) {
                    deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                    if (deviceId == null) {
                        deviceId = "";
                    }
                    // A null ANDROID_ID becomes "", so the result is just "M_".
                    return String.format("M_%s", deviceId);
                }
                TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = manager.getDeviceId();
                // If getDeviceId returns null, String.format renders it as "M_null".
                return String.format("M_%s", deviceId);
            }

            TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
            return String.format("M_%s", deviceId);
        } catch (Exception e) {
            // Any exception from the telephony path, for example a SecurityException, falls back
            // to ANDROID_ID with the same "M_" prefix.
            deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = "";
            }
            return String.format("M_%s", deviceId);
        }
    }






    public static String getChannel() {
        // A non-empty cached value is returned without reading the manifest again.
        if(!TextUtils.isEmpty(channelName)){
            return channelName;
        }

        // "unknown" is returned here without being cached, so a call made after setApplication can
        // still read the real channel.
        if (application == null){
            return "unknown";
        }

        channelName=getMetaData(application, "UMENG_CHANNEL");
        // A missing or empty meta-data value is cached as "unknown", so later calls stop querying
        // the manifest.
        if(TextUtils.isEmpty(channelName)) channelName="unknown";

        // Removes every space, e.g. a value "store a" becomes "storea".
        channelName = channelName.replace(" ", "");
        return channelName; //获取渠道名称
    }

    /***
     * 读取AndroidManifest中application的meta-data
     * @param context 上下文
     * @param key meta-data的名称
     * @return 对应的值
     */
    public static String getMetaData(Context context, String key) {

        // A null context or an empty key yields null without touching the PackageManager.
        if(context == null || TextUtils.isEmpty(key))
        {
            return null;
        }

        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = null;

                // GET_META_DATA is required for the metaData bundle to be filled in; without it,
                // metaData comes back null.
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null when the entry exists but is not a string,
                        // such as a numeric meta-data value.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }



}
