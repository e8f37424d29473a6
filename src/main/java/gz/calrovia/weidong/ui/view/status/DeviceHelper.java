package gz.calrovia.weidong.ui.view.status;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The phone makes and ROMs whose status bar needs its own handling (MIUI, Flyme, Essential,
 * ZUK/ZTE models), read from the build properties.
 */
public class DeviceHelper {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static String miuiVersion;

    private static String miuiVersion() {
        if (miuiVersion == null) {
            miuiVersion = systemProperty(KEY_MIUI_VERSION_NAME);
        }
        return miuiVersion;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(miuiVersion());
    }

    public static boolean isMiuiV5() {
        return "v5".equalsIgnoreCase(miuiVersion());
    }

    public static boolean isMiuiV6() {
        return "v6".equalsIgnoreCase(miuiVersion());
    }

    public static boolean isMiuiV7() {
        return "v7".equalsIgnoreCase(miuiVersion());
    }

    public static boolean isMiuiV8() {
        return "v8".equalsIgnoreCase(miuiVersion());
    }

    public static boolean isMiuiV9() {
        return "v9".equalsIgnoreCase(miuiVersion());
    }

    private static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** Flyme before 8 only takes the translucent flag, no status bar colour. */
    public static boolean needsTranslucentStatus() {
        if (!isFlyme()) {
            return false;
        }
        String display = Build.DISPLAY.replaceAll("[^0-9.]", " ").trim();
        if (display.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(display.split("[ .]")[0]) < 8;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** MIUI below Android M only takes the translucent flag. */
    public static boolean needsTranslucentStatusBelowM() {
        return isMiui();
    }

    /** The Essential Phone does not lay out under its status bar before Android O. */
    public static boolean isStatusBarUnsupportedBelowO() {
        return Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT).contains("essential");
    }

    /** ZUK Z1 and ZTE C2016 cannot switch the status bar icons to dark. */
    public static boolean isDarkModeUnsupported() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.ROOT);
        return model.contains("zuk z1") || model.contains("zte c2016");
    }

    /** ROMs with their own dark status bar switch (MIUI, Flyme). */
    public static boolean isSpecialRom() {
        return isMiui() || isFlyme();
    }
}
