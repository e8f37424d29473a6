/*
 * Posts a finish of the given activity on the main looper five minutes ahead. Each onActivity call
 * removes the pending post and posts it anew, restarting the count, and shutdown removes it; the
 * constructor starts the first count.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan page after five minutes without a scan.
 */
public final class InactivityTimer {
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one finish pending however often this is called.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        // Without this the pending post keeps the activity and finishes it when the delay runs
        // out.
        handler.removeCallbacks(finisher);
    }
}
