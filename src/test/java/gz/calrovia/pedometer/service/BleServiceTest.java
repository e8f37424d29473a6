/*
 * Drives the older app's BleService directly. The first test stores a member, a band and their
 * ids, feeds step records through the service's callback, and waits for the receive_pedometer_over
 * broadcast. It then checks the day records in the database and the home page text. The second
 * test feeds two concatenated heart-rate frames to parse53Data and reads the static heartRateList.
 */
package gz.calrovia.pedometer.service;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.PedometerRecord;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.weidong.R;

/**
 * The older app's band sync: step records the old SDK hands the service are summed into
 * their day's record, yesterday's too (one from 1000 days ago is dropped), the screens are told,
 * and the main screen's home page shows the day's steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class BleServiceTest {

    /**
     * Builds a record with only its UTC seconds and its step count set, which are the fields this
     * test's sums depend on.
     */
    private static PedometerData record(long utcSeconds, int steps) {
        PedometerData data = new PedometerData();
        data.setUtc(utcSeconds);
        data.setStep(steps);
        return data;
    }

    @Test
    public void syncedStepsAddUpToTodayOnTheHomePage() {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        DataManager data = DataManager.getInstance(app);
        // The ids are set before the service is built, and the stored band's MAC is the one that
        // the callback receives below.
        CalroviaApplication.dataStore.setMemberId("m1");
        CalroviaApplication.dataStore.setPedometerDeviceId("d1");
        Member member = new Member();
        member.setId("m1");
        member.setPedometerGoal(8000);
        data.getMemberDao().saveMember(member);
        Device band = new Device();
        band.setId("d1");
        band.setMac("A0B1C2D3E4F5");
        band.setDeviceType("04");
        data.getDeviceDao().saveDevice(band);
        List<Intent> told = new ArrayList<>();
        // Collects the end-of-sync broadcast, and the until below polls the list until it is no
        // longer empty.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("receive_pedometer_over"));

        BleService service = Robolectric.buildService(BleService.class).create().get();
        // syncStarted is a static flag, checked right after create.
        assertTrue(BleService.syncStarted);
        long now = System.currentTimeMillis() / 1000;
        // Expected sums: today is 1000 + 234 = 1234, yesterday is 700, and the record from 1000
        // days ago is dropped, which leaves two day records.
        service.bleCallback.a("A0B1C2D3E4F5", Arrays.asList(record(now, 1000), record(now, 234),
                record(now - 24 * 3600, 700), record(now - 1000L * 24 * 3600, 5000)), false);
        // The second callback follows the records with the same MAC, and only after it does the
        // test wait for the broadcast.
        service.bleCallback.b("A0B1C2D3E4F5");
        until("the screens are told", () -> told.isEmpty() ? null : true);

        List<PedometerRecord> days = data.getPedometerDao().table(1).findByUser("m1");
        // Sorting by measurement date puts yesterday first, so index 0 holds 700 and index 1 holds
        // 1234.
        days.sort((a, b) -> a.getMeasurementDate().compareTo(b.getMeasurementDate()));
        assertEquals(2, days.size());
        assertEquals(700, days.get(0).getStep());
        assertEquals(1234, days.get(1).getStep());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.TextView steps = main.findViewById(R.id.pedometerb_page_text);
        // The 8000 is the goal saved on the member above.
        assertEquals("Steps today: 1234 of 8000", steps.getText().toString());
    }

    @Test
    public void backToBackHeartRateFramesAreAllRead() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // Two days back, written as hex seconds, so the frame's time sits in the past.
        String utc = Long.toHexString(System.currentTimeMillis() / 1000 - 2 * 24 * 3600);
        // 53 | UTC | offset | remaining 0 | 2 values: 72, 75 | 4 trailing bytes
        String frame = "53" + utc + "05" + "0000" + "0002" + "484b" + "00000000";
        // heartRateList is static, so it is cleared before parsing and again afterwards to keep
        // other tests from seeing these entries.
        BleService.heartRateList.clear();
        // Two identical frames are sent back to back, and both must be read, so exactly two
        // entries are expected.
        Robolectric.buildService(BleService.class).get().parse53Data(frame + frame, "");
        assertEquals(2, BleService.heartRateList.size());
        assertEquals("72,75,", BleService.heartRateList.get(1).value);
        BleService.heartRateList.clear();
    }
}
