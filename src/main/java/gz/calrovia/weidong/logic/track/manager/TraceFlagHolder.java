package gz.calrovia.weidong.logic.track.manager;

/**
 * Flags of the phone's GPS track shared between the trace and the sport item managers: whether a
 * track is being recorded, and whether the last one had enough points to keep.
 */
public class TraceFlagHolder {

    private static final TraceFlagHolder INSTANCE = new TraceFlagHolder();

    private volatile boolean traceActive;
    private volatile boolean hasEnoughData;

    public static TraceFlagHolder getInstance() {
        return INSTANCE;
    }

    public void setTraceActive(boolean traceActive) {
        this.traceActive = traceActive;
    }

    public void setHasEnoughData(boolean hasEnoughData) {
        this.hasEnoughData = hasEnoughData;
    }
}
