/*
 * Sets up a MainXRecyclerView of 30 text rows in a real activity, with pull refresh on, load more
 * off and drag rate 1, and counts onRefresh calls. pull() drags straight down from (540, 300). The
 * tests check the refresh count and the header's state number. Once the header is told the refresh
 * has finished, they also check how its state and visible height change as main-looper time
 * passes.
 */
package gz.calrovia.weidong.ui.view.main.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home list's pull to refresh: MainXRecyclerView with its XRefreshHeader, set up as MainRefreshLayout sets it up. */
@RunWith(RobolectricTestRunner.class)
public class MainXRecyclerViewTest {
    private MainXRecyclerView list;
    /**
     * Raised by one on each onRefresh call.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new MainXRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setPullRefreshEnabled(true);
        list.setLoadingMoreEnabled(false);
        // The pull lengths below assume this rate: two header heights of travel to pass the
        // header, half a height to fall short.
        list.setDragRate(1f);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Plain numbered text rows; their content plays no part in the checks.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Drags straight down at x 540 in ten even moves 10 ms apart, then lifts at the end point 120
     * ms after the down.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 300, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 540, 300 + distance * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 540, 300 + distance, 0));
    }

    @Test
    public void pullingPastTheHeaderRefreshesAndHoldsTheHeaderOpen() {
        // Two header heights of travel take the header past its full height, so a refresh starts
        // and the state is 2.
        pull(list.getXRefreshHeader().headerHeight * 2);

        assertEquals(1, refreshes);
        assertEquals(2, list.getXRefreshHeader().getState());
    }

    @Test
    public void aFinishedRefreshShowsItsResultThenClosesTheHeader() {
        pull(list.getXRefreshHeader().headerHeight * 2);

        // Calls the header's a with 1000 and true; the checks below expect state 2 at 900 ms and
        // state 0 with no visible height by 1700 ms.
        list.getXRefreshHeader().a(1000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // The header still holds state 2 after 900 ms.
        assertEquals(2, list.getXRefreshHeader().getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // After 1700 ms in all, the header is back at state 0.
        assertEquals(0, list.getXRefreshHeader().getState());
        assertEquals(0, list.getXRefreshHeader().getVisibleHeight());
    }

    @Test
    public void aShortPullSnapsBackWithoutRefreshing() {
        // Half a header height of travel is short of the header, so there is no refresh and the
        // state is 0.
        pull(list.getXRefreshHeader().headerHeight / 2f);

        assertEquals(0, refreshes);
        assertEquals(0, list.getXRefreshHeader().getState());
    }
}
