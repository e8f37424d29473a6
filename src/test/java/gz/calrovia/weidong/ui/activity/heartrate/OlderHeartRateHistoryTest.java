/*
 * Registers a fresh user, binds the band and syncs its heart-rate samples from the returned
 * moment, then waits until exactly one analysis is stored. Only then does it open the older
 * heart-rate page, wait for the first row of its week list and tap it. The tap must start
 * HeartRateTodayActivity for the same calendar day as the samples.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calrovia.component.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.modules.OlderModulePagesTest;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

/**
 * The older heart-rate page's week list (a class of its own: the BLE singletons keep one band sync
 * per JVM): the stand-in band's samples of yesterday are yesterday's row, which opens that day.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHeartRateHistoryTest {

    @Test
    public void yesterdaysSamplesAreARowOfTheWeekList() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        // The returned Calendar is the moment the samples start from, and its date is what the
        // opened day must carry at the end.
        Calendar seven = HeartRateJobTest.bindTheBandAtSeven(userId, 1);
        // The time goes in as seconds. Waiting for one stored analysis keeps the page from opening
        // before the synced day exists, which would leave its week list without the row.
        HeartRateJobTest.syncFromTheBand(seven.getTimeInMillis() / 1000, HeartRateJobTest.SAMPLES,
                () -> DataService.getInstance().getHeartRateAnalysisDBManager().listSorted(userId, 30, 0).size() == 1);

        HeartRateMainActivity page = Journey.open(HeartRateMainActivity.class, new Intent(main, HeartRateMainActivity.class));
        SwipeMenuPinnedHeaderListView list = page.findViewById(R.id.swipeMenuXListView);
        // until keeps polling until firstRow yields a row, because the list fills after the page
        // opens.
        int row = until("yesterday's row", () -> OlderModulePagesTest.firstRow(list.getBaseAdapter()));
        // performItemClick takes a ListView position, which counts header views, while the adapter
        // index does not, so the header count is added.
        list.performItemClick(list.getBaseAdapter().getView(row, null, list), row + list.getHeaderViewsCount(), 0);
        Intent day = Journey.next(page);
        assertEquals(HeartRateTodayActivity.class.getName(), day.getComponent().getClassName());
        // Only the first ten characters (the yyyy-MM-dd part) of dateStamp are compared, so any
        // time of day after the date is ignored.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(seven.getTime()),
                String.valueOf(day.getStringExtra("dateStamp")).substring(0, 10));
    }
}
