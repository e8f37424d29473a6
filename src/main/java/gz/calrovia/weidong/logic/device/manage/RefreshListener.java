package gz.calrovia.weidong.logic.device.manage;

/**
 * Argument-less callback invoked to signal a refresh.
 */
public interface RefreshListener extends SyncDeviceObserver {
    void onRefresh();

    /** A device sync that succeeded refreshes the listener. */
    default void syncDeviceSucceed() {
        onRefresh();
    }
}
