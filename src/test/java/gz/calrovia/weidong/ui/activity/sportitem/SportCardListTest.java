/*
 * Builds the sport card row away from its screen: a bare activity hosts a horizontal RecyclerView
 * with a SportViewAdapter over two cards and the two listeners that selection needs. Nothing draws
 * a frame, so layout measures and places the list by hand, and each check after a tap calls it
 * again so the rows are bound anew before row looks them up. The first test reads bound texts and
 * the unit's visibility; the second follows selection through the mask and label views and the
 * types the select listener reports.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportViewAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.listitem.SportListItem;

/** The sport cards of SportItemActivity: bound rows, and a tap selecting a sport type. */
@RunWith(RobolectricTestRunner.class)
public class SportCardListTest {
    private RecyclerView list;
    /**
     * Each sport type the adapter reports, in order; a cleared selection shows up as 0.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SportListItem> items = new ArrayList<>();
        // Walk, type 2, has a summary and a unit; Run, type 1, has an empty unit, which drives the
        // hidden-unit case.
        items.add(item(2, R.mipmap.ic_walking, "Walk", "3.2", "km"));
        items.add(item(1, R.mipmap.ic_running, "Run", "No record", ""));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Wired as SportItemActivity wires it.
        final SportViewAdapter adapter = new SportViewAdapter(items);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The adapter only learns of a tap through this call; the select listener below
                // hears the result.
                adapter.setSelectedPosition(position);
            }
        });
        adapter.setOnSelectListener(new SportViewAdapter.OnSportSelectListener() {
            @Override
            public void onSportSelected(int sportType) {
                selected.add(sportType);
            }
        });
        activity.setContentView(list);
        // The first layout binds both rows, so row works from the start of each test.
        layout();
    }

    private static SportListItem item(int type, int icon, String title, String subtitle, String summary) {
        SportListItem item = new SportListItem(type);
        item.setIconRes(icon);
        item.setTitle(title);
        item.setSubtitle(subtitle);
        item.setSummary(summary);
        return item;
    }

    private void layout() {
        // Exact specs give the list fixed bounds, so the layout manager binds the rows that fit in
        // 1080 by 400.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, which would
        // throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowTheirItemsAndUnitOnlyWithASummary() {
        assertEquals("Walk", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("km", ((TextView) row(0).findViewById(R.id.tv_unit)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_unit).getVisibility());
        assertEquals("No record", ((TextView) row(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_unit).getVisibility());
    }

    @Test
    public void tapSelectsTheSportMasksTheOthersAndASecondTapClears() {
        // The tap reaches setSelectedPosition through the click listener; the layout after it
        // binds the rows with the new state.
        row(1).performClick();
        layout();
        assertEquals(1, (int) selected.get(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.v_mask).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.v_mask).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.v_label).getVisibility());

        row(1).performClick();
        layout();
        // A second tap on the selected card clears the selection, reported as type 0.
        assertEquals(0, (int) selected.get(1));
        assertEquals(View.GONE, row(0).findViewById(R.id.v_mask).getVisibility());
    }
}
