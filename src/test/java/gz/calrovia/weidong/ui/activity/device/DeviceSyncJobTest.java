package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;

import gz.calrovia.devices.StandInBand;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A band job of DeviceJobsTest in a JVM of its own: the device component's and the BLE SDK's
 * singletons keep what a test before left (connections, scans, the bound devices), and the jobs
 * raced each other in one class.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncJobTest {

    @Test
    public void aSyncStoresTheBandsStepsAndUploadsThem() throws Exception {
        StandInBand band = bandOn();
        MainActivityNew main = registerNewUser();
        addBand(main, band).finish();
        long userId = CalroviaApplication.getLoginUserId2();
        long now = System.currentTimeMillis() / 1000;
        band.setSteps(6789, now - 120, 250.5, 4800, 1800);
        until("the band's steps are the day's record", () -> {
            band.advertise();
            StepRecordCache today = DataService.getInstance().getStepRecordCacheDBManager().findDayLatestRecord(String.valueOf(userId), new Date());
            return today != null && today.getStep() == 6789;
        });
        until("the steps are uploaded", () -> {
            band.advertise();
            return !new Store(CalroviaServer.dataDir()).find("step_records", r -> r.getLongValue("userId") == userId && r.getIntValue("step") == 6789).isEmpty();
        });
    }
}
