package gz.calrovia.weidong.utils;

import android.content.Context;

/**
 * ToastUtils under its other name, with the short/long/global toast names its callers use.
 */
public class ToastUtil extends ToastUtils {

    public static void showShortToast(String message) {
        showToast(message);
    }

    public static void showShortToast(int resId) {
        showGlobalResToast(resId);
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showShortToast(Context context, int resId) {
        showResGroupToast(context, resId);
    }

    public static void showLongToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showGlobalToast(String message) {
        showToast(message);
    }

    public static void showErrorToast(Context context, String message) {
        showToast(context, message);
    }

    /** Hides the toast shown last, if it is still up. */
    public static void cancelToast(Context context) {
        if (cachedToast != null) {
            cachedToast.cancel();
        }
    }
}
