package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.nextOrNull;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.serverRecord;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.BAND_ID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.ble.business.ota.HexInputStream;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device page's own upgrade (StartUpdateActivity), in a JVM of its own as DeviceOtaTest. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStartUpdateTest {

    @Test
    public void theUpdateButtonDownloadsTheServersFirmwareAndTheBandTakesIt() throws Exception {
        StandInBand band = bandOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), band), band);
        until("the page offers the newer firmware", () -> page.findViewById(R.id.deviceUpgradeNew).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.deviceUpgrade).performClick();
        // nextOrNull is polled until the page has started its next screen, which then opens as the
        // firmware info screen.
        ShowDeviceUpdateInfoActivity info = open(ShowDeviceUpdateInfoActivity.class, until("the firmware's page", () -> nextOrNull(page)));
        info.findViewById(R.id.update_start).performClick();
        StartUpdateActivity update = open(StartUpdateActivity.class, next(info));
        // Each poll has the band advertise again, so the app can find it while the upgrade runs.
        until("the band takes the firmware", () -> {
            band.advertise();
            return band.getFirmware();
        });
        byte[] hex = new byte[4096];
        File image = new File(new File(CalroviaServer.dataDir(), "files"), "firmware-LS415-V23");
        // HexInputStream turns the server's hex file into binary; the read must fill all 4096
        // bytes of the buffer.
        assertEquals(4096, new HexInputStream(new FileInputStream(image), 0x1000).read(hex));
        // Only the first 4096 bytes of what the band received are compared with the decoded file.
        assertArrayEquals(hex, Arrays.copyOf(band.getFirmware(), 4096));
        TextView progress = update.findViewById(R.id.au_progress_tv);
        View done = until("the screen reports success", () -> update.findViewById(R.id.vus_finish_btn));
        assertTrue(done.isShown());
        // the success message is drawn from the first frame of its animation
        android.view.animation.Animation shown = update.findViewById(R.id.upgrade_success_layout).getAnimation();
        android.view.animation.Transformation first = new android.view.animation.Transformation();
        // An animation not yet started can carry a negative start time, so the time is clamped to
        // 0 before the first frame's transformation is taken.
        shown.getTransformation(Math.max(0, shown.getStartTime()), first);
        assertTrue(first.getAlpha() > 0);
        // The progress text ends in "%"; with the sign removed, "100%" parses to 100, which passes
        // the check of more than 90.
        assertTrue(Integer.parseInt(progress.getText().toString().replace("%", "")) > 90);
        // the band runs the new version, and the app and the server hold it: no update is offered again
        assertEquals("V23", BleDeviceManager.getInstance().getDevice(BAND_ID).getSoftwareVersion());
        // The server's device record must come to hold the new version as well, polled because the
        // upload runs on its own.
        until("the server holds the new version", () -> "V23".equals(serverRecord("devices", "C0A1B2C3D4E5").getString("softwareVersion")));
        done.performClick();
        assertTrue(update.isFinishing());
        // After the upgrade the band has to be found and connected again; each poll advertises it
        // until the manager reports CONNECTED_SUCCESS.
        until("the band is back", () -> {
            band.advertise();
            return BleDeviceManager.getInstance().getConnectState(BAND_ID) == DeviceConnectState.CONNECTED_SUCCESS;
        });
        // The page is reopened with its first intent, so it reads the version again for the same
        // band.
        DeviceMamboActivity again = open(DeviceMamboActivity.class, page.getIntent());
        assertEquals("V23", ((TextView) again.findViewById(R.id.adm_deviceVersion_tv)).getText().toString());
        assertTrue(again.findViewById(R.id.deviceUpgradeNew).getVisibility() != View.VISIBLE);
    }
}
