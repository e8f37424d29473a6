/*
 * Sits at the root of an activity's content and holds that page's exposure state: params, with the
 * activity's simple class name as pageName, and the map of open records that ViewTrackerDispatcher
 * edits. Each layout pass runs a visibility check, and detaching from the window ends every open
 * exposure. Each touch-down hands every view in the tree to ScrollTrackerBinder, which shares the
 * same params. On touch-up, if ViewTracker has click tracking on, the tagged view under the finger
 * is reported straight to the listener.
 */
package gz.calrovia.weidong.ui.view.viewtracker.internal.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTracker;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerManager;
import gz.calrovia.weidong.ui.view.viewtracker.internal.process.common.dispatch.ViewTrackerDispatcher;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.tracking.ScrollTrackerBinder;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.tracking.ViewRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an activity's content: after each layout and touch it checks which tracked views are on
 * screen (ScrollTrackerBinder does it when lists and pagers stop), and when leaving the window it
 * ends every exposure.
 */
public class TrackerFrameLayout extends FrameLayout {

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Shared with the dispatcher, and getLastVisibleViewMap hands out this live map rather than a
     * copy.
     */
    private final Map<String, ViewRecord> lastVisibleViewMap = new HashMap<String, ViewRecord>();
    private final ScrollTrackerBinder binder;

    public TrackerFrameLayout(Activity activity) {
        super(activity);
        params.put("pageName", activity.getClass().getSimpleName());
        binder = new ScrollTrackerBinder(this, params);
    }

    public Map<String, ViewRecord> getLastVisibleViewMap() {
        return lastVisibleViewMap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super, so the children have their new positions before visibility is
        // measured.
        ViewTrackerDispatcher.getInstance().dispatch(ViewTrackerDispatcher.TYPE_CHECK, this, params, lastVisibleViewMap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The whole tree is walked on each touch-down, so views added since the last touch are
            // reached as well.
            bindScrolls(this);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            View clicked = ViewTracker.getInstance().isClickTrack() ? findTracked(this, (int) ev.getRawX(), (int) ev.getRawY()) : null;
            if (clicked != null && ViewTrackerManager.getInstance().getTrackerListener() != null) {
                ViewTrackerManager.getInstance().getTrackerListener().onTrackEvent(params,
                        (String) clicked.getTag(ViewTrackerDispatcher.TAG_KEY), ViewTrackerDispatcher.paramsOf(clicked));
            }
        }
        // Tracking never consumes the event, which always goes on to the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // With TYPE_END nothing is collected, so every open record is reported and the map is left
        // empty.
        ViewTrackerDispatcher.getInstance().dispatch(ViewTrackerDispatcher.TYPE_END, this, params, lastVisibleViewMap);
        super.onDetachedFromWindow();
    }

    private void bindScrolls(View view) {
        binder.dispatch(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindScrolls(group.getChildAt(i));
            }
        }
    }

    /** The innermost tracked view under the screen point (x, y). */
    private View findTracked(View view, int x, int y) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The bounds include the right and bottom edges: for a view at x 100 with width 50, x 150
        // still hits.
        if (x < location[0] || y < location[1] || x > location[0] + view.getWidth() || y > location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, since later children are drawn on top. The
            // first hit wins, so the deepest tagged view is returned before a tagged parent.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findTracked(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getTag(ViewTrackerDispatcher.TAG_KEY) instanceof String ? view : null;
    }
}
