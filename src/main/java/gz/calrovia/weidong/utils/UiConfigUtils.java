package gz.calrovia.weidong.utils;

import android.support.v7.app.AppCompatDelegate;

/** App-wide UI settings made once at start. */
public class UiConfigUtils {

    /** Vector drawables may be used from resources on every Android version the app runs on. */
    public static void init() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
