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
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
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
import com.calrovia.component.devicemanager.runner.TaskRunner;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device jobs from the main screen, with the stand-in band and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /** The device component's worker outlives a test: what it still holds runs while the test's application is there. */
    @After
    public void letTheDeviceWorkerFinish() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
    }

    @Test
    public void addDeviceFindsPairsAndBindsTheBandAndTheDevicePageShowsIt() throws Exception {
        StandInBand band = bandOn();
        MainActivityNew main = registerNewUser();
        DeviceConnectSearchActivity search = addBand(main, band);
        assertTrue(band.isPaired());
        assertEquals("Device mid bind success", toastText());

        long userId = CalroviaApplication.getLoginUserId2();
        assertNotNull(BleDeviceManager.getInstance().getDevice(BAND_ID));
        assertEquals(BAND_ID, BleDeviceManager.getInstance().getDevices(userId).get(0).getId());
        JSONObject link = serverRecord("device_users", BAND_ID + ":" + userId);
        assertFalse(link.getBooleanValue("deleted"));

        search.findViewById(R.id.tvBottom).performClick();
        DeviceMamboActivity page = open(DeviceMamboActivity.class, next(search));
        assertEquals("Band 405", ((TextView) page.findViewById(R.id.deviceName)).getText().toString());
        assertEquals(BAND_ID, ((TextView) page.findViewById(R.id.adm_deviceSn_tv)).getText().toString().replace(" ", ""));
    }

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

    @Test
    public void unbindingRemovesTheBandFromTheDeviceListAndTheServer() throws Exception {
        StandInBand band = bandOn();
        MainActivityNew main = registerNewUser();
        DeviceMamboActivity page = devicePage(addBand(main, band), band);
        long userId = CalroviaApplication.getLoginUserId2();
        page.findViewById(R.id.deviceDelete).performClick();
        idle(0);
        ConfirmDialog confirm = (ConfirmDialog) page.getSupportFragmentManager().getFragments().get(page.getSupportFragmentManager().getFragments().size() - 1);
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        until("the page closes", page::isFinishing);
        until("the server unbinds it", () -> serverRecord("device_users", BAND_ID + ":" + userId).getBooleanValue("deleted"));

        Fragment mine = openMineTab(main);
        mine.getView().findViewById(R.id.my_device_ll).performClick();
        DeviceStatusListActivity list = open(DeviceStatusListActivity.class, next(main));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_devices)).getAdapter().getItemCount());
    }

    @Test
    public void aWrongSnGetsTheScreensOwnMessage() throws Exception {
        bandOn();
        DeviceConnectSearchActivity search = DeviceTestSupport.openSearch(registerNewUser());
        search.findViewById(R.id.tvOtherBind).performClick();
        DeviceBindingChooseActivity choose = open(DeviceBindingChooseActivity.class, next(search));
        choose.findViewById(R.id.ll_sn).performClick();
        DeviceSNBindingActivity sn = open(DeviceSNBindingActivity.class, next(choose));
        ((EditText) sn.findViewById(R.id.et_sn)).setText("SN0000000000000000");
        sn.findViewById(R.id.tv_bingding).performClick();
        until("the screen answers", () -> sn.getString(R.string.device_sn_not_existed).equals(toastText()));
    }

    @Test
    public void anAppNotificationReachesTheBandAsItsMessage() throws Exception {
        StandInBand band = bandOn();
        devicePage(addBand(registerNewUser(), band), band);
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication())
                .setContentTitle("Ann").setContentText("See you at 8").build();
        Robolectric.setupService(NotificationService.class).onNotificationPosted(new StatusBarNotification("com.tencent.mm",
                "com.tencent.mm", 1, null, 0, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        // the band's message alert: C1 01, the message id, the kind of message (WeChat), a sum
        until("the band gets the message", () -> band.getAlerts().stream()
                .anyMatch(a -> (a[0] & 0xFF) == 0xC1 && a[6] == MessageType.WECHAT.ordinal()));
    }

    @Test
    public void aTimeZoneChangeSendsTheNewTimeToTheBand() throws Exception {
        StandInBand band = DeviceTestSupport.watchOn();
        devicePage(addBand(registerNewUser(), band), band);
        int before = band.getPosts().size();
        TimeZone home = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
            // the time posts (5, then the bond status): a sync may send the time of the zone before
            LSHLogin.LSHBondStatus time = until("the band gets the new zone's time", () -> {
                for (byte[] post : band.getPosts().subList(before, band.getPosts().size())) {
                    if (post[0] != 5) continue;
                    LSHLogin.LSHBondStatus status = LSHLogin.LSHBondStatus.parseFrom(Arrays.copyOfRange(post, 1, post.length));
                    if (status.getTimeZone() == TimeZoneUtils.getTimeZoneCode()) return status;
                }
                return null;
            });
            assertTrue(Math.abs(time.getUTC() - System.currentTimeMillis() / 1000) < 60);
        } finally {
            TimeZone.setDefault(home);
        }
    }

    @Test
    public void aBloodPressureMonitorIsSharedByTwoMembers() throws Exception {
        MainActivityNew main = registerNewUser();
        MemberBean ann = new MemberBean();
        ann.setName("Ann");
        ann.setSex(2);
        final MemberBean[] saved = {null};
        LogicServices.getInstance().getMemberManager().saveMember(ann, new SaveMemberCallback() {
            @Override
            public void onMemberSaved(MemberBean memberBean) {
                saved[0] = memberBean;
            }

            @Override
            public void onSaveFailure(int code, String message) {
            }
        });
        until("the member is saved", () -> saved[0]);
        BPMultiUserSelectActivity select = open(BPMultiUserSelectActivity.class, BPMultiUserSelectActivity.newIntent(main, "BPC0A1B2C3D4F0", null));
        RecyclerView tiles = select.findViewById(R.id.recyclerview);
        until("the account holder's and Ann's tiles", () -> {
            tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            tiles.layout(0, 0, 1080, 1920);
            return tiles.getChildCount() > 2;
        });
        tiles.getChildAt(0).performClick();
        tiles.getChildAt(1).performClick();
        select.findViewById(R.id.tv_ensure).performClick();
        BPMultiUserActivity shared = open(BPMultiUserActivity.class, until("the monitor is bound", () -> nextOrNull(select)));
        JSONObject binding = serverRecord("bp_members", CalroviaApplication.getLoginUserId2() + ":BPC0A1B2C3D4F0");
        assertEquals(new HashSet<>(Arrays.asList(CalroviaApplication.getLoginUserId2(), saved[0].getUserId())),
                new HashSet<>(Arrays.asList(binding.getJSONArray("list").getJSONObject(0).getLongValue("userId"),
                        binding.getJSONArray("list").getJSONObject(1).getLongValue("userId"))));
        assertTrue(((TextView) shared.findViewById(R.id.tv_title_user)).getText().toString().contains("Ann"));
        shared.findViewById(R.id.tv_ensure).performClick();
        assertEquals(DeviceBPActivity.class.getName(), next(shared).getComponent().getClassName());
    }
}
