package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Screen sizes, unit conversions and small view helpers (margins, compound drawables, list
 * heights, screenshots).
 */
public class DisplayUtils {

    /** Height of the app's title bar in dp, below the status bar. */
    private static final int HEADER_HEIGHT_DP = 48;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** dp to px with the system density (no context at hand). */
    public static int dp2px(float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The screen's density in dpi (e.g. 480), which the server picks splash picture sizes by. */
    public static int getScreenResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.densityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** The title bar with the status bar above it, in px. */
    public static int getHeaderHeight(Context context) {
        return dpToPx(context, HEADER_HEIGHT_DP) + getStatusBarHeight(context);
    }

    /** Margins in dp. */
    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(dpToPx(context, left), dpToPx(context, top),
                    dpToPx(context, right), dpToPx(context, bottom));
            view.requestLayout();
        }
    }

    /** Padding in dp. */
    public static void setPaddingDp(Context context, View view, int left, int top, int right, int bottom) {
        view.setPadding(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
    }

    public static void setDrawableLeft(Context context, TextView textView, int drawableRes) {
        setCompoundDrawable(context, textView, drawableRes);
    }

    /** Puts the picture at the left of the text, at its own size. */
    public static void setCompoundDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /** Puts the picture at the left of the text, sizePx square. */
    public static void setCompoundDrawableSized(Context context, TextView textView, int drawableRes, int sizePx) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, sizePx, sizePx);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /** Sets a ListView inside a scroll view to the full height of its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void fitListViewHeight(ListView listView) {
        setListViewHeight(listView);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /** A picture of the activity's window as it shows now; null when it has no size yet. */
    public static Bitmap captureScreen(Activity activity) {
        if (activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureActivity(Activity activity) {
        return captureScreen(activity);
    }

    /** Blurs bitmap and shows it as view's background. */
    public static void setBlurBitmap(View view, Bitmap bitmap) {
        if (view == null || bitmap == null) {
            return;
        }
        Bitmap blurred = FastBlur.blur(bitmap, 20, false);
        view.setBackground(new BitmapDrawable(view.getResources(), blurred));
    }
}
