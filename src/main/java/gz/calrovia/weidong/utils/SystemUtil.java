package gz.calrovia.weidong.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

/**
 * The phone and the app as the app sees them: versions, the phone's id for phone-counted data,
 * the maker's ROM, permission and switch states (location, Bluetooth, notifications, SMS), and
 * the system settings screens to change them.
 */
public class SystemUtil {

    /** Phone makers whose ROMs need their own keep-alive and permission guides. */
    public enum SystemOS {
        HUAWEI("huawei"), XIAOMI("xiaomi"), OPPO("oppo"), VIVO("vivo"), MEIZU("meizu"), UNKNOWN("");

        private final String value;

        SystemOS(String value) {
            this.value = value;
        }

        /** The maker's name as the keep-alive guides list it. */
        public String getValue() {
            return value;
        }
    }

    private static Context appContext;

    /** Keeps the application context; called first thing at start. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext;
    }

    // ---- app and phone ----

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCode() {
        return getVersionCode();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** Maker and model, e.g. "Xiaomi MI 8". */
    public static String getMobileInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The id this phone's own data (phone steps, phone-recorded sport) is stored under: "M_" and the phone's id. */
    public static String getDeviceId() {
        return com.calrovia.foundation.ApplicationHolder.getDeviceId();
    }

    public static String getPhoneDeviceId() {
        return getDeviceId();
    }

    public static String getMobileDeviceId() {
        return getDeviceId();
    }

    public static String getStepDeviceId() {
        return getDeviceId();
    }

    public static SystemOS getSystemOS() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return SystemOS.HUAWEI;
        } else if (maker.contains("xiaomi")) {
            return SystemOS.XIAOMI;
        } else if (maker.contains("oppo")) {
            return SystemOS.OPPO;
        } else if (maker.contains("vivo")) {
            return SystemOS.VIVO;
        } else if (maker.contains("meizu")) {
            return SystemOS.MEIZU;
        }
        return SystemOS.UNKNOWN;
    }

    /** true on a maker ROM with its own background rules. */
    public static boolean isCustomRom(Context context) {
        return getSystemOS() != SystemOS.UNKNOWN;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ---- states ----

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission() {
        return granted(context(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasGpsPermission() {
        return hasLocationPermission();
    }

    /** The location permission, which Bluetooth scanning needs. */
    public static boolean isPermissionGranted(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasSmsPermission(Context context) {
        return granted(context, Manifest.permission.READ_SMS) && granted(context, Manifest.permission.RECEIVE_SMS);
    }

    /** true when the app may read incoming SMS, which the band's SMS reminder needs. */
    public static boolean isCapsOn(Context context) {
        return hasSmsPermission(context);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isGpsOpen(Context context) {
        return isGpsEnabled(context);
    }

    /** true when any location provider (GPS or network) is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isBluetoothOpen() {
        return isBluetoothEnabled();
    }

    /** true when the app may read notifications (the band's app-message reminder). */
    public static boolean isNotificationListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isNotificationAccessEnabled(Context context) {
        return isNotificationListenerEnabled(context);
    }

    public static boolean hasNotificationAccess(Context context) {
        return isNotificationListenerEnabled(context);
    }

    /** true when the app may post notifications. */
    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ---- settings screens ----

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no such settings screen on this phone: the app's details screen instead
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }

    /** The app's details screen in the system settings, where its permissions are. */
    public static void openAppDetailSettings(Context context) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openAppSettings(Context context) {
        openAppDetailSettings(context);
    }

    public static void openAppPermissionSettings(Context context) {
        openAppDetailSettings(context);
    }

    public static void openPermissionSetting(Context context) {
        openAppDetailSettings(context);
    }

    public static void openPermissionSettings(Context context) {
        openAppDetailSettings(context);
    }

    public static void openSettings(Context context) {
        openAppDetailSettings(context);
    }

    /** Where the SMS permission is switched on. */
    public static void openCapsSettings(Context context) {
        openAppDetailSettings(context);
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openNotificationListenerSettings(Context context) {
        start(context, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    public static void openNotificationAccessSettings(Context context) {
        openNotificationListenerSettings(context);
    }

    public static void openNotificationPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        start(context, intent);
    }
}
