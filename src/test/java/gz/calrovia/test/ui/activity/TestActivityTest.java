package gz.calrovia.test.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
