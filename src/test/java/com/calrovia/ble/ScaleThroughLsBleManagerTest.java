package com.calrovia.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.devices.StandInScale;

/**
 * A weighing through LsBleManager against the stand-in scale: the A6 login, auth, init and
 * start-measure exchange, then the weight record decoded by the SDK's A6 parser.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleThroughLsBleManagerTest {

    private static final String SCALE = "D0:39:72:A6:00:02";

    @After
    public void tearDown() {
        LsBleManager.getInstance().stopDataReceiveService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // lets the SDK's GATT thread close the connection while the app is still up
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void syncDeliversTheWeightTheScaleMeasured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInScale scale = new StandInScale(SCALE, "LS202-B", "0000000A0B0C");
        scale.setMeasurement(72.35, 1765001234L, 1, 22.5, 512);
        scale.switchOn();
        LsBleManager manager = LsBleManager.getInstance();
        assertTrue(manager.initialize(app));

        LsDeviceInfo device = new LsDeviceInfo();
        device.setMacAddress(SCALE);
        device.setBroadcastID(SCALE.replace(":", ""));
        device.setProtocolType("A6");
        device.setDeviceType("02");
        manager.setMeasureDevice(Collections.singletonList(device));
        final AtomicReference<WeightData_A3> weight = new AtomicReference<WeightData_A3>();
        manager.startDataReceiveService(new ReceiveDataCallback() {
            @Override
            public void onReceiveWeightData_A3(WeightData_A3 data) {
                weight.set(data);
            }
        });
        for (int i = 0; i < 1000 && !(weight.get() != null && scale.isWeightAcknowledged()); i++) {
            scale.advertise();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        WeightData_A3 record = weight.get();
        assertEquals(72.35, record.getWeight(), 0.001);
        assertEquals(1765001234L, record.getUtc());
        assertEquals(1, record.getUserId());
        assertEquals(512.0, record.getImpedance(), 0.001);
        // the device id is the scale's verification code XOR its address
        assertEquals("d03972ac0b0e", record.getDeviceId().toLowerCase());
        assertEquals(Arrays.asList(StandInScale.CMD_AUTH, StandInScale.CMD_INIT_RESPONSE, StandInScale.CMD_START_MEASURE),
                scale.getCommands());
        assertTrue(scale.isWeightAcknowledged());
    }
}
