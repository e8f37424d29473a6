package gz.calrovia.weidong.logic.aerobic.callback;

/**
 * Aerobic run on the band: seconds of the count-down before the run, then the run's start.
 */
public interface AerobicTimerListener {
    void onTick2(int secondsFromPrepareRun);

    void onStartRun();
}
