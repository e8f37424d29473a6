/*
 * Thin entry points over QMUIStatusBarHelper for a translucent status bar and dark status icons,
 * plus padding a view by the status bar height.
 */
package gz.calrovia.weidong.ui.view.status;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import gz.calrovia.weidong.utils.DisplayUtils;

public class StatusBarUtils {

    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        QMUIStatusBarHelper.setTranslucentStatusBar(activity);
    }

    public static boolean isNotLeEcoDevice() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True only on M and later when the model is null or its lower-cased name has no "le"
            // substring; below M it is always false.
            if (Build.MODEL == null || !Build.MODEL.toLowerCase().contains("Le".toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static void setDarkMode(Activity activity, boolean isDarkMode) {
        if (isDarkMode) {
            // True asks for dark icons; false clears whichever dark-mode method the helper cached.
            QMUIStatusBarHelper.setDarkMode(activity);
        } else {
            QMUIStatusBarHelper.clearDarkMode(activity);
        }
    }

    /**
     * Pads the top of a title bar drawn under the translucent status bar by the status bar's height.
     */
    public static void adjustForStatusBar(Activity activity, View view) {
        // The activity argument is not used.
        adjustForStatusBar(view);
    }

    public static void adjustForStatusBar(View view) {
        // Replaces the top padding instead of adding to it, so repeated calls do not stack.
        view.setPadding(view.getPaddingLeft(), DisplayUtils.getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
