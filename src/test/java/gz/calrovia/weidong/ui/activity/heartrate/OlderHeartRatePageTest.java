package gz.calrovia.weidong.ui.activity.heartrate;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.github.mikephil.charting_v1_0.charts.BarLineChartBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.modules.OlderModulePagesTest;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

/**
 * Heart rate from the band on the older heart-rate page (HeartRateMainActivity, which the older main screen's
 * FragmentMain opens): the stand-in band's samples, synced and analysed as in HeartRateJobTest,
 * from 07:00 are today's curve (highest 112 bpm), not a row of its week list (which leaves today out);
 * its history link opens the history.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHeartRatePageTest {

    @Test
    public void bandSamplesShowOnTheOlderHeartRatePage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        Calendar seven = HeartRateJobTest.bindTheBandAtSeven(userId, 0);
        HeartRateJobTest.syncFromTheBand(seven.getTimeInMillis() / 1000, HeartRateJobTest.SAMPLES,
                () -> DataService.getInstance().getHeartRateAnalysisDBManager().listSorted(userId, 30, 0).size() == 1);

        HeartRateMainActivity page = Journey.open(HeartRateMainActivity.class, new Intent(main, HeartRateMainActivity.class));
        HeartViewToday curve = page.findViewById(R.id.view_heart_chart);
        until("today's curve up to 112 bpm", () -> {
            BarLineChartBase chart = (BarLineChartBase) curve.getLineChart();
            return chart.getData() != null && chart.getData().getYMax() == 112f;
        });
        // the week list leaves today out (today is the header's); the history link opens the history
        SwipeMenuPinnedHeaderListView list = page.findViewById(R.id.swipeMenuXListView);
        assertNull(OlderModulePagesTest.firstRow(list.getBaseAdapter()));
        page.findViewById(R.id.layout_to_heart_history).performClick();
        Intent toHistory = Journey.next(page);
        assertEquals(HeartRateHistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        // the history opens on its day tab, labelled as such (not "Heart tv", "Reduce fat text", "Hour1", "Minute1")
        Activity history = Journey.openNext(toHistory);
        assertEquals(history.getString(R.string.silent_heartrate_desc), text(history, R.id.heart_tv));
        assertEquals(history.getString(R.string.heart_exetimelf_desc), text(history, R.id.reduce_fat_text));
        assertEquals(history.getString(R.string.sleep_hour_text) + " " + history.getString(R.string.minute),
                text(history, R.id.hour1) + " " + text(history, R.id.minute1));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
