/*
 * Converts dp to pixels, reads the screen size and looks up child views, all as static helpers.
 * The dp conversions go through metrics(), which uses the context's display metrics or, for a null
 * context, the system's. Most other names are one-line forwards to dpToPx, findView,
 * getScreenWidth/Height or removeOnGlobalLayoutListener, so changing one of those changes all of
 * its aliases.
 */
package com.calrovia.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Screen size, dp to px conversion and view lookup. The dp conversions without a Context use the
 * system display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics systemMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system metrics instead of failing.
        return context == null ? systemMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative dp: at
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dp * systemMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxBySystem(float dp) {
        // applyDimension gives a float that the cast truncates without rounding, so at density
        // 2.75, 10 dp gives 27 here but 28 from dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, systemMetrics());
    }

    /**
     * Converts value in the given TypedValue unit (COMPLEX_UNIT_DIP, COMPLEX_UNIT_SP ...) to px.
     */
    public static int applyDimension(int unit, int value, Context context) {
        // value is an int, so fractional sizes cannot be passed; unit picks the TypedValue
        // conversion, and COMPLEX_UNIT_SP also applies the font scale.
        return (int) TypedValue.applyDimension(unit, value, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The context is dereferenced here, so unlike the dp helpers this method needs a non-null
        // context.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a window manager the size comes from the context's resource metrics.
            return metrics(context).widthPixels;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return metrics(context).heightPixels;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked: a T that does not match the found view fails with
        // ClassCastException where the caller assigns it, and an id not in the tree gives null.
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T getView(View parent, int id) {
        return findView(parent, id);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static int dpToPxDefault(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return getScreenHeight(context);
    }

    public static <T extends View> T getAdapterView(View convertView, int id) {
        return findView(convertView, id);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(view, listener);
    }
}
