/*
 * Stateless helpers that read sizes from a context's display metrics and resources. They also
 * capture a view at quarter scale and pass the bitmap to FastBlur for a blurred copy.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Unit conversion, screen sizes and view lookups for the UI code. */
public class UiUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system defines no such dimension, and the height then
        // falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /** A blurred picture of view as it shows now (for a frosted dialog background); null before layout. */
    public static Bitmap captureWebViewBlur(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Quarter-size bitmap, so a 1080x1920 view gives 270x480.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / 4, view.getHeight() / 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas scale matches the bitmap's reduction, so the whole view fits in it.
        canvas.scale(0.25f, 0.25f);
        view.draw(canvas);
        return FastBlur.blur(bitmap, 8, true);
    }
}
