/*
 * Sets status bar colour and translucency and switches status bar icons between light and dark
 * across Android versions and vendor ROMs. setDarkMode tries, in order, a MIUI extra window flag,
 * a Meizu layout-params field and the Android M light-status-bar flag, and caches the first that
 * succeeds in darkModeType so later calls and clearDarkMode reuse it. Vendor hooks are reached by
 * reflection, and any reflective failure is caught and reported as false. Device and ROM checks
 * come from DeviceHelper.
 */
package gz.calrovia.weidong.ui.view.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class QMUIStatusBarHelper {
    public static float defaultHeight = -1;

    public static float defaultAlpha = -1;

    /**
     * Process-wide cache of the dark-mode method that worked; DARK_MODE_NONE means none has
     * succeeded yet.
     */
    private static int darkModeType;

    private static final int DARK_MODE_NONE = 0;

    private static final int DARK_MODE_MIUI = 1;

    private static final int DARK_MODE_MEIZU = 2;

    private static final int DARK_MODE_M = 3;
    @StatusBarType
    private static int statusBarMode = -1;

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBar(activity.getWindow());
    }

    public static void setTranslucentStatusBar(Window window) {
        // This colour only reaches the bar on the Lollipop path of setStatusBarColor below M or on
        // special ROMs; elsewhere the bar ends up translucent or transparent.
        setStatusBarColor(window, 0x40000000);
    }

    private static boolean isStatusBarSupported() {
        // KitKat and newer, except devices DeviceHelper flags as unsupported while still below O.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !(DeviceHelper.isStatusBarUnsupportedBelowO() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor(Window window, @ColorInt int color) {
        if (!isStatusBarSupported()) {
            return;
        }
        // Devices that need translucency get only the translucent flag and no colour.
        if (DeviceHelper.needsTranslucentStatus()
                || (DeviceHelper.needsTranslucentStatusBelowM() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content lay out under the status bar while keeping insets stable; below
            // Lollipop without the translucent case nothing is changed.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // On M and later with a regular ROM the bar is made fully transparent and the color
            // argument is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNotSpecialRom()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                return;
            }

            // The translucent flag must be cleared and bar backgrounds enabled for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static boolean setDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (DeviceHelper.isDarkModeUnsupported()) {
            return false;
        }

        // 已确定过方式时直接按该方式设置
        if (darkModeType != DARK_MODE_NONE) {
            // Reuses the cached method without probing again; its result may differ from the first
            // attempt.
            return setDarkModeByType(activity, darkModeType);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The MIUI hook is only tried on versions isDarkModeSupported accepts, then Meizu,
            // then the plain flags, which on M and later always count as success.
            if (isDarkModeSupported() && setMiuiDarkMode(activity.getWindow(), true)) {
                darkModeType = DARK_MODE_MIUI;
                return true;
            }
            if (setMeizuDarkMode(activity.getWindow(), true)) {
                darkModeType = DARK_MODE_MEIZU;
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setDarkModeFlags(activity.getWindow(), true);
                darkModeType = DARK_MODE_M;
                return true;
            }
        }
        return false;
    }

    private static boolean setDarkModeByType(Activity activity, int type) {
        if (type == DARK_MODE_MIUI) {
            return setMiuiDarkMode(activity.getWindow(), true);
        } else if (type == DARK_MODE_MEIZU) {
            return setMeizuDarkMode(activity.getWindow(), true);
        } else if (type == DARK_MODE_M) {
            return setDarkModeFlags(activity.getWindow(), true);
        }
        return false;
    }

    public static boolean clearDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Nothing was applied yet, so there is nothing to clear.
        if (darkModeType == DARK_MODE_NONE) {
            return true;
        } else if (darkModeType == DARK_MODE_MIUI) {
            return setMiuiDarkMode(activity.getWindow(), false);
        } else if (darkModeType == DARK_MODE_MEIZU) {
            return setMeizuDarkMode(activity.getWindow(), false);
        } else if (darkModeType == DARK_MODE_M) {
            return setDarkModeFlags(activity.getWindow(), false);
        }
        return true;
    }

    // 保留窗口当前已有的这些系统UI标记
    @TargetApi(Build.VERSION_CODES.M)
    private static int buildSystemUiFlags(Window window, int flags) {
        // Carries over whichever of these flags the decor view already has so toggling the
        // light-bar bit keeps fullscreen and immersive state; any other flags are replaced.
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return flags;
    }

    public static int addFlagIfSet(Window window, int flags, int mask) {
        // Every bit of mask must already be set for it to be carried over.
        if ((window.getDecorView().getSystemUiVisibility() & mask) == mask) {
            flags |= mask;
        }
        return flags;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setDarkModeFlags(Window window, boolean dark) {
        // Clearing swaps LIGHT_STATUS_BAR for LAYOUT_STABLE, so light icons return while the
        // preserved flags stay.
        int flags = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(buildSystemUiFlags(window, flags));

        // MIUI V9 also gets its extra flag alongside the standard one.
        if (DeviceHelper.isMiuiV9()) {
            setMiuiDarkMode(window, dark);
        }

        return true;
    }

    public static boolean setMiuiDarkMode(Window window, boolean darkMode) {
        // 小米的深色模式
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Looked up at run time; on ROMs without this class Class.forName throws and the
                // method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it,
                // passing 0 with the mask clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    private static boolean isDarkModeSupported() {
        // MIUI V9 counts only below M, while V5 to V8 count at any API level.
        return (DeviceHelper.isMiuiV9() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (DeviceHelper.isMiuiV5() ||
                        DeviceHelper.isMiuiV6() ||
                        DeviceHelper.isMiuiV7() ||
                        DeviceHelper.isMiuiV8());
    }

    public static boolean setMeizuDarkMode(Window window, boolean darkMode) {
        // 魅族的深色模式
        boolean result = false;
        if (window != null) {
            // Standard flags are applied first, so they take effect even if the Meizu fields are
            // missing and the result is false.
            setDarkModeFlags(window, darkMode);//兼容android6.0+的方式

            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static field read with a null receiver, while meizuFlags belongs to
                // this LayoutParams instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params must be pushed back for the window to apply them.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;

    }


    public static boolean isNotSpecialRom() {
        return !DeviceHelper.isSpecialRom() && !DeviceHelper.isDarkModeUnsupported();
    }

    /**
     * Source-only marker on statusBarMode that defines no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface StatusBarType {
    }

}
