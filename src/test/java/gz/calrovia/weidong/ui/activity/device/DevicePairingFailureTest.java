package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.BAND_ID;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.serverRecord;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceFailFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A band job of DeviceJobsTest in a JVM of its own: the device component's and the BLE SDK's
 * singletons keep what a test before left (connections, scans, the bound devices), and the jobs
 * raced each other in one class.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePairingFailureTest {

    @Test
    public void aWrongPairingCodeEndsOnTheFailurePageAndBindsNothing() throws Exception {
        StandInBand band = bandOn();
        DeviceConnectSearchActivity search = DeviceTestSupport.typeCode(registerNewUser(), band, "654321");
        until("the failure page", () -> DeviceTestSupport.page(search) instanceof DeviceFailFragment);
        assertFalse(band.isPaired());
        assertNull(serverRecord("device_users", BAND_ID + ":" + CalroviaApplication.getLoginUserId2()));
        assertTrue(BleDeviceManager.getInstance().getDevices(CalroviaApplication.getLoginUserId2()) == null
                || BleDeviceManager.getInstance().getDevices(CalroviaApplication.getLoginUserId2()).isEmpty());
    }
}
