package gz.calrovia.weidong.ui.activity.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.health.HealthLogin;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Job 49: a band's heart-rate packet (as the device manager hands it on) is analysed and stored,
 * uploaded to the server stand-in, synced back as the day's analysis, and the day's screen
 * (HeartRateTodayActivity, opened as HeartRateMainNewActivity's list opens it) shows its zones.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateJobTest {

    @Test
    public void bandSamplesReachTheServerAndShowOnTheDayScreen() throws Exception {
        final long userId = HealthLogin.freshUser();
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        seven.set(Calendar.SECOND, 0);
        HeartRateData data = new HeartRateData();
        data.setUserId(userId);
        data.setDeviceId("band-1");
        data.setMeasurementTime(seven.getTimeInMillis() / 1000);
        data.setHexData("5a5c5e60626466686a6c6e70");
        data.setDataLen(12);
        LogicServices.getInstance().getHeartRateNewManager().analyseHeartRateData(data, null);
        HealthLogin.await(() -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                com.calrovia.common.DateUtils2.formatDateTime(seven.getTime())).size() == 1
                && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());

        final int[] synced = {-1};
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, new HeartRateAnalysisSyncCallback() {
            @Override
            public void onSyncHeartRateAnalysisFail(int type, String msg) {
            }

            @Override
            public void onSyncHeartRateAnalysisSuccess(int type, int size) {
                synced[0] = size;
            }

            @Override
            public void onSyncSportHeartRateAnalysisFail(int type, String msg) {
            }

            @Override
            public void onSyncSportHeartRateAnalysisSuccess(int type, int size) {
            }
        });
        HealthLogin.await(() -> synced[0] >= 0);
        assertEquals(1, synced[0]);
        HeartRateAnalysis day = DataService.getInstance().getHeartRateAnalysisDBManager().findByDay(userId,
                com.calrovia.common.DateUtils2.formatDateTime(seven.getTime()));
        assertNotNull(day);
        assertEquals(0x5a, day.getHeartRateArray()[84]);
        assertEquals(Integer.valueOf(0x70), day.getMaxHeartRate());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartRateTodayActivity.class)
                .putExtra("measurementDate", day.getMeasurementDate()).putExtra("userId", userId)
                .putExtra("dateStamp", day.getMeasurementDate()).putExtra("update_time", day.getUpdated());
        HeartRateTodayActivity screen = Robolectric.buildActivity(HeartRateTodayActivity.class, intent).setup().get();
        LinearLayout zones = screen.findViewById(R.id.llHeartBarWarpper);
        HealthLogin.await(() -> zones.getChildCount() == 3);
    }
}
