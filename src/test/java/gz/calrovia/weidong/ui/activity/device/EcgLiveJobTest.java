package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;

import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.ecg.ECGRealTimeActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.main.MainAddActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live ECG measurement (a JVM of its own, as the other band jobs): with the stand-in
 * watch bound and connected, the add page offers the ECG, whose screen asks the watch to start;
 * the watch's live state and samples, handed to the device manager's listener as its sync
 * decodes them, reach the screen, which shows the heart rate as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgLiveJobTest {

    @Test
    public void aLiveStreamFromTheWatchShowsOnTheEcgScreen() throws Exception {
        StandInBand watch = DeviceTestSupport.watchOn();
        MainActivityNew main = registerNewUser();
        devicePage(addBand(main, watch), watch);
        main.startActivity(new Intent(main, MainAddActivity.class));
        MainAddActivity add = open(MainAddActivity.class, next(main));
        View ecg = add.findViewById(R.id.tv_ecg);
        assertEquals(View.VISIBLE, ecg.getVisibility()); // offered for a watch
        ecg.performClick();
        ECGRealTimeActivity live = open(ECGRealTimeActivity.class, next(add));
        assertEquals(live.getString(R.string.ecg_realtime_des), ((TextView) live.findViewById(R.id.tv_des)).getText().toString()); // not "Des"
        until("the watch is asked to start", () -> !watch.getPosts().isEmpty() && hasPost(watch, 0x33));

        DeviceDataListener fromWatch = DeviceDataDispatcher.getInstance().getInternalListener();
        PedometerEcgStatus started = new PedometerEcgStatus();
        started.setStatus(2);
        fromWatch.onReceiveWatchEcgRealtimeStatus(started);
        PedometerEcgStatus measuring = new PedometerEcgStatus();
        measuring.setStatus(0);
        fromWatch.onReceiveWatchEcgRealtimeStatus(measuring);
        PedometerEcgData samples = new PedometerEcgData();
        samples.setID(1);
        samples.setUtc(System.currentTimeMillis());
        samples.setDataSource(new byte[500]);
        samples.setEcgRate(250);
        samples.setHeart(72);
        samples.setRemainCount(5);
        fromWatch.onReceiveWatchRealtimeEcg(samples);
        TextView rate = live.findViewById(R.id.tv_hr);
        until("the live heart rate shows", () -> rate.getText().toString().contains("72"));
    }

    /** The watch reports the finger off again and again: the countdown on the screen goes on a second at a time. */
    @Test
    public void aFingerOffCountsDownASecondAtATime() throws Exception {
        StandInBand watch = DeviceTestSupport.watchOn();
        MainActivityNew main = registerNewUser();
        devicePage(addBand(main, watch), watch);
        main.startActivity(new Intent(main, MainAddActivity.class));
        MainAddActivity add = open(MainAddActivity.class, next(main));
        add.findViewById(R.id.tv_ecg).performClick();
        ECGRealTimeActivity live = open(ECGRealTimeActivity.class, next(add));
        until("the watch is asked to start", () -> !watch.getPosts().isEmpty() && hasPost(watch, 0x33));
        DeviceDataListener fromWatch = DeviceDataDispatcher.getInstance().getInternalListener();
        PedometerEcgStatus started = new PedometerEcgStatus();
        started.setStatus(2);
        fromWatch.onReceiveWatchEcgRealtimeStatus(started);
        PedometerEcgStatus off = new PedometerEcgStatus();
        off.setStatus(1);
        fromWatch.onReceiveWatchEcgRealtimeStatus(off);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        fromWatch.onReceiveWatchEcgRealtimeStatus(off); // still off half a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(live.getString(R.string.ecg_tips_interrupt, "3"), ((TextView) live.findViewById(R.id.tv_tips)).getText().toString());
    }

    private static boolean hasPost(StandInBand watch, int objectId) {
        for (byte[] post : watch.getPosts()) {
            if ((post[0] & 0xFF) == objectId) return true;
        }
        return false;
    }
}
