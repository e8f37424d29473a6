/*
 * Binds a band to a newly registered user through the add-device flow, deletes it from its device
 * page by confirming the dialog, and then checks both sides. The server's device_users record for
 * the band and the user must be flagged deleted, and the device list opened from the Mine tab must
 * show no device.
 */
package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.idle;
import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.openMineTab;
import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.BAND_ID;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.serverRecord;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A band job of DeviceJobsTest in a JVM of its own: the device component's and the BLE SDK's
 * singletons keep what a test before left (connections, scans, the bound devices), and the jobs
 * raced each other in one class.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUnbindJobTest {

    @Test
    public void unbindingRemovesTheBandFromTheDeviceListAndTheServer() throws Exception {
        StandInBand band = bandOn();
        MainActivityNew main = registerNewUser();
        DeviceMamboActivity page = devicePage(addBand(main, band), band);
        // Read once the band is bound. Together with BAND_ID it forms the key of the server record
        // polled below, as BAND_ID + ":" + userId.
        long userId = CalroviaApplication.getLoginUserId2();
        page.findViewById(R.id.deviceDelete).performClick();
        // Runs pending work so the confirmation dialog's fragment is added; the next line takes it
        // as the last fragment in the manager's list.
        idle(0);
        ConfirmDialog confirm = (ConfirmDialog) page.getSupportFragmentManager().getFragments().get(page.getSupportFragmentManager().getFragments().size() - 1);
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        until("the page closes", page::isFinishing);
        // Polled rather than asserted once: each call reads the record again from the server's
        // stored files until its deleted flag is true.
        until("the server unbinds it", () -> serverRecord("device_users", BAND_ID + ":" + userId).getBooleanValue("deleted"));

        Fragment mine = openMineTab(main);
        mine.getView().findViewById(R.id.my_device_ll).performClick();
        // The device list is started from the main screen, because the Mine tab is a fragment
        // hosted by it.
        DeviceStatusListActivity list = open(DeviceStatusListActivity.class, next(main));
        // Zero rows shows that the app's own list of bound devices dropped the band too, not only
        // the server.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_devices)).getAdapter().getItemCount());
    }
}
