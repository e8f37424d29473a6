/*
 * Drives LsBleManager under Robolectric against a StandInBand made fresh for each test, whose
 * third argument is the code pairing later answers with. Each test starts an SDK job and then
 * polls with waitFor, which idles the main looper and sleeps so the SDK's own threads get time to
 * answer. Callbacks store their results in AtomicReferences, which the polling reads. The sync
 * test first runs pairing, and the disconnect test first runs the sync test, so a failure early in
 * that chain also fails the later tests. tearDown stops search and data receiving and drains the
 * looper before the next test.
 */
package com.calrovia.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.business.push.PushCentre;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.devices.StandInBand;

/**
 * The band jobs through the SDK's entry point, LsBleManager, against the stand-in band: search,
 * pairing with the code the band shows, data sync of the steps the band holds, and an alarm
 * written to the band.
 */
@RunWith(RobolectricTestRunner.class)
public class BandThroughLsBleManagerTest {

    /**
     * The band's MAC; the sync test also derives its broadcast ID from it by dropping the colons.
     */
    private static final String BAND = "C0:A1:B2:C3:D4:E5";

    private LsBleManager manager;
    private StandInBand band;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth connect and scan permissions, reports BLE as supported and turns
        // the default adapter on before initialize, whose result must be true.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new StandInBand(BAND, "405A0", "123456");
        // The band is switched on before the manager is initialized.
        band.switchOn();
        manager = LsBleManager.getInstance();
        assertTrue(manager.initialize(app));
    }

    @After
    public void tearDown() {
        // Stops search and the data service first, then idles 200 ms of looper time so work they
        // posted runs before the next test.
        manager.stopSearch();
        manager.stopDataReceiveService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // lets the SDK's GATT thread close the connection while the app is still up
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void searchFindsTheBandAndPairingWithItsCodeCompletes() throws Exception {
        final AtomicReference<LsDeviceInfo> found = new AtomicReference<LsDeviceInfo>();
        manager.searchLsDevice(new SearchCallback() {
            @Override
            public void onSearchResults(LsDeviceInfo device) {
                found.set(device);
            }
        }, Collections.singletonList(DeviceType.PEDOMETER), BroadcastType.ALL);
        // advertise is called on every poll, so the band keeps sending until the search callback
        // holds a device.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                band.advertise();
                return found.get() != null;
            }
        });
        manager.stopSearch();
        LsDeviceInfo device = found.get();
        assertEquals(BAND, device.getMacAddress());
        // The sync test sets this same protocol, "A5", on the device it builds by hand.
        assertEquals("A5", device.getProtocolType());

        final AtomicReference<Integer> result = new AtomicReference<Integer>();
        manager.pairingWithDevice(device, new PairCallback() {
            @Override
            public void onDeviceOperationCommandUpdate(String mac, OperationCommand command, Object data) {
                // Answers the code request with 123456, the code the band was built with, and
                // confirms pairing as successful; other commands are left unanswered.
                if (command == OperationCommand.CMD_RANDOM_NUMBER) {
                    manager.inputOperationCommand(mac, command, "123456");
                } else if (command == OperationCommand.CMD_PAIRED_CONFIRM) {
                    manager.inputOperationCommand(mac, command, new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS));
                }
            }

            @Override
            public void onPairResults(LsDeviceInfo info, int status) {
                result.set(status);
            }
        });
        // Waits for both the callback's status and the band's own paired flag, so pairing has
        // finished on both ends.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null && band.isPaired();
            }
        });
        // A status of 0 is what this test takes as pairing success.
        assertEquals(Integer.valueOf(0), result.get());
    }

    @Test
    public void syncDeliversTheBandsStepsAndAnAlarmReachesTheBand() throws Exception {
        pairedBand();
        // The asserts below check the first four of these values against the delivered record; the
        // fifth is not checked.
        band.setSteps(8421, 1765000000L, 321.5, 6120, 3600);
        // The device is built by hand from the MAC, protocol "A5" and type "04", then set as the
        // only measure device before the data service starts.
        LsDeviceInfo device = new LsDeviceInfo();
        device.setMacAddress(BAND);
        device.setBroadcastID(BAND.replace(":", ""));
        device.setProtocolType("A5");
        device.setDeviceType("04");
        manager.setMeasureDevice(Collections.singletonList(device));
        final AtomicReference<List<PedometerData>> steps = new AtomicReference<List<PedometerData>>();
        manager.startDataReceiveService(new ReceiveDataCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceivePedometerMeasureData(Object data, PacketProfile type, String mac) {
                // Only daily measurement packets are kept; other packet types leave steps unset,
                // so polling goes on.
                if (type == PacketProfile.DAILY_MEASUREMENT_DATA) {
                    steps.set((List<PedometerData>) data);
                }
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                band.advertise();
                return steps.get() != null;
            }
        });
        // The first record of the delivered list must carry the steps, time, calories and distance
        // set on the band.
        PedometerData record = steps.get().get(0);
        assertEquals(8421, record.getStep());
        assertEquals(1765000000L, record.getUtc());
        assertEquals(321.5, record.getCalories(), 0.001);
        assertEquals(6120, record.getDistance());

        PedometerAlarmClock alarm = new PedometerAlarmClock();
        alarm.setTime("07:30");
        alarm.setEnableSwitch(true);
        alarm.setRepeatDay(Arrays.asList(WeekDay.MONDAY, WeekDay.FRIDAY));
        alarm.setVibrationMode(VibrationMode.INTERMITTENT_VIBRATION2);
        alarm.setVibrationDuration(20);
        alarm.setVibrationIntensity1(7);
        alarm.setVibrationIntensity2(9);
        final AtomicReference<String> written = new AtomicReference<String>();
        // The wait holds until success is reported and the band has recorded at least one push.
        manager.updatePedometerAlarmClock(BAND, true, Collections.singletonList(alarm), new OnSettingListener() {
            @Override
            public void onSuccess(String mac) {
                written.set(mac);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return written.get() != null && !band.getPushes().isEmpty();
            }
        });
        byte[] push = band.getPushes().get(0);
        // The first byte, read unsigned, must be the alarm push command, and bytes 6 and 7 must be
        // the 7 and 30 of the 07:30 set above.
        assertEquals(PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER.getCommndValue(), push[0] & 0xFF);
        assertEquals(1, push[3]);
        assertEquals(7, push[6]);
        assertEquals(30, push[7]);
        assertNotNull(written.get());
    }

    @Test
    public void aBandTakenOffTheMeasureListIsLetGo() throws Exception {
        // Runs the whole pairing and sync chain first, so the band is connected before it is
        // dropped.
        syncDeliversTheBandsStepsAndAnAlarmReachesTheBand();
        // An empty list takes the band off the measure list; the encouragement setting sent
        // afterwards is expected to fail with ERROR_NO_CONNECTION.
        manager.setMeasureDevice(Collections.<LsDeviceInfo>emptyList());
        final AtomicReference<Integer> result = new AtomicReference<Integer>();
        manager.setEncourageInfo(BAND, true, 8000, new OnSettingListener() {
            @Override
            public void onSuccess(String mac) {
                result.set(0);
            }

            @Override
            public void onFailure(int errorCode) {
                result.set(errorCode);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertEquals(Integer.valueOf(PushCentre.ERROR_NO_CONNECTION), result.get());
    }

    /**
     * Pairs by running the search-and-pair test, its asserts included.
     */
    private void pairedBand() throws Exception {
        searchFindsTheBandAndPairingWithItsCodeCompletes();
    }

    /**
     * Runs the main looper and the clock until the condition holds (at most 60 s of device time, 30 s or more of real time).
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so one that already holds returns without
        // moving the clock; each miss advances the looper 20 ms and sleeps 10 ms of real time.
        for (int i = 0; i < 3000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // After 3000 misses the test fails with this message.
        throw new AssertionError("the band did not answer in time");
    }
}
