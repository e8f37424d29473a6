/*
 * Hosts a PullRefreshLayout around an empty ScrollView in a real activity at 1080 by 1920, counts
 * the refresh listener's calls and simulates drags with pull(). Each test pulls down by a multiple
 * of the header height and checks the listener count and the header's state number. The last test
 * also ends the refresh with setRefreshing(false) and idles the main looper before it pulls again.
 */
package gz.calrovia.weidong.ui.view.common;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The health-life screen's pull to refresh: PullRefreshLayout with its RefreshHeader over the content. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {
    private PullRefreshLayout layout;
    /**
     * Raised by one on each onRefresh call.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullRefreshLayout(activity);
        layout.addView(new ScrollView(activity));
        layout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
    }

    /**
     * Drags straight down from (540, 100) in ten even moves 10 ms apart, then lifts at the end
     * point 120 ms after the down.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 540, 100 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 540, 100 + distance, 0));
    }

    @Test
    public void pullingPastTheHeaderCallsTheRefreshListener() {
        // The header follows half the finger's travel.
        pull(layout.getRefreshHeader().headerHeight * 4);

        // Four header heights of finger travel move the header two heights, past its full height,
        // so a refresh starts and the state is 2.
        assertEquals(1, refreshes);
        assertEquals(2, layout.getRefreshHeader().getState());
    }

    @Test
    public void aPullShorterThanTheHeaderDoesNotRefresh() {
        // Half a header height of travel moves the header only a quarter height, so there is no
        // refresh and the state stays 0.
        pull(layout.getRefreshHeader().headerHeight / 2f);

        assertEquals(0, refreshes);
        assertEquals(0, layout.getRefreshHeader().getState());
    }

    @Test
    public void pullingAgainWhileAPulledRefreshLoadsWaitsForItToFinish() {
        pull(layout.getRefreshHeader().headerHeight * 4);
        // A second full pull while the first refresh is still running must not call the listener
        // again.
        pull(layout.getRefreshHeader().headerHeight * 4);
        assertEquals(1, refreshes);

        layout.setRefreshing(false);
        // Lets the main-looper work posted after setRefreshing(false) run before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull(layout.getRefreshHeader().headerHeight * 4);
        assertEquals(2, refreshes);
    }
}
