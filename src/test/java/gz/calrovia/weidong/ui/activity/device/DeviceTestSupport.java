package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.find;
import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.scan.BleScanCentre;
import com.calrovia.component.devicemanager.context.ContextHolder;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceTypeListActivity;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceInputCodeFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSingleFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSuccessFragment;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;

/** What the device tests share: the stand-in band, adding it from the main screen, the server's records. */
public final class DeviceTestSupport {

    /** The device component's worker outlives a test: what it still holds runs while the test's application is there. */
    public static void letTheDeviceWorkerFinish() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        com.calrovia.component.devicemanager.runner.TaskRunner.execute(done::countDown);
        done.await(60, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The band the server stand-in knows as made (its device id is the SN it reports). */
    static final String BAND_MAC = "C0:A1:B2:C3:D4:E5";
    public static final String BAND_ID = "SN00C0A1B2C3D4E5";
    /** The watch the server stand-in knows as made. */
    static final String WATCH_MAC = "C0:A1:B2:C3:D4:E6";

    private DeviceTestSupport() {
    }

    /** Runs the main looper and the clock until the condition holds (at most ~40 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        throw new AssertionError("not reached in time");
    }

    /** Bluetooth on and allowed, and the stand-in band switched on. */
    public static StandInBand bandOn() {
        return switchOn(new StandInBand(BAND_MAC, "405A0", "123456"));
    }

    /** As bandOn, with a band of a watch model (the app syncs and sets it over the watch data service). */
    public static StandInBand watchOn() {
        return switchOn(new StandInBand(WATCH_MAC, "405A0", "123456", "LSW01"));
    }

    static StandInBand switchOn(StandInBand band) {
        bluetoothOn();
        band.switchOn();
        return band;
    }

    /** Bluetooth on and allowed, with the device component and the SDK on this test's application. */
    static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // a process runs one application: the device component and the SDK, set up by the
        // first application of this JVM, are pointed at this test's one (and its adapter), with
        // the scan centre of a fresh start
        ContextHolder.init(app);
        BleScanCentre.getInstance().destoryInstance();
        LsBleManager.getInstance().initialize(app);
    }

    /**
     * From the home tab's "add device": the bracelet menu, the first band type, the search that
     * finds the band, pairing with the code it shows; returns the search screen on its success page.
     */
    public static DeviceConnectSearchActivity addBand(MainActivityNew main, StandInBand band) {
        DeviceConnectSearchActivity search = typeCode(main, band, "123456");
        until("the band is bound", () -> page(search) instanceof DeviceSuccessFragment);
        return search;
    }

    /** The way of addBand up to the pairing code page, where the code is typed in. */
    static DeviceConnectSearchActivity typeCode(MainActivityNew main, StandInBand band, String code) {
        DeviceConnectSearchActivity search = openSearch(main);
        if (!showsTheBand(search, band, 30000)) {
            // as a user whose search shows nothing for half a minute: closes it and searches again
            search.finish();
            search = openSearch(main);
            if (!showsTheBand(search, band, 60000)) {
                throw new AssertionError("not within 60 s: the search shows the band (it shows " + page(search) + ")");
            }
        }
        DeviceConnectSearchActivity found = search;
        found.findViewById(R.id.tvBottom).performClick();
        until("the band asks for its code", () -> page(found) instanceof DeviceInputCodeFragment);
        find(found.findViewById(R.id.scv_edittext), EditText.class).setText(code);
        return found;
    }

    /**
     * Whether the search shows the band as the one found within the time. The search ends 3 s
     * after the last advertisement it saw: the band advertises every 5 s, so one that came before
     * the scan started is repeated.
     */
    private static boolean showsTheBand(DeviceConnectSearchActivity search, StandInBand band, long millis) {
        long end = System.currentTimeMillis() + millis;
        long advertised = 0;
        while (System.currentTimeMillis() < end) {
            if (System.currentTimeMillis() - advertised > 5000) {
                band.advertise();
                advertised = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (page(search) instanceof DeviceSingleFragment) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Home tab's "add device", the bracelet menu and the first band type: the search screen. */
    static DeviceConnectSearchActivity openSearch(MainActivityNew main) {
        return openSearch(main, R.id.menu_bracelet);
    }

    /** Home tab's "add device", the menu's row and its first device type: the search screen. */
    static DeviceConnectSearchActivity openSearch(MainActivityNew main, int menuRow) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        home.getView().findViewById(R.id.tv_add_device).performClick();
        DeviceConnectMenuActivity menu = open(DeviceConnectMenuActivity.class, next(main));
        menu.findViewById(menuRow).performClick();
        DeviceTypeListActivity types = open(DeviceTypeListActivity.class, next(menu));
        ListView list = types.findViewById(R.id.listView1);
        until("the band types are listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        return open(DeviceConnectSearchActivity.class, next(types));
    }

    /** The device id of a stand-in band: the SN it reports. */
    static String id(StandInBand band) {
        return "SN00" + band.getAddress().replace(":", "");
    }

    static Fragment page(DeviceConnectSearchActivity search) {
        return search.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The server stand-in's record of a table (read from its files, as stored). */
    static JSONObject serverRecord(String table, String key) {
        return new Store(CalroviaServer.dataDir()).get(table, key);
    }

    /** The band's device page, opened from the bind success page, once the band is connected for data. */
    static DeviceMamboActivity devicePage(DeviceConnectSearchActivity search, StandInBand band) {
        search.findViewById(R.id.tvBottom).performClick();
        DeviceMamboActivity page = open(DeviceMamboActivity.class, next(search));
        until("the band is connected", () -> {
            band.advertise();
            return BleDeviceManager.getInstance().getConnectState(id(band)) == DeviceConnectState.CONNECTED_SUCCESS;
        });
        return page;
    }

    /** The device bound to the user, as binding it keeps it. */
    public static void bind(String deviceId, long userId) {
        DeviceUser bound = new DeviceUser();
        bound.setId(deviceId + userId);
        bound.setDeviceId(deviceId);
        bound.setUserId(userId);
        DeviceDbHelper.saveDeviceUser(bound);
    }

}
