package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;
import com.calrovia.component.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;

/**
 * Band data reaches the app's data layer: the listener the app's device module registers at the
 * start (SportDeviceManagee through BleDeviceManager.setDataListener) hands the steps the device
 * manager decodes to the step manager, which keeps them as the day's record; a packet of a day
 * whose steps come from another band is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    private static void bandSends(String deviceId, int steps, long utc) {
        PedometerData data = new PedometerData();
        data.setDeviceId(deviceId);
        data.setWalkSteps(steps);
        data.setUtc(utc);
        data.setDistance(steps * 7 / 10);
        data.setCalories(steps / 30.0);
        // what the device manager's data callback does with a band's daily records
        ReceiveDispatcher.dispatchPedometerMeasure(Collections.singletonList(data), PacketProfile.DAILY_MEASUREMENT_DATA,
                "C0:A1:B2:C3:D4:E5", DeviceDataDispatcher.getInstance().getInternalListener());
    }

    private static StepRecordCache today() {
        return DataService.getInstance().getStepRecordCacheDBManager().findDayLatestRecord(CalroviaApplication.getUserIdStr(), new Date());
    }

    @Test
    public void bandStepsBecomeTheDaysStepRecordAndAnotherBandsAreDropped() throws Exception {
        UserManager.getInstance().setLoginSuccess("4711", "t-4711");
        assertNull(today());
        long now = System.currentTimeMillis() / 1000;
        bandSends("band-1", 5321, now - 60);
        waitFor(() -> today() != null);
        assertEquals(Integer.valueOf(5321), today().getStep());

        bandSends("band-2", 9000, now - 30);
        bandSends("band-1", 5400, now);
        waitFor(() -> today().getStep() == 5400);
        assertEquals("band-1", today().getDeviceId());
    }
}
