/*
 * Converts dp to pixels and opens the soft keyboard for a view; the three conversion methods make
 * the same call to DisplayUtils.dpToPx under different names.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** dp/px conversion and the soft keyboard. */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /** Focuses view and opens the soft keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as implicit rather than forced by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
