package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.BAND_ID;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.serverRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceBluetoothDisableFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceFailFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSearchFragment;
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

        // "Try again" goes back to the search; with Bluetooth switched off the search gives way to
        // the Bluetooth-off page, and comes back when it is on again
        TextView again = search.findViewById(R.id.tvBottom);
        assertEquals(search.getString(R.string.device_fail_try_again), again.getText().toString());
        again.performClick();
        until("the search again", () -> DeviceTestSupport.page(search) instanceof DeviceSearchFragment);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        search.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        until("the Bluetooth-off page", () -> DeviceTestSupport.page(search) instanceof DeviceBluetoothDisableFragment);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        search.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        until("the search once Bluetooth is on", () -> DeviceTestSupport.page(search) instanceof DeviceSearchFragment);
    }
}
