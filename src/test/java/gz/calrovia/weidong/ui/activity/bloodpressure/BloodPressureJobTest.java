package gz.calrovia.weidong.ui.activity.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gz.calrovia.weidong.health.HealthLogin;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BpRecordManager;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordListCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 52: a reading logged by hand (the record LogBloodPressureActivity builds) goes through the
 * app's BloodPressureManager to the server stand-in, and a sync brings it back as stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobTest {

    @Test
    public void loggedReadingIsStoredOnTheServerAndSyncsBack() throws Exception {
        long userId = HealthLogin.freshUser();
        BpRecordManager manager = LogicServices.getInstance().getBloodPressureManager();
        BpRecord record = new BpRecord();
        record.setSystolicPressure(128);
        record.setDiastolicPressure(82);
        record.setHeartRate(70);
        record.setMeasurementDate(String.valueOf(System.currentTimeMillis() - 60000));
        record.setUserId(userId);
        record.setId(record.creatLocalID());
        final BpRecord[] added = {null};
        manager.add(record, new RecordCallback() {
            @Override
            public void onSuccess(BpRecord bpRecord) {
                added[0] = bpRecord;
            }

            @Override
            public void onFailure(int code, String error) {
            }
        }, false);
        HealthLogin.await(() -> added[0] != null);
        assertEquals(128, added[0].getSystolicPressure());

        manager.onLogOut();
        final List<BpRecord>[] synced = new List[1];
        manager.sync(userId, true, new RecordListCallback() {
            @Override
            public void onSuccess(List<BpRecord> records) {
                synced[0] = records;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        HealthLogin.await(() -> synced[0] != null);
        assertEquals(1, synced[0].size());
        assertEquals(82, synced[0].get(0).getDiastolicPressure());
        assertEquals(added[0].getId(), synced[0].get(0).getId());
    }
}
