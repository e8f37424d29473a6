package gz.calrovia.weidong.logic.track.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the phone's run results shared between the trace and sport item managers and the
 * prescription screens: whether the last run left a result (set when a trace is saved, cleared
 * when one is aborted), and whether the last stored sport record had enough data to count
 * (at least 100 steps or 100 m). Listeners hear each change on the main thread, where the
 * managers set them.
 */
public class TrackStateManager {

    /**
     * Hears the run result state, and the answer to checkValidity; a screen overrides the one it
     * uses.
     */
    public interface TrackStateListener {

        default void onRunStateChanged(boolean hasRunResult) {
        }

        default void onValidityChecked(boolean flag) {
        }
    }

    private static final TrackStateManager INSTANCE = new TrackStateManager();

    private final List<TrackStateListener> listeners = new ArrayList<>();
    private volatile boolean traceActive;
    private volatile boolean hasEnoughData;

    public static TrackStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(TrackStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(TrackStateListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(TrackStateListener listener) {
        unregisterListener(listener);
    }

    /** A run's result was saved (true) or the run was dropped (false). */
    public void setTraceActive(boolean traceActive) {
        this.traceActive = traceActive;
        for (TrackStateListener listener : snapshot()) {
            listener.onRunStateChanged(traceActive);
        }
    }

    public void setHasEnoughData(boolean hasEnoughData) {
        this.hasEnoughData = hasEnoughData;
    }

    /** Answers whether the last stored sport record had enough data to be counted. */
    public void checkValidity(TrackStateListener listener) {
        listener.onValidityChecked(hasEnoughData);
    }

    private synchronized List<TrackStateListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
