package gz.calrovia.weidong.ui.activity.heartrate;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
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
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

/**
 * Job 49 on the older heart-rate page (HeartRateMainActivity, which the older main screen's
 * FragmentMain opens): the stand-in band's samples, synced and analysed as in HeartRateJobTest,
 * from 23:00 yesterday to 01:00 today are today's curve (highest 136 bpm) and yesterday's row of
 * the week list (today's day is left out of it), which opens that day.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHeartRatePageTest {

    @Test
    public void bandSamplesShowOnTheOlderHeartRatePage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        DeviceUser bound = new DeviceUser();
        bound.setId(HeartRateJobTest.BAND + userId);
        bound.setDeviceId(HeartRateJobTest.BAND);
        bound.setUserId(userId);
        DeviceDbHelper.saveDeviceUser(bound);
        // two hours of five-minute samples from 23:00 yesterday: a night across two days
        Calendar eleven = Calendar.getInstance();
        eleven.add(Calendar.DAY_OF_YEAR, -1);
        eleven.set(Calendar.HOUR_OF_DAY, 23);
        eleven.set(Calendar.MINUTE, 0);
        eleven.set(Calendar.SECOND, 0);
        int[] samples = new int[24];
        for (int i = 0; i < 24; i++) samples[i] = 90 + 2 * i;
        HeartRateJobTest.syncFromTheBand(eleven.getTimeInMillis() / 1000, samples,
                () -> DataService.getInstance().getHeartRateAnalysisDBManager().listSorted(userId, 30, 0).size() == 2);

        HeartRateMainActivity page = Journey.open(HeartRateMainActivity.class, new Intent(main, HeartRateMainActivity.class));
        HeartViewToday curve = page.findViewById(R.id.view_heart_chart);
        until("today's curve up to 136 bpm", () -> {
            BarLineChartBase chart = (BarLineChartBase) curve.getLineChart();
            return chart.getData() != null && chart.getData().getYMax() == 136f;
        });
        SwipeMenuPinnedHeaderListView list = page.findViewById(R.id.swipeMenuXListView);
        PinnedHeaderAdapter rows = list.getBaseAdapter();
        int row = until("yesterday's row (today's is the header's)", () -> OlderModulePagesTest.firstRow(rows));
        View item = rows.getView(row, null, list);
        list.performItemClick(item, row + list.getHeaderViewsCount(), 0);
        Intent day = Journey.next(page);
        assertNotNull(day.getStringExtra("dateStamp"));
        org.junit.Assert.assertEquals(HeartRateTodayActivity.class.getName(), day.getComponent().getClassName());
    }
}
