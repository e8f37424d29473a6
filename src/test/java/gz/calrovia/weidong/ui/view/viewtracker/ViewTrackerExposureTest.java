/*
 * Drives a Robolectric activity whose content is a 100-row RecyclerView of 100 px rows in an 800
 * px container. A listener on the process-wide ViewTrackerManager records every reported key and
 * parameter map. The test expects the content's first child to be a TrackerFrameLayout wrapping
 * the list. Rows on screen are first only remembered in that layout's visible map. A touch and
 * scroll then reports row_0, and destroying the activity and clearing the content reports the
 * rest.
 */
package gz.calrovia.weidong.ui.view.viewtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTracker;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerListener;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerManager;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.TrackerFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Home-feed exposure tracking as HomeFragment uses it: tracked rows (tag -9002 key, -9001 params)
 * that scroll off screen are reported with their parameters once the list stops (the first
 * commit's ScrollTrackerBinder), and the rows still shown are reported when the page goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTrackerExposureTest {

    /**
     * Parallel lists: params entry i belongs to keys entry i, and the position check relies on
     * that pairing through indexOf.
     */
    private final List<String> keys = new ArrayList<>();
    private final List<HashMap<String, Object>> params = new ArrayList<>();

    @After
    public void tearDown() {
        // The listener sits in a singleton, so clearing it keeps this test's listener and lists
        // from receiving events in later tests.
        ViewTrackerManager.getInstance().setTrackerListener(null);
    }

    @Test
    public void rowsLeavingTheScreenAreReportedWhenTheListStops() {
        ViewTracker.getInstance().init(RuntimeEnvironment.getApplication(), false, true, false);
        ViewTrackerManager.getInstance().setTrackerListener(new ViewTrackerListener() {
            @Override
            public void onTrackEvent(HashMap<String, Object> outerParams, String trackKey, HashMap<String, Object> p,
                                     long burial, HashMap<String, Object> options) {
                assertTrue(burial >= 0);
                keys.add(trackKey);
                params.add(p);
            }

            // Only the five-argument overload records anything, so a report arriving through this
            // overload would leave keys empty and fail the assertions.
            @Override
            public void onTrackEvent(HashMap<String, Object> outerParams, String trackKey, HashMap<String, Object> p) {
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        // With 800 px of height and 100 px rows, about eight rows (0 to 7) are laid out at first,
        // so row_0 is on screen and row 90 is far below.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        controller.start().resume().visible();
        // Running the main looper's pending work completes layout, so the visible map is filled
        // before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        TrackerFrameLayout layout = (TrackerFrameLayout) content.getChildAt(0);
        // Being shown alone does not report a row: row_0 is remembered as visible while nothing
        // has reached the listener yet.
        assertTrue(layout.getLastVisibleViewMap().containsKey("row_0"));
        assertTrue(keys.isEmpty());

        long now = SystemClock.uptimeMillis();
        // A down event goes to the wrapper before the scroll, as a finger would start one; no
        // ACTION_UP follows.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.smoothScrollToPosition(90);
        // Idling lets the smooth scroll run to rest, so row_0 has left the screen and the list has
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(keys.contains("row_0"));
        // The map is the one bound under tag -9001, so position 0 identifies it as row_0's own
        // parameters.
        assertEquals(0, params.get(keys.indexOf("row_0")).get("position"));
        assertTrue(!layout.getLastVisibleViewMap().containsKey("row_0"));

        // The keys are copied because the map is expected to be empty after teardown.
        List<String> shown = new ArrayList<>(layout.getLastVisibleViewMap().keySet());
        assertTrue(!shown.isEmpty());
        // Earlier reports are dropped so that only reports caused by teardown are checked against
        // shown.
        keys.clear();
        // Both destroying the activity and removing the views happen before the check, so the test
        // does not tell which of the two triggers the report.
        controller.pause().stop().destroy();
        content.removeAllViews();
        assertTrue(keys.containsAll(shown) && layout.getLastVisibleViewMap().isEmpty());
    }

    /**
     * Each bound row carries its track key under tag -9002 and a parameter map under -9001.
     * View.setTag(int, Object) rejects keys whose top byte is below 2. -9002 is 0xFFFFDCD6, whose
     * top byte is 255, so these negative keys are accepted.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
            holder.itemView.setTag(-9002, "row_" + position);
            HashMap<String, Object> map = new HashMap<>();
            map.put("position", position);
            holder.itemView.setTag(-9001, map);
        }

        @Override
        public int getItemCount() {
            // With 100 rows of 100 px, the list is far taller than 800 px, and position 90 exists
            // for the scroll target.
            return 100;
        }
    }
}
