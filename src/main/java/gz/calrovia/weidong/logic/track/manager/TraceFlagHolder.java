package gz.calrovia.weidong.logic.track.manager;

/**
 * Flags of the phone's GPS track set by the trace and the sport item managers: whether the last
 * run left a result, and whether the last record had enough data to keep. They are held, and
 * heard, by TrackStateManager (the name the prescription screens use).
 */
public class TraceFlagHolder {

    private static final TraceFlagHolder INSTANCE = new TraceFlagHolder();

    public static TraceFlagHolder getInstance() {
        return INSTANCE;
    }

    public void setTraceActive(boolean traceActive) {
        TrackStateManager.getInstance().setTraceActive(traceActive);
    }

    public void setHasEnoughData(boolean hasEnoughData) {
        TrackStateManager.getInstance().setHasEnoughData(hasEnoughData);
    }
}
