package gz.calrovia.weidong.ui.view.status;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the ROMs and models whose status bar QMUIStatusBarHelper handles its own way (MIUI
 * versions, Flyme, Essential, ZUK Z1, ZTE C2016), from Build and the MIUI system property.
 */
public class DeviceHelper {

    private static String miuiVersion;

    private static String miuiVersion() {
        if (miuiVersion == null) {
            String value = null;
            try {
                Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
                value = (String) get.invoke(null, "ro.miui.ui.version.name");
            } catch (Exception e) {
                // not readable: treated as no MIUI
            }
            miuiVersion = value == null ? "" : value;
        }
        return miuiVersion;
    }

    private static boolean has(String value, String part) {
        return value != null && value.toLowerCase().contains(part);
    }

    public static boolean isMiuiV5() {
        return "V5".equals(miuiVersion());
    }

    public static boolean isMiuiV6() {
        return "V6".equals(miuiVersion());
    }

    public static boolean isMiuiV7() {
        return "V7".equals(miuiVersion());
    }

    public static boolean isMiuiV8() {
        return "V8".equals(miuiVersion());
    }

    public static boolean isMiuiV9() {
        return "V9".equals(miuiVersion());
    }

    /** Essential phones draw no coloured status bar before O. */
    public static boolean isStatusBarUnsupportedBelowO() {
        return has(Build.BRAND, "essential");
    }

    /** Flyme only takes the translucent flag. */
    public static boolean needsTranslucentStatus() {
        return has(Build.DISPLAY, "flyme") || has(Build.BRAND, "meizu");
    }

    /** MIUI only takes the translucent flag below M. */
    public static boolean needsTranslucentStatusBelowM() {
        return miuiVersion().length() > 0;
    }

    /** ZTE C2016 has no dark status bar icons. */
    public static boolean isDarkModeUnsupported() {
        return has(Build.MODEL, "zte c2016");
    }

    /** ZUK Z1 keeps the coloured status bar on M and later. */
    public static boolean isSpecialRom() {
        return has(Build.MODEL, "zuk z1");
    }
}
