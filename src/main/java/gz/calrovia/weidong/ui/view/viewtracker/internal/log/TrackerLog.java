package gz.calrovia.weidong.ui.view.viewtracker.internal.log;

import android.util.Log;

/** The view tracker's log, on only when ViewTracker.init asks for it (errors always). */
public class TrackerLog {

    private static final String TAG = "ViewTracker";
    public static boolean enabled;

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
