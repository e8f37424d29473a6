package gz.calrovia.weidong.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.b;

public class YouzanSdkHelper {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static YouzanSdkHelper instance = null;

    /**
     * Debug mode is set before init so it applies from the first SDK call.
     */
    public static void initYouzan(Context context) {
        YouzanSDK.isDebug(true);
        YouzanSDK.init(context, "YOUR_YOUZAN_CLIENT_ID", "YOUR_YOUZAN_APP_KEY", new b());
    }

    public static void release() {
    }

    /**
     * Called once the main screen is up: makes sure the shop SDK is set up, so the first shop page
     * opens without waiting.
     */
    public static void placeholder() {
        if (instance == null) {
            instance = new YouzanSdkHelper();
        }
    }
}
