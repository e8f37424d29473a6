/*
 * Saves weight records through the DAO under a fresh user id, opens WeightDetailActivity, and
 * checks its mean, its highest and lowest figures, its history list and its year chart. Records
 * dated now and 60 days back separate the week's mean from the all-time extremes. The history
 * screen is built from the intent the detail page starts, or opened on its own for a user without
 * records.
 */
package gz.calrovia.pedometer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.ui.view.YearChartView;
import gz.calrovia.weidong.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/**
 * The older app's weight page: this week's mean and the all-time extremes of the stored
 * records; its history button opens the list of every stored record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class WeightDetailActivityTest {

    /** The live app's push receivers (same manifest) read the application from ApplicationHolder. */
    @Before
    public void holdApplication() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * The record id is passed both inside the record and as the first argument, and the last flag
     * is true.
     */
    private static void save(String userId, String id, Calendar day, double kg) {
        WeightRecord r = new WeightRecord();
        r.setId(id);
        r.setMeasurementDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime()));
        r.setWeight(kg);
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getWeightRecordDao().save(id, userId, r, true);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void weekMeanAndExtremesThenHistoryListsTheRecords() {
        // A unique user id keeps other tests' records in the shared database out of the figures
        // and the history count.
        String userId = "w" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId(userId);
        Calendar now = Calendar.getInstance();
        // Only 61.0 and 63.0 fall this week, giving a mean of 62.0. The 70.0 record from 60 days
        // back is the highest, and 61.0 is the lowest overall.
        save(userId, userId + "a", now, 61.0);
        save(userId, userId + "b", now, 63.0);
        Calendar monthsAgo = Calendar.getInstance();
        monthsAgo.add(Calendar.DAY_OF_MONTH, -60);
        save(userId, userId + "c", monthsAgo, 70.0);

        WeightDetailActivity detail = Robolectric.buildActivity(WeightDetailActivity.class).setup().get();
        assertEquals("62.0", text(detail, R.id.tv_avg_weight));
        assertEquals("70.0", text(detail, R.id.tv_max_weight));
        assertEquals("61.0", text(detail, R.id.tv_min_weight));

        detail.findViewById(R.id.ib_history).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeightHistoryListActivity.class.getName(), next.getComponent().getClassName());
        WeightHistoryListActivity list = Robolectric.buildActivity(WeightHistoryListActivity.class, next).setup().get();
        // All three records are listed, including the one outside the week.
        assertEquals(3, ((ListView) list.findViewById(R.id.weight_history_listview)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.layout_not_message).getVisibility());
    }

    @Test
    public void withoutRecordsTheHistoryShowsItsEmptyNote() {
        CalroviaApplication.dataStore.setUserId("w-none" + System.nanoTime());
        // Opened without an intent, the history screen reads the user from the data store.
        WeightHistoryListActivity list = Robolectric.buildActivity(WeightHistoryListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_not_message).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_weight_data_one),
                text(list, R.id.not_message_tip1));
    }

    @Test
    public void theYearButtonShowsTheChartOfMonths() {
        String userId = "y" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId(userId);
        save(userId, userId + "a", Calendar.getInstance(), 61.0);

        WeightDetailActivity detail = Robolectric.buildActivity(WeightDetailActivity.class).setup().get();
        // The looper is advanced a second so that the page's delayed work has run before the year
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.ib_date_year).performClick();
        ViewGroup chart = detail.findViewById(R.id.layout_move_chart);
        // The year button leaves a single YearChartView in the chart container.
        assertEquals(1, chart.getChildCount());
        assertTrue(chart.getChildAt(0) instanceof YearChartView);
    }
}
