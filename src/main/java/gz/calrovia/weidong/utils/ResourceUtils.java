/*
 * Resource lookups that need no context from the caller go through whatever application
 * ApplicationHolder returns at the moment of each call. Instance methods are reached through the
 * single shared object from getInstance, and the other lookups are static. Only the two format
 * methods use the caller's context.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.calrovia.foundation.ApplicationHolder;

/**
 * The app's resources read through the application context, for code without a context at hand.
 */
public class ResourceUtils {

    /**
     * Holds no state, so one shared object serves every caller of getInstance.
     */
    private static final ResourceUtils INSTANCE = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than cached, so the application must already be set in
     * ApplicationHolder before any lookup.
     */
    private static Context context() {
        return ApplicationHolder.getApplication();
    }

    public String getString(int resId) {
        return context().getString(resId);
    }

    public String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static String getString7(int resId) {
        return context().getString(resId);
    }

    /** The string resId with its format arguments. */
    public static String getString(Context context, int resId, Object... args) {
        // The args are passed on to Context.getString(int, Object...), which fills them into the
        // string's format placeholders.
        return context.getString(resId, args);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static int getColor5(int resId) {
        // ContextCompat picks the colour lookup that suits the running Android version.
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable2(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /** Shows the picture resource resId in imageView. */
    public static void loadImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
