package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.NotificationService;
import gz.calrovia.devices.StandInBand;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A band job of DeviceJobsTest in a JVM of its own: the device component's and the BLE SDK's
 * singletons keep what a test before left (connections, scans, the bound devices), and the jobs
 * raced each other in one class.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceNotificationJobTest {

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
}
