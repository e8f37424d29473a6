package gz.calrovia.weidong.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;


import java.text.SimpleDateFormat;
import java.util.Date;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.common.HeartLevelUtils;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.home.HomeJobsTest;
import gz.calrovia.weidong.ui.activity.weight.WeightJobsTest;
import gz.calrovia.weidong.ui.activity.weight.WeightAddActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightDeleteActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightMainActivity;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.share.ShareActivity;
import gz.calrovia.weidong.ui.activity.step.StepHistoryActivity;
import gz.calrovia.weidong.ui.activity.step.StepItemActivity;
import gz.calrovia.weidong.ui.activity.step.StepMainActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

/**
 * The older module pages on BaseModuleActivity's expandable-list generation (opened by the older
 * main screen's FragmentMain; started here as it starts them).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderModulePagesTest {

    /** A band sync of 1234 steps shows on the step page's header and day row; the row opens the day, the buttons the history and the share page. */
    @Test
    public void bandStepsShowOnTheStepPage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        HomeJobsTest.bandSyncsStepsOf1234();
        Journey.until("the day's records synced back", () -> !DataService.getInstance().getStepRecordDBManager()
                .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());

        StepMainActivity page = Journey.open(StepMainActivity.class, new Intent(main, StepMainActivity.class));
        Journey.until("1234 on the header", () -> "1234".equals(((TextView) page.findViewById(R.id.tv_step_value)).getText().toString()));
        ListView list = page.findViewById(R.id.swipeMenuXListView);
        PinnedHeaderAdapter adapter = ((SwipeMenuPinnedHeaderListView) list).getBaseAdapter();
        int row = Journey.until("today's row", () -> firstRow(adapter));
        View item = adapter.getView(row, null, list);
        assertNotNull("1234 on today's row", startingWith(item, "1234" + page.getString(R.string.step)));
        list.performItemClick(item, row + list.getHeaderViewsCount(), 0);
        Intent detail = Journey.next(page);
        assertEquals(StepItemActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("MEASUREMENT_DATE"));

        page.findViewById(R.id.imageBtn_history).performClick();
        assertEquals(StepHistoryActivity.class.getName(), Journey.next(page).getComponent().getClassName());

        page.findViewById(R.id.layout_right).performClick(); // share
        Intent share = Journey.next(page);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1234, share.getIntExtra("step_step", 0));
    }

    /** A closed step page is no longer told of step changes: its header keeps what it showed. */
    @Test
    public void aClosedStepPageIsNoLongerUpdated() {
        MainActivityNew main = Journey.registerNewUser();
        ActivityController<StepMainActivity> controller = Robolectric.buildActivity(StepMainActivity.class, new Intent(main, StepMainActivity.class)).setup();
        TextView steps = controller.get().findViewById(R.id.tv_step_value);
        controller.pause().stop().destroy();
        steps.setText("closed");
        LogicServices.getInstance().getStepManager().notifyStepRecordObserver();
        Journey.idle(0);
        assertEquals("closed", steps.getText().toString());
    }

    /** The step page's day chart labels a tick of 10000 steps "10K". */
    @Test
    public void theStepChartLabelsTenThousandStepsAs10K() {
        gz.calrovia.weidong.ui.view.chart.PedometerViewToday chart = new gz.calrovia.weidong.ui.view.chart.PedometerViewToday(RuntimeEnvironment.getApplication());
        com.github.mikephil.charting_v1_0.components.YAxis axis = ((com.github.mikephil.charting_v1_0.charts.BarChart) chart.findViewById(R.id.chart)).getAxisLeft();
        assertEquals("10K", axis.formatter.a(10000f, axis));
    }

    /**
     * The older weight page's "more" menu: two weights entered by hand (its add item), then its
     * delete item lists them by day; 70.0 kg selected in edit mode and deleted leaves 68.0 alone.
     */
    @Test
    public void aWeightEnteredByHandIsDeletedOnTheDeletePage() {
        MainActivityNew main = Journey.registerNewUserWithNoWeighIn();
        Journey.until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        WeightMainActivity page = Journey.open(WeightMainActivity.class, new Intent(main, WeightMainActivity.class));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        enterByHand(page, "68.0", yesterday);
        enterByHand(page, "70.0", null);

        menuItem(page, R.id.weight_delete_btn).performClick();
        WeightDeleteActivity delete = Journey.open(WeightDeleteActivity.class, Journey.next(page));
        SwipeMenuPinnedHeaderListView list = delete.findViewById(R.id.weight_delete_listview);
        PinnedHeaderAdapter rows = list.getBaseAdapter();
        delete.findViewById(R.id.layout_right).performClick(); // edit
        View today = null;
        for (int i = 0; i < rows.getCount() && today == null; i++) {
            if (rows.getItemPositionInSection(i) < 0) continue;
            View row = rows.getView(i, null, list);
            if (startingWith(row, "70.0") != null) today = row;
        }
        assertNotNull("70.0 kg listed", today);
        find(today).performClick(); // selects it
        delete.findViewById(R.id.weight_delete_btn).performClick();
        Journey.until("70.0 kg deleted", () -> LogicServices.getInstance().getWeightManager().getUserWeightRecordCount() == 1);
        assertEquals(68.0, HeartLevelUtils.getLatestWeightRecord().getWeight(), 0.01);
    }

    /** The row's own view (the swipe layout's content), which takes the tap in edit mode. */
    private static View find(View row) {
        return row instanceof SwipeMenuLayout ? ((SwipeMenuLayout) row).getContentView() : row;
    }

    /** An item of the weight page's "more" menu. */
    private static View menuItem(WeightMainActivity page, int id) {
        page.findViewById(R.id.layout_more).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The add item: weight (and day, if given) picked, saved past the body-fat scale advice. */
    private static void enterByHand(WeightMainActivity page, String kg, String day) {
        menuItem(page, R.id.weight_add_btn).performClick();
        WeightAddActivity add = Journey.open(WeightAddActivity.class, Journey.next(page));
        WeightJobsTest.save(add, kg, day);
        Journey.until(kg + " kg is the latest record", () -> String.format(java.util.Locale.US, "%.1f",
                HeartLevelUtils.getLatestWeightRecord().getWeight()).equals(kg));
    }

    static TextView startingWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = startingWith(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The adapter position of the list's first record row (after its section header), or null. */
    public static Integer firstRow(PinnedHeaderAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemPositionInSection(i) >= 0) return i;
        }
        return null;
    }
}
