/*
 * Listener notified through a single no-argument callback when a device sync succeeds.
 */
package gz.calrovia.weidong.logic.device.manage;

public interface SyncDeviceObserver {
    void syncDeviceSucceed();
}
