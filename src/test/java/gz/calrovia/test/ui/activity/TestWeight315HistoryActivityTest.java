/*
 * Opens the weight history test page. Its weight history chart must hold line data right after
 * setup, so the page fills the chart while it is created, with no tap.
 */
package gz.calrovia.test.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;

@RunWith(RobolectricTestRunner.class)
public class TestWeight315HistoryActivityTest {

    @Test
    public void theChartIsGivenTheGeneratedWeighIns() {
        Activity page = Robolectric.setupActivity(TestWeight315HistoryActivity.class);
        WeightHistoryChart chart = (WeightHistoryChart) page.findViewById(R.id.weightHistoryChart);
        assertNotNull(chart.getLineData());
    }
}
