/*
 * Taps the day button on two test pages. On TestActivity it must hide the today heart chart and
 * show the history chart. On TestSleepActivity it must give data to the bar chart inside the sleep
 * history view.
 */
package gz.calrovia.test.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.github.mikephil.charting_v1_0.charts.BarChart;

import gz.calrovia.weidong.R;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theDayButtonSwapsTheTodayChartForTheHistoryChart() {
        Activity page = Robolectric.setupActivity(TestActivity.class);
        page.findViewById(R.id.btnday).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.heartcharttoday).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.heartcharthistory).getVisibility());
    }

    @Test
    public void theSleepPagesDayButtonFillsTheHistoryChart() {
        Activity page = Robolectric.setupActivity(TestSleepActivity.class);
        page.findViewById(R.id.btnday).performClick();
        // The chart's data may be set in work posted to the main looper, so that work is run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The bar chart is looked up inside the sleepcharthistory container, so only that view's
        // R.id.chart is checked.
        BarChart chart = page.findViewById(R.id.sleepcharthistory).findViewById(R.id.chart);
        assertNotNull(chart.getData());
    }
}
