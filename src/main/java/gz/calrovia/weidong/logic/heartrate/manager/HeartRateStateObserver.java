/*
 * Listener notified, without arguments, when heart rate state changes.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

public interface HeartRateStateObserver {
    void onHeartRateStateChanged();

}
