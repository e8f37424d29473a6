/*
 * Builds a RecyclerView of three sport cards with SportViewAdapter in a real activity and attaches
 * a DebouncedItemClickListener that records each clicked position. It then taps the third row
 * twice. Nothing advances the clock between the two taps, so they share one uptime and only the
 * first should reach onClickItem.
 */
package gz.calrovia.weidong.ui.view.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportViewAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.listitem.SportListItem;

/** Taps on a card list reach the home screen's click handler through DebouncedItemClickListener. */
@RunWith(RobolectricTestRunner.class)
public class DebouncedItemClickListenerTest {

    @Test
    public void tapReachesTheItemHandlerAndARepeatWithin300msIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SportListItem> items = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            SportListItem item = new SportListItem(type);
            // All cards share one icon and an empty subtitle; only the type and title differ.
            item.setIconRes(R.mipmap.ic_walking);
            item.setTitle("Sport " + type);
            item.setSubtitle("");
            items.add(item);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SportViewAdapter(items));
        final List<Integer> clicked = new ArrayList<>();
        // As HomeFragment adds it through HomeRefreshLayout.addTouchListener.
        list.addOnItemTouchListener(new DebouncedItemClickListener() {
            @Override
            public void onClickItem(BaseQuickAdapter adapter, View view, int position) {
                clicked.add(position);
            }
        });
        activity.setContentView(list);
        // Measured and laid out by hand so rows exist and have bounds before
        // findViewHolderForAdapterPosition is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Position 2 is the third card; its centre is the tap point.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        tap(list, x, y);
        tap(list, x, y);

        // The second tap comes at the same uptime as the first, inside the 300 ms window, so it is
        // dropped.
        assertEquals(1, clicked.size());
        assertEquals(2, (int) clicked.get(0));
    }

    private static void tap(RecyclerView list, float x, float y) {
        // The up follows the down by 50 ms at the same point, a single tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // Hands both events back to the pool MotionEvent.obtain draws from, after both have been
        // dispatched.
        down.recycle();
        up.recycle();
    }
}
