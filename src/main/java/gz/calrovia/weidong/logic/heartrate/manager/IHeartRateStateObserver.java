/*
 * Observer notified with a new state and an error code.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

public interface IHeartRateStateObserver {
    void onHeartRateChange(int newState, int errorCode);
}
