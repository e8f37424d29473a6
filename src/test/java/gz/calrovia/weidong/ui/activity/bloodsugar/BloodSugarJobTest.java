package gz.calrovia.weidong.ui.activity.bloodsugar;

import static org.junit.Assert.assertEquals;

import gz.calrovia.weidong.health.HealthLogin;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BloodSugarRecordManager;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.AddRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.SyncRecordListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 53: 5.6 mmol/L before breakfast (the record LogBloodGlucoseActivity builds) goes through the
 * app's BloodSugarManager to the server stand-in and comes back, with its meal period, on the
 * first sync of a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarJobTest {

    @Test
    public void loggedGlucoseIsStoredOnTheServerAndSyncsBack() throws Exception {
        long userId = HealthLogin.freshUser();
        BloodSugarRecordManager manager = LogicServices.getInstance().getBloodSugarManager();
        BloodSugarRecord record = new BloodSugarRecord();
        record.setMeasurementDate(String.valueOf(System.currentTimeMillis() - 60000));
        record.setGlucoseConcentration(5.6);
        record.setMealPeroidName(BloodSugarLevels.periodLabels[0]);
        record.setMealPeroid(BloodSugarLevels.periodCodes[0]);
        record.setUserId(userId);
        record.setMemo("");
        record.setId(record.creatLocalID());
        final BloodSugarRecord[] added = {null};
        manager.add(record, new AddRecordListener() {
            @Override
            public void onSuccess(BloodSugarRecord r) {
                added[0] = r;
            }

            @Override
            public void onError(int exception, String errorCode) {
            }
        }, false);
        HealthLogin.await(() -> added[0] != null);

        manager.onLogOut();
        final List<BloodSugarRecord>[] synced = new List[1];
        manager.sync(userId, true, new SyncRecordListener() {
            @Override
            public void onSuccess(List<BloodSugarRecord> records) {
                synced[0] = records;
            }

            @Override
            public void onError(int exception, String reason) {
            }
        });
        HealthLogin.await(() -> synced[0] != null);
        assertEquals(1, synced[0].size());
        assertEquals(5.6, synced[0].get(0).getGlucoseConcentration(), 0.001);
        assertEquals(0, synced[0].get(0).getMealPeroid());
        assertEquals(added[0].getId(), synced[0].get(0).getId());
    }
}
