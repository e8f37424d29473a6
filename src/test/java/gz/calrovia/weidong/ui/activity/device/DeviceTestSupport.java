package gz.calrovia.weidong.ui.activity.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the device tests share: waiting on the app's threads. */
final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    /** Runs the main looper and the clock until the condition holds (at most ~40 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        throw new AssertionError("not reached in time");
    }
}
