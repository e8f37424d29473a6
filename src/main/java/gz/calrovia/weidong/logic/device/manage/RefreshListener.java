package gz.calrovia.weidong.logic.device.manage;

import android.os.Handler;
import android.os.Looper;

/**
 * Argument-less callback invoked to signal a refresh.
 */
public interface RefreshListener extends SyncDeviceObserver {
    void onRefresh();

    /** A device sync that succeeded refreshes the listener, on the main thread (syncs end on the device thread). */
    default void syncDeviceSucceed() {
        new Handler(Looper.getMainLooper()).post(this::onRefresh);
    }
}
