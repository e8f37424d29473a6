/*
 * Drives the blood-sugar screens in Robolectric with Journey's helpers, as the blood-pressure test
 * does, and reuses its drag and rowWith. The first test carries a reading from the list to
 * LogBloodGlucoseActivity and back through the screen result, then finds its row. The second opens
 * statistics from the list and changes the meal period in a popup.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureJobTest;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user opens the blood-sugar list (the screen the home card's "showBloodSugarListView"
 * names), adds 5.6 mmol/L before breakfast by hand on LogBloodGlucoseActivity (meal picker to its
 * first period, ruler dragged) and the list shows it with its meal period.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarJobTest {

    @Test
    public void glucoseLoggedBeforeBreakfastShowsInTheList() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        main.startActivity(BloodSugarItemsActivity.createIntent(main, 0));
        BloodSugarItemsActivity list = open(BloodSugarItemsActivity.class, next(main));

        list.findViewById(R.id.layout_right).performClick();
        // The add intent is kept so the log screen's result can be handed back under it.
        Intent add = next(list);
        LogBloodGlucoseActivity log = open(LogBloodGlucoseActivity.class, add);
        View meal = log.findViewById(R.id.picker_mealperoid);
        long t = SystemClock.uptimeMillis();
        // A swipe of three picker-widths to the right within 100 ms flings the meal picker. The
        // final assertion checks that it lands on periodLabels[0].
        meal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        meal.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + meal.getWidth() * 3, 10, 0));
        meal.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10 + meal.getWidth() * 3, 10, 0));
        // drag compares values as doubles, so the decimal 5.6 works on this ruler as whole numbers
        // do on the pressure rulers.
        BloodPressureJobTest.drag(log.findViewById(R.id.ruler_bloodsugar), log.findViewById(R.id.tv_bloodsugar), "5.6");
        log.findViewById(R.id.tv_add).performClick();
        until("the reading is saved", log::isFinishing);
        // The result is handed to the list by hand, since Robolectric does not pass it on.
        shadowOf(list).receiveResult(add, shadowOf(log).getResultCode(), null);

        ListView rows = list.findViewById(R.id.swipeMenuXListView);
        // The row is matched on tvGlucoseConcentration, so only reading rows count.
        View row = until("the list shows 5.6", () -> BloodPressureJobTest.rowWith(rows, R.id.tvGlucoseConcentration, "5.6"));
        assertEquals(BloodSugarLevels.periodLabels[0], ((TextView) row.findViewById(R.id.tvMealPeroid)).getText().toString());
    }

    /** The statistics page's meal period, changed in its popup as a user does. */
    @Test
    public void mealPeriodPickedInThePopupShowsOnTheStatistics() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        main.startActivity(BloodSugarItemsActivity.createIntent(main, 0));
        BloodSugarItemsActivity list = open(BloodSugarItemsActivity.class, next(main));
        list.findViewById(R.id.layout_statistics).performClick();
        BloodSugarHistoryActivity history = open(BloodSugarHistoryActivity.class, next(list));
        // Tapping the period label opens a PopupWindow, found as the latest one the application
        // shadow saw.
        history.findViewById(R.id.tv_mealperoid).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The period after the current one among the seven is picked, wrapping around: current 6
        // gives 0 and current 2 gives 3, so the choice always differs from the one shown.
        int other = (BloodSugarLevels.getCurrentPeriod() + 1) % 7;
        // The array lists the seven period views in period order, so other indexes the view for
        // that period.
        popup.getContentView().findViewById(new int[]{R.id.tv_peroid0, R.id.tv_peroid1, R.id.tv_peroid2, R.id.tv_peroid3,
                R.id.tv_peroid4, R.id.tv_peroid5, R.id.tv_peroid6}[other]).performClick();
        assertEquals(BloodSugarLevels.periodLabels[other], ((TextView) history.findViewById(R.id.tv_mealperoid)).getText().toString());
        // A new user has no readings, so the page shows its no-data text naming the chosen period.
        assertEquals("No blood sugar records for " + BloodSugarLevels.periodLabels[other], ((TextView) history.findViewById(R.id.tv_nodata)).getText().toString());
    }
}
