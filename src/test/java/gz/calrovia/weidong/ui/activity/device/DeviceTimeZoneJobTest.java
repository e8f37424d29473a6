package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.calrovia.ble.protobuf.bean.LSHLogin;
import com.calrovia.ble.tools.lsa6.TimeZoneUtils;
import gz.calrovia.devices.StandInBand;
import java.util.Arrays;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A band job of DeviceJobsTest in a JVM of its own: the device component's and the BLE SDK's
 * singletons keep what a test before left (connections, scans, the bound devices), and the jobs
 * raced each other in one class.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimeZoneJobTest {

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
}
