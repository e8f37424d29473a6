package gz.calrovia.weidong.logic.ad.manager;

import android.content.Context;

/**
 * Settings of the app's ad requests, made when the user consents to ads.
 */
public class AdRequestManager {

    private static Context appContext;
    private static boolean debug;

    /** Keeps the application context for ad requests; debug: the SDKs log their requests. */
    public static void init(Context context, boolean debugMode) {
        appContext = context.getApplicationContext();
        debug = debugMode;
    }
}
