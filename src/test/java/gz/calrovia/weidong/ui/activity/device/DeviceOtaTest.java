/*
 * Drives the device page and the firmware upgrade in Robolectric from a newly bound band, plus the
 * retry dialog on its own. The band advertises on each poll so that the app can reconnect, and the
 * results are checked against the server's Store, its firmware file and the bytes the band
 * received. The upgrade test goes through the firmware info page, the environment check, the
 * download and then the install, and compares the downloaded file with the server's file and with
 * the image written to the band.
 */
package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.idle;
import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.nextOrNull;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.openMineTab;
import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.BAND_ID;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.serverRecord;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.NotificationService;
import com.calrovia.ble.protobuf.bean.LSHLogin;
import com.calrovia.ble.tools.lsa6.TimeZoneUtils;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.step.database.module.StepRecordCache;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceFailFragment;
import gz.calrovia.weidong.ui.activity.device.ota.DeviceCheckActivity;
import gz.calrovia.weidong.ui.activity.device.ota.ShowDeviceUpdateInfoActivity;
import gz.calrovia.weidong.ui.activity.device.ota.UpdateHintDialog;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.member.bpdevice.BPMultiUserSelectActivity;
import gz.calrovia.weidong.ui.activity.member.bpdevice.BPMultiUserActivity;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.member.callback.SaveMemberCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.member.bpdevice.DeviceBPActivity;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import com.calrovia.ble.business.ota.HexInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A firmware upgrade from the device page, with the server stand-in's firmware and the stand-in
 * band (its own JVM: the upgrade's workers and reconnects outlive the run).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOtaTest {

    /** The device page (as after an upgrade, when the band reconnects) shows when the band last gave data: the time of its latest steps the server keeps. */
    @Test
    public void theDevicePageShowsWhenTheBandLastGaveData() {
        // bandOn switches on the band that addBand later binds.
        StandInBand band = bandOn();
        MainActivityNew main = registerNewUser();
        long userId = CalroviaApplication.getLoginUserId2();
        // The band holds 4321 steps timed two minutes ago, in seconds; the other arguments are
        // passed as they stand.
        band.setSteps(4321, System.currentTimeMillis() / 1000 - 120, 150.5, 3000, 1200);
        DeviceMamboActivity page = devicePage(addBand(main, band), band);
        // The band advertises on each poll so the app connects and uploads; the poll ends with the
        // first server step record of this user with 4321 steps.
        JSONObject steps = until("the band's steps are uploaded", () -> {
            band.advertise();
            return new Store(CalroviaServer.dataDir()).find("step_records", r -> r.getLongValue("userId") == userId && r.getIntValue("step") == 4321)
                    .stream().findFirst().orElse(null);
        });
        // A second instance is built from the same intent, as when the page opens again.
        DeviceMamboActivity again = open(DeviceMamboActivity.class, page.getIntent());
        TextView shown = again.findViewById(R.id.tvDataUpdateTime);
        // Characters 11 to 15 of the server's measurementTime are the part the page must show.
        String time = steps.getString("measurementTime").substring(11, 16);
        until("the page shows the band's latest data time " + time, () -> {
            band.advertise();
            // The text must be both on screen and contain that time part.
            return shown.isShown() && shown.getText().toString().contains(time);
        });
    }

    @Test
    public void anUpgradeSendsTheServersFirmwareToTheBandAndReportsSuccess() throws Exception {
        StandInBand band = bandOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), band), band);
        // The page shows deviceUpgradeNew once the server offers a firmware newer than the band's.
        until("the page offers the newer firmware", () -> page.findViewById(R.id.deviceUpgradeNew).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.deviceUpgrade).performClick();
        ShowDeviceUpdateInfoActivity info = open(ShowDeviceUpdateInfoActivity.class, until("the firmware's page", () -> nextOrNull(page)));
        // V23 is the version of the server file compared with the download below.
        assertEquals("New firmware V23", ((TextView) info.findViewById(R.id.update_version)).getText().toString());
        // The device and firmware extras of the info page are reused to open the check screen
        // directly.
        Device device = info.getIntent().getParcelableExtra("extra_device");
        FirmwareInfo firmware = info.getIntent().getParcelableExtra("extra_firmware");

        // the older main screen's way in: the environment check, then the download and install
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // The check screen reads the sticky battery broadcast sent just before, at 80 of 100.
        DeviceCheckActivity check = open(DeviceCheckActivity.class, DeviceCheckActivity.makeIntent(page, device, firmware));
        TextView upgrade = check.findViewById(R.id.fce_upgrade_btn);
        // The button reads "Upgrade" once every check has passed.
        until("the checks pass", () -> "Upgrade".equals(upgrade.getText().toString()));
        upgrade.performClick();
        // The install view's title exists only after the click, so until polls until findViewById
        // stops returning null.
        TextView title = until("the install starts", () -> check.findViewById(R.id.fd_title_tv));
        until("the firmware is downloaded and installing", () -> "Installing the firmware".equals(title.getText().toString()));
        // The download is saved under the path FileUtil builds from the firmware's name.
        File file = new File(FileUtil.getFilePath(firmware.getName()));
        assertArrayEquals(Files.readAllBytes(new File(new File(CalroviaServer.dataDir(), "files"), "firmware-LS415-V23").toPath()), Files.readAllBytes(file.toPath()));

        // the band restarts in its bootloader (found by its advertisement), takes the image and restarts
        until("the band takes the firmware", () -> {
            // The band enters its bootloader and is found there by advertising; getFirmware stays
            // empty until the band has received the image.
            band.advertise();
            return band.getFirmware();
        });
        byte[] hex = new byte[4096];
        // The first 4096 bytes decoded by HexInputStream from the downloaded file must match the
        // start of the image the band received.
        assertEquals(4096, new HexInputStream(new FileInputStream(file), 0x1000).read(hex));
        assertArrayEquals(hex, Arrays.copyOf(band.getFirmware(), 4096));
        // The finish button only appears once the install is over.
        View finish = until("the screen reports success", () -> check.findViewById(R.id.vds_finish_btn));
        // The progress content is hidden once success is shown.
        until("the screen reports success", () -> check.findViewById(R.id.fd_content).getVisibility() == View.GONE);
        finish.performClick();
        // Finish closes the check screen.
        assertTrue(check.isFinishing());
    }

    @Test
    public void theRetryHintNamesTheDeviceInItsTitle() {
        // A bare FragmentActivity is enough to host the dialog fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty FirmwareInfo is passed; the title is built only from the type and the device
        // name "Band".
        UpdateHintDialog.newInstance(UpdateHintDialog.TYPE_RETRY, new FirmwareInfo(), "Band").show(host.getSupportFragmentManager(), "");
        // Idling the main looper runs the fragment transaction, so the dialog is shown before its
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Band update stopped", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dhu_title_tv)).getText().toString());
    }
}
