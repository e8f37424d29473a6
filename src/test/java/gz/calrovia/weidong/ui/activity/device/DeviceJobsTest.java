/*
 * Drives the app's device jobs in Robolectric from a newly registered user's main screen: finding
 * and binding a scale or band by search or by a typed SN, weigh-ins that become server records,
 * the home card and the weight history, Wi-Fi setup of a scale, third-party sync, a blood-pressure
 * monitor shared by two members, and one request's payload. BLE and server work finishes on other
 * threads, so each step polls with until and then checks both the screens and the records kept in
 * the server's Store. bindTheScale must run before weighIn, because weighIn needs the user number
 * on the scale that bindTheScale returns.
 */
package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.nextOrNull;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.BAND_ID;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.serverRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.devices.StandInWifiScale;
import gz.calrovia.devices.StandInScale;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.ui.activity.weight.WeightHistoryActivityNew;
import gz.calrovia.weidong.ui.activity.weight.WeightJobsTest;
import gz.calrovia.weidong.ui.activity.weight.WeightMainFragmentActivity;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;
import gz.calrovia.weidong.ui.view.home.datablock.DataBlockView;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSingleFragment;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.activity.device.protocol.GetDeviceTypeRequest;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSuccessFragment;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.member.bpdevice.BPMultiUserSelectActivity;
import gz.calrovia.weidong.ui.activity.member.bpdevice.BPMultiUserActivity;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.member.MemberJobTest;
import gz.calrovia.weidong.ui.activity.member.bpdevice.DeviceBPActivity;
import java.util.Arrays;
import java.util.HashSet;
import com.calrovia.component.usermanager.UserManager;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.login.intl.WeChatSignInTest;
import gz.calrovia.weidong.ui.activity.mine.ThirdPartSyncActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device jobs from the main screen, with the stand-in band and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /** The device component's worker outlives a test: what it still holds runs while the test's application is there. */
    @After
    public void letTheDeviceWorkerFinish() throws Exception {
        DeviceTestSupport.letTheDeviceWorkerFinish();
    }

    @Test
    public void theScaleSearchListsTheScaleBindsItAndItsWeighInsAreTheUsersRecords() throws Exception {
        // Bluetooth is turned on before the scale starts and before any search is opened.
        DeviceTestSupport.bluetoothOn();
        // The first argument is the MAC that the search must report; it is asserted after the
        // scale is found.
        StandInScale scale = new StandInScale("C0:A1:B2:C3:D4:E7", "LS202-B", "0000000A0B0C");
        scale.switchOn();
        // Each test registers a fresh user, so weighIn's filter on userId only sees this test's
        // weigh-ins.
        MainActivityNew main = registerNewUser();
        // two weigh-ins of the user's values, under the user's number on the scale: two weight records (on the
        // server too), the later one on the home weight card
        int userNo = bindTheScale(main, scale);
        // weighIn returns only once its weight is on the server, so the weigh-ins arrive in order
        // and 70.8 is the later one.
        for (double kg : new double[]{71.35, 70.8}) weighIn(scale, userNo, kg, 22.5, 512);
        // The card may not exist yet, hence the null check; its value joins number and unit with
        // no space, and contentEquals compares the String with the CharSequence that getText
        // returns.
        until("70.8 kg on the home weight card", () -> {
            DataBlockView card = WeightJobsTest.weightCard(main);
            return card != null && "70.8kg".contentEquals(((TextView) card.findViewById(R.id.tv_data_block_value_1)).getText());
        });
    }

    /** The search lists the scale and binds it; returns the user's number on the scale. */
    private static int bindTheScale(MainActivityNew main, StandInScale scale) {
        // R.id.menu_scale picks the scale entry of the main screen's add-device menu.
        DeviceConnectSearchActivity search = DeviceTestSupport.openSearch(main, R.id.menu_scale);
        // as the band in typeCode: the search ends 3 s after the last advertisement it saw
        long[] advertised = {0};
        until("the search lists the scale", () -> {
            // The scale advertises at most once every 5 s, which is longer than the 3 s after
            // which the search ends, so the search can end between advertisements holding the
            // scale it saw.
            if (System.currentTimeMillis() - advertised[0] > 5000) {
                scale.advertise();
                advertised[0] = System.currentTimeMillis();
            }
            // page returns the search's current fragment; DeviceSingleFragment appears once the
            // search has ended on a single found device.
            return DeviceTestSupport.page(search) instanceof DeviceSingleFragment;
        });
        // The found device is passed to that fragment as the parcelable argument
        // "lseDeviceInfoApp".
        LSEDeviceInfoApp found = DeviceTestSupport.page(search).getArguments().getParcelable("lseDeviceInfoApp");
        assertEquals("C0:A1:B2:C3:D4:E7", found.getMacAddress());
        assertEquals("Body fat scale", ((TextView) search.findViewById(R.id.tvDeviceBind)).getText().toString());
        assertEquals("Bind", ((TextView) search.findViewById(R.id.tvBottom)).getText().toString());
        // tvBottom is the button whose text was just checked as "Bind"; the click starts the
        // binding.
        search.findViewById(R.id.tvBottom).performClick();
        until("the scale is bound", () -> DeviceTestSupport.page(search) instanceof DeviceSuccessFragment);
        // The device manager stores the scale under this id, and the same id keys the server's
        // device_users record read below.
        assertEquals("c0a1b2c9dfeb", BleDeviceManager.getInstance().getDevices(CalroviaApplication.getLoginUserId2()).get(0).getId());
        // device_users records are keyed "deviceId:userId"; userNo is the user's number on the
        // scale, which each weigh-in must carry to count as this user's.
        return serverRecord("device_users", "c0a1b2c9dfeb:" + CalroviaApplication.getLoginUserId2()).getIntValue("userNo");
    }

    /** The user steps on the scale (body fat in %, impedance in ohm): the weigh-in reaches the server. */
    private static void weighIn(StandInScale scale, int userNo, double kg, double bodyFat, int ohms) {
        // The user id is read once, outside the polling lambda whose filter compares every record
        // against it.
        long userId = CalroviaApplication.getLoginUserId2();
        // The measurement is timestamped now, in seconds; the arguments are weight, time, user
        // number, body fat and impedance.
        scale.setMeasurement(kg, System.currentTimeMillis() / 1000, userNo, bodyFat, ohms);
        long[] advertised = {0};
        until(kg + " kg on the server", () -> {
            if (System.currentTimeMillis() - advertised[0] > 1000) { // stepped on, it advertises till the app connects
                scale.advertise();
                advertised[0] = System.currentTimeMillis();
            }
            // A new Store is opened on every poll, so it sees records the server wrote after the
            // last poll; a match needs both this user's id and the exact weight given.
            return !new Store(CalroviaServer.dataDir()).find("weight_records", r -> r.getLongValue("userId") == userId
                    && r.getDoubleValue("weight") == kg).isEmpty();
        });
    }

    /**
     * Three weigh-ins of 26.3 % body fat (without impedance the scale's rate is kept): the weight history's day
     * shows the fat mass of their mean weight (82.45 kg), and, with no muscle, the whole weight as other.
     */
    @Test
    public void theScalesWeighInsWithBodyFatGiveTheWeightHistoryTheDaysFat() throws Exception {
        // Bluetooth is turned on before the scale is switched on.
        DeviceTestSupport.bluetoothOn();
        StandInScale scale = new StandInScale("C0:A1:B2:C3:D4:E7", "LS202-B", "0000000A0B0C");
        scale.switchOn();
        // The user is registered with no weigh-in, so the only weights that day are the three
        // below and the day's mean is theirs.
        MainActivityNew main = Journey.registerNewUserWithNoWeighIn();
        int userNo = bindTheScale(main, scale);
        // Impedance 0 keeps the scale's 26.3 % rate; the mean is (82.4 + 81.9 + 83.05) / 3 =
        // 247.35 / 3 = 82.45 kg.
        for (double kg : new double[]{82.4, 81.9, 83.05}) weighIn(scale, userNo, kg, 26.3, 0);
        // The weight page is reached from the main screen and then its history button is tapped.
        WeightMainFragmentActivity page = WeightJobsTest.weightPage(main).get();
        page.findViewById(R.id.ivHistory).performClick();
        // next(page) is the intent the page started, and open builds the history activity from it.
        WeightHistoryActivityNew history = open(WeightHistoryActivityNew.class, next(page));
        WeightHistoryChart chart = history.findViewById(R.id.weightHistoryChart);
        // The chart has no line data until the history is loaded; the day is the entry whose data
        // is a Number within 0.01 of the mean 82.45.
        Entry day = until("the chart has the day", () -> chart.getLineData() == null ? null : ((LineDataSet) chart.getLineData().a(0)).getValues().stream()
                .filter(e -> e.getData() instanceof Number && Math.abs(((Number) e.getData()).doubleValue() - 82.45) < 0.01).findFirst().orElse(null));
        // Selecting the day must show 82.45 rounded to one decimal, which is "82.5".
        WeightJobsTest.select(chart, day, history.findViewById(R.id.tvWeight), "82.5");
        // The fat mass is 82.45 × 0.263 = 21.68…, shown as 21.7 kg.
        assertEquals("Fat: 21.7 kg", ((TextView) history.findViewById(R.id.tvFat)).getText().toString());
        // With no muscle value, the whole weight, 82.45 shown as 82.5, is counted as other.
        assertEquals("Other 82.5 kg", ((TextView) history.findViewById(R.id.tvOther)).getText().toString());
    }

    @Test
    public void addDeviceFindsPairsAndBindsTheBandAndTheDevicePageShowsIt() throws Exception {
        // bandOn switches on the StandInBand that addBand then finds, pairs and binds.
        StandInBand band = bandOn();
        MainActivityNew main = registerNewUser();
        // addBand returns the search activity after the band has been bound.
        DeviceConnectSearchActivity search = addBand(main, band);
        assertTrue(band.isPaired());
        // toastText reads the latest toast, which is the bind confirmation.
        assertEquals("Device bound", toastText());

        long userId = CalroviaApplication.getLoginUserId2();
        // The band must be known to the device manager by its id and must also head the list of
        // the user's devices.
        assertNotNull(BleDeviceManager.getInstance().getDevice(BAND_ID));
        assertEquals(BAND_ID, BleDeviceManager.getInstance().getDevices(userId).get(0).getId());
        JSONObject link = serverRecord("device_users", BAND_ID + ":" + userId);
        // The server's user-device link must exist and must not be marked deleted.
        assertFalse(link.getBooleanValue("deleted"));

        // After binding, the same tvBottom button leads on to the device page.
        search.findViewById(R.id.tvBottom).performClick();
        DeviceMamboActivity page = open(DeviceMamboActivity.class, next(search));
        assertEquals("Band 405", ((TextView) page.findViewById(R.id.deviceName)).getText().toString());
        // The page shows the SN split by spaces, so the spaces are removed before comparing.
        assertEquals(BAND_ID, ((TextView) page.findViewById(R.id.adm_deviceSn_tv)).getText().toString().replace(" ", ""));
        // getGlobalVisibleRect returns true only when part of the view is on screen.
        assertTrue("the settings list is on the page", page.findViewById(R.id.deviceObviousListView).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theSearchEndsWhileTheBandItFoundKeepsAdvertising() {
        // The band is never bound; the test only checks the search page.
        StandInBand band = bandOn();
        DeviceConnectSearchActivity search = DeviceTestSupport.openSearch(registerNewUser());
        // The band advertises on every poll, even after it has been found, so this passes only if
        // the search still ends and shows the single-device page.
        until("the search shows the band", () -> {
            band.advertise();
            return DeviceTestSupport.page(search) instanceof DeviceSingleFragment;
        });
    }

    @Test
    public void aWrongSnGetsTheScreensOwnMessage() throws Exception {
        // The band is on, but the SN typed below is not the band's.
        bandOn();
        DeviceConnectSearchActivity search = DeviceTestSupport.openSearch(registerNewUser());
        search.findViewById(R.id.tvOtherBind).performClick();
        DeviceBindingChooseActivity choose = open(DeviceBindingChooseActivity.class, next(search));
        choose.findViewById(R.id.ll_sn).performClick();
        DeviceSNBindingActivity sn = open(DeviceSNBindingActivity.class, next(choose));
        ((EditText) sn.findViewById(R.id.et_sn)).setText("SN0000000000000000");
        // The Bind button must be visible before the click.
        assertTrue("the Bind button is on the page", sn.findViewById(R.id.tv_bingding).getGlobalVisibleRect(new Rect()));
        sn.findViewById(R.id.tv_bingding).performClick();
        // The answer must be the screen's own device_sn_not_existed string, not some other toast.
        until("the screen answers", () -> sn.getString(R.string.device_sn_not_existed).equals(toastText()));
    }

    @Test
    public void theSnTypedInBindsTheBandAndTheHistoryAndQrPagesShowIt() throws Exception {
        bandOn();
        DeviceConnectSearchActivity search = DeviceTestSupport.openSearch(registerNewUser());
        search.findViewById(R.id.tvOtherBind).performClick();
        DeviceBindingChooseActivity choose = open(DeviceBindingChooseActivity.class, next(search));
        choose.findViewById(R.id.ll_sn).performClick();
        DeviceSNBindingActivity sn = open(DeviceSNBindingActivity.class, next(choose));
        // the SN the band reports, typed key by key at the cursor as a keyboard does
        EditText field = sn.findViewById(R.id.et_sn);
        // Each character is inserted at the cursor, as a keyboard would, so the field's formatting
        // sees the typing; getSelectionEnd is -1 when there is no cursor, hence the clamp to 0.
        for (char key : BAND_ID.toCharArray()) field.getText().insert(Math.max(0, field.getSelectionEnd()), String.valueOf(key));
        // The field may group the SN with spaces, so they are removed before comparing.
        assertEquals(BAND_ID, field.getText().toString().replace(" ", ""));
        assertTrue("the Bind button is enabled", sn.findViewById(R.id.tv_bingding).isEnabled());
        sn.findViewById(R.id.tv_bingding).performClick();
        // nextOrNull returns null until the SN page starts the connect screen; until polls until
        // that happens.
        DeviceConnectActivity connect = open(DeviceConnectActivity.class, until("the band is found", () -> nextOrNull(sn)));
        // fl_content holds the connect screen's current step; DeviceSuccessFragment marks the end
        // of the binding.
        until("the band is bound", () -> connect.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DeviceSuccessFragment);
        assertFalse(serverRecord("device_users", BAND_ID + ":" + CalroviaApplication.getLoginUserId2()).getBooleanValue("deleted"));

        // The choose page is still open, and its history entry lists the devices bound before.
        choose.findViewById(R.id.ll_history).performClick();
        ListView history = open(DeviceHistroyActivity.class, next(choose)).findViewById(R.id.deviceHistoryListView);
        // The list is filled asynchronously; one entry is expected, the band just bound.
        until("the history lists the band", () -> history.getAdapter().getCount() == 1);
        assertEquals(BAND_ID, ((Device) history.getAdapter().getItem(0)).getId());
        // The QR page is opened directly, with the band's id as the "deviceId" extra.
        DeviceQrcodeActivity qr = open(DeviceQrcodeActivity.class, new Intent(connect, DeviceQrcodeActivity.class).putExtra("deviceId", BAND_ID));
        assertNotNull(qr.findViewById(R.id.deviceQrcode).getBackground());
        // saved, the picture is a PNG file named after the band
        Journey.withText(qr.getWindow().getDecorView(), "Save").performClick();
        String saved = toastText();
        // The toast carries the saved path: it must end in the band's name plus ".png", and from
        // its first '/' on it must name an existing file.
        assertTrue(saved, saved.endsWith("/" + BleDeviceManager.getInstance().getDevice(BAND_ID).getName() + ".png") && new java.io.File(saved.substring(saved.indexOf('/'))).isFile());
    }

    /** WeChat Sport on the third-party sync page, the band connected: "Follow" binds WeChat (installed by the run) and hands over to WeChat. */
    @Test
    public void toFollowOnTheSyncPageBindsWeChatAndOpensIt() throws Exception {
        // The app needed for the hand-over is installed for this run before the sync page is
        // opened.
        WeChatSignInTest.installWeChat();
        // A unique code per run is passed through a system property, and finally clears it so that
        // later tests in this JVM do not see it.
        System.setProperty("standin.wechat.code", "wxcode" + System.nanoTime());
        try {
            StandInBand band = bandOn();
            MainActivityNew main = registerNewUser();
            // devicePage opens the device page once the band is connected, which the sync page
            // requires.
            DeviceTestSupport.devicePage(addBand(main, band), band);
            ThirdPartSyncActivity sync = open(ThirdPartSyncActivity.class, new Intent(main, ThirdPartSyncActivity.class));
            sync.findViewById(R.id.sb_wechat_binding).performClick();
            // The switch opens a dialog; its to_follow button is found by its text in the latest
            // dialog.
            Journey.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sync.getString(R.string.to_follow)).performClick();
            // The first activity started is a sign-in screen; it is opened so that it can start
            // the next one.
            Journey.openNext(until("WeChat's sign-in screen opens", () -> nextOrNull(sync)));
            assertEquals("com.tencent.mm", until("WeChat opens", () -> nextOrNull(sync)).getComponent().getPackageName());
            // Binding sets the logged-in user's getWechat flag.
            assertTrue(UserManager.getInstance().getLoginUser().getWechat());
        } finally {
            System.clearProperty("standin.wechat.code");
        }
    }

    @Test
    public void aBoundWifiScaleIsSetUpOnTheHomeNetwork() throws Exception {
        // The Wi-Fi and connectivity shadows report a connected Wi-Fi network named "HomeNet",
        // which the Wi-Fi pages read.
        android.net.wifi.WifiInfo home = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeNet");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(home);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The Wi-Fi scale's id below is this device's MAC without colons.
        StandInBand paired = new StandInBand("C0:A1:B2:C3:D4:E8", "405A0", "123456");
        // switchOn returns the same object, now on, so it can be passed straight to addBand.
        DeviceConnectSearchActivity connect = addBand(registerNewUser(), DeviceTestSupport.switchOn(paired));
        connect.findViewById(R.id.tvBottom).performClick();
        DeviceWifiSetActivity set = open(DeviceWifiSetActivity.class, next(connect));
        set.findViewById(R.id.wifiSetNext).performClick();
        DeviceWifiPwdActivity pwd = open(DeviceWifiPwdActivity.class, next(set));
        assertEquals("HomeNet", ((TextView) pwd.findViewById(R.id.wifi_name_edit_text)).getText().toString());
        // the password goes in the one field shown, and its button sends it
        assertTrue(pwd.findViewById(R.id.wifi_password_edit_text).isShown() && pwd.findViewById(R.id.config_text).isShown());
        ((EditText) pwd.findViewById(R.id.wifi_password_edit_text)).setText("secret42");
        // Time before the request; only a report made at or after it counts, not an older one.
        long asked = System.currentTimeMillis();
        // The Wi-Fi scale accepts the device id and the password typed above, and
        // try-with-resources closes it after the join.
        try (StandInWifiScale scale = new StandInWifiScale("C0A1B2C3D4E8", "secret42")) {
            pwd.findViewById(R.id.config_text).performClick();
            // The success page opens only after the scale has joined the network.
            open(DeviceWifiSuccessActivity.class, until("the scale joined", () -> nextOrNull(pwd)));
            assertEquals("HomeNet", scale.joinedSsid);
        }
        // The server keeps the joined network's name on the scale's device record.
        assertEquals("HomeNet", serverRecord("devices", "C0A1B2C3D4E8").getString("ssid"));
        // the app reports the result: on the network (2), kept on the scale's record
        until("the result is reported", () -> serverRecord("devices", "C0A1B2C3D4E8").getLongValue("wifiReported") >= asked);
        assertEquals(2, serverRecord("devices", "C0A1B2C3D4E8").getIntValue("wifiStatus"));
    }

    @Test
    public void aBloodPressureMonitorIsSharedByTwoMembers() throws Exception {
        MainActivityNew main = registerNewUser();
        MemberBean ann = new MemberBean();
        ann.setName("Ann");
        ann.setSex(2);
        // save stores the member and returns it with the userId that the binding is checked
        // against.
        MemberBean saved = MemberJobTest.save(ann);
        // The intent carries the monitor's id; the null argument is passed as it stands.
        BPMultiUserSelectActivity select = open(BPMultiUserSelectActivity.class, BPMultiUserSelectActivity.newIntent(main, "BPC0A1B2C3D4F0", null));
        RecyclerView tiles = select.findViewById(R.id.recyclerview);
        until("the account holder's and Ann's tiles", () -> {
            // In Robolectric the RecyclerView creates no tiles until it is measured and laid out,
            // so this is done on every poll: 1080 wide exactly, up to 1920 high.
            tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            tiles.layout(0, 0, 1080, 1920);
            return tiles.getChildCount() > 2;
        });
        // The first two tiles are tapped, which are, by the polling label above, the account
        // holder and the saved member.
        tiles.getChildAt(0).performClick();
        tiles.getChildAt(1).performClick();
        select.findViewById(R.id.tv_ensure).performClick();
        // The shared page opens once the server has stored the binding.
        BPMultiUserActivity shared = open(BPMultiUserActivity.class, until("the monitor is bound", () -> nextOrNull(select)));
        // bp_members records are keyed "userId:deviceId", the reverse order of device_users.
        JSONObject binding = serverRecord("bp_members", CalroviaApplication.getLoginUserId2() + ":BPC0A1B2C3D4F0");
        // Both user ids are compared as sets, so the order of the list is not checked.
        assertEquals(new HashSet<>(Arrays.asList(CalroviaApplication.getLoginUserId2(), saved.getUserId())),
                new HashSet<>(Arrays.asList(binding.getJSONArray("list").getJSONObject(0).getLongValue("userId"),
                        binding.getJSONArray("list").getJSONObject(1).getLongValue("userId"))));
        assertTrue(((TextView) shared.findViewById(R.id.tv_title_user)).getText().toString().contains("Ann"));
        shared.findViewById(R.id.tv_ensure).performClick();
        // Confirming on the shared page starts DeviceBPActivity.
        assertEquals(DeviceBPActivity.class.getName(), next(shared).getComponent().getClassName());
    }

    /** A device type request for one product code asks for that code under the key the server reads. */
    @Test
    public void aRequestForOneProductCodeAsksForThatCode() {
        // Even a single product code is sent as a one-element JSON array under "productTypeCode".
        assertEquals("[\"04\"]", String.valueOf(new GetDeviceTypeRequest("04").getmDataDict().get("productTypeCode")));
    }
}
