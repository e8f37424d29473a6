package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.bandOn;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.NotificationService;
import com.calrovia.ble.message.common.NotifyMessage;
import com.calrovia.ble.message.common.NotifyMessagePacket;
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

    @Test
    public void emptyNotificationsReachTheBandOnceInTwoHours() throws Exception {
        StandInBand band = bandOn();
        devicePage(addBand(registerNewUser(), band), band);
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mm", "com.whatsapp"}) {
            Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication()).build();
            Robolectric.setupService(NotificationService.class).onNotificationPosted(new StatusBarNotification(app,
                    app, 1, null, 0, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        }
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication())
                .setContentTitle("Ann").setContentText("See you at 8").build();
        Robolectric.setupService(NotificationService.class).onNotificationPosted(new StatusBarNotification("com.kakao.talk",
                "com.kakao.talk", 1, null, 0, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        until("the band gets the last message", () -> band.getAlerts().stream()
                .anyMatch(a -> (a[0] & 0xFF) == 0xC1 && a[6] == MessageType.KAKAO.ordinal()));
        // of the three empty ones only the first is sent
        assertEquals(1, band.getAlerts().stream().filter(a -> (a[0] & 0xFF) == 0xC1
                && (a[6] == MessageType.WECHAT.ordinal() || a[6] == MessageType.WHATSAPP.ordinal())).count());
    }

    @Test
    public void aTitleThatNearlyFillsItsFrameIsSentWithItsText() {
        StringBuilder title = new StringBuilder();
        while (title.length() < 222) {
            title.append("Team meeting moved to Friday. ");
        }
        AppMessage message = new AppMessage(MessageType.GMAIL);
        message.setTitle(title.substring(0, 222));
        message.setContent("See you at 8");
        // the band asks for the title and the text of the message, each up to 255 bytes
        byte[] request = {(byte) 0xC1, 0x03, 0, 0, 0, 0, 0, 1, 2, 0, (byte) 0xFF, 3, 0, (byte) 0xFF, 0, 0};
        // title 3 + 222 bytes leave one byte of the first frame: the text goes to a second one
        assertEquals(2, new NotifyMessagePacket(request).getContentFrame(new NotifyMessage(message)).length);
    }
}
