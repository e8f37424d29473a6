/*
 * Finds which tagged views under a TrackerFrameLayout are on screen and compares that set with the
 * caller's map of running exposures, which the caller owns and this class edits in place. A view
 * is tracked when it holds a String under TAG_KEY, and it may carry extra parameters under
 * TAG_PARAMS. dispatch first ends and reports the records whose key has gone, then opens records
 * for new keys, so a key that stays on screen keeps its first start time across calls. Reports go
 * to the listener held by ViewTrackerManager; with none set, exposures are still ended and logged.
 */
package gz.calrovia.weidong.ui.view.viewtracker.internal.process.common.dispatch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerListener;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerManager;
import gz.calrovia.weidong.ui.view.viewtracker.internal.log.TrackerLog;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.TrackerFrameLayout;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.tracking.ViewRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Compares the tracked views on screen now with the last ones: a view that came on screen starts a
 * record, a view that left it is reported with the time it was shown.
 */
public class ViewTrackerDispatcher {

    /** Tag holding a view's track key (String). */
    public static final int TAG_KEY = -9002;
    /** Tag holding a view's track parameters (HashMap). */
    public static final int TAG_PARAMS = -9001;
    /** Check what is on screen now. */
    public static final int TYPE_CHECK = 0;
    /** The page is leaving: end every exposure. */
    public static final int TYPE_END = 1;

    private static final ViewTrackerDispatcher INSTANCE = new ViewTrackerDispatcher();

    public static ViewTrackerDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the view's own TAG_PARAMS map when it is a HashMap; otherwise it returns a new empty
     * map that is not stored on the view, so writing to that map changes nothing on the view.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> paramsOf(View view) {
        Object tag = view.getTag(TAG_PARAMS);
        return tag instanceof HashMap ? (HashMap<String, Object>) tag : new HashMap<String, Object>();
    }

    /**
     * Any type but TYPE_CHECK skips collecting, so visible stays empty and every open record is
     * reported and removed. Example: lastVisible holds A and B and the screen shows B and C; A is
     * reported and dropped, B keeps its old record, and C gets a record starting now.
     */
    public void dispatch(int type, TrackerFrameLayout layout, HashMap<String, Object> params, Map<String, ViewRecord> lastVisible) {
        long now = System.currentTimeMillis();
        Map<String, View> visible = new HashMap<String, View>();
        if (type == TYPE_CHECK) {
            collect(layout, visible);
        }
        // Ended records are removed through the iterator, because removing from the map inside a
        // for-each over it would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, ViewRecord>> it = lastVisible.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ViewRecord> entry = it.next();
            if (!visible.containsKey(entry.getKey())) {
                report(params, entry.getKey(), entry.getValue(), now);
                it.remove();
            }
        }
        for (Map.Entry<String, View> entry : visible.entrySet()) {
            if (!lastVisible.containsKey(entry.getKey())) {
                ViewRecord record = new ViewRecord();
                record.startTime = now;
                record.count = 1;
                record.pageName = (String) params.get("pageName");
                record.extras = paramsOf(entry.getValue());
                lastVisible.put(entry.getKey(), record);
            }
        }
    }

    /**
     * The duration is now minus the start: a start of 1000 and a now of 3500 give 2500 ms. The
     * pageName in options is the one saved when the record began.
     */
    private void report(HashMap<String, Object> params, String key, ViewRecord record, long now) {
        record.endTime = now;
        ViewTrackerListener listener = ViewTrackerManager.getInstance().getTrackerListener();
        TrackerLog.debug("exposure " + key + " " + (now - record.startTime) + "ms");
        if (listener != null) {
            HashMap<String, Object> options = new HashMap<String, Object>();
            options.put("pageName", record.pageName);
            listener.onTrackEvent(params, key, record.extras, now - record.startTime, options);
        }
    }

    /** The tracked views at least partly on screen, by track key. */
    private void collect(View view, Map<String, View> out) {
        // A hidden or fully clipped view stops the walk for its whole subtree. When two views
        // share a key, the one reached last replaces the other.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        Object key = view.getTag(TAG_KEY);
        if (key instanceof String) {
            out.put((String) key, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
