/*
 * Tests the bedtime reminder under Robolectric's shadowed alarm and notification services. The
 * first test arms the reminder through SleepAlarmHelper, fires the armed alarm's PendingIntent by
 * hand, then checks notification 2001 and that a new alarm is armed a day later. The second test
 * sends other actions, and then a "sleep_alarm" while the app is in the foreground. Both tests set
 * the CalroviaApplication static flags first, because statics keep whatever earlier code left in
 * them.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/** The bedtime reminder posts its notification, opening the app, and arms the next night's. */
@RunWith(RobolectricTestRunner.class)
public class SleepAlarmReceiverTest {

    @Test
    public void bedtimeReminderFiresUnderTheClockNotifiesAndArmsTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        CalroviaApplication.setAppForeground(false);
        CalroviaApplication.isConfigEnabled = false;
        try {
            // the code arms the reminder a day on; when Robolectric's clock is there, the alarm's intent goes out
            SleepAlarmHelper.onAlarmReceived();
            ShadowAlarmManager.ScheduledAlarm armed = alarms.getNextScheduledAlarm();
            long due = armed.getTriggerAtMs();
            // Allows a minute of slack around one day. For example, a trigger at now plus
            // 86,430,000 ms is 30,000 ms off and passes.
            assertTrue(Math.abs(due - System.currentTimeMillis() - Duration.ofDays(1).toMillis()) < 60_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
            // Advancing the clock alone posts nothing. The notification appears only after the
            // PendingIntent is sent below.
            assertNull(shadowOf(notifications).getNotification(2001));
            armed.operation.send();
            shadowOf(Looper.getMainLooper()).idle();

            Notification shown = shadowOf(notifications).getNotification(2001);
            assertNotNull(shown);
            // The title must equal the app-name string, and the body must be one entry of the
            // sleep_push array, so any entry is accepted.
            assertEquals(app.getString(R.string.calrovia), shadowOf(shown).getContentTitle().toString());
            assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.sleep_push))
                    .contains(shadowOf(shown).getContentText().toString()));
            // The saved intent of the notification's content intent shows which activity a tap
            // opens.
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MainActivityNew.class.getName(), opens.getComponent().getClassName());
            // Firing the reminder also leaves this static flag set.
            assertTrue(CalroviaApplication.fromSleepAlarm);

            // the fired reminder armed the next one, a day on
            ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
            assertNotNull(next);
            assertTrue(Math.abs(next.getTriggerAtMs() - System.currentTimeMillis() - Duration.ofDays(1).toMillis()) < 60_000);
            // The new alarm must target SleepAlarmReceiver, so each firing chains to the next
            // night's.
            assertEquals(SleepAlarmReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        } finally {
            // Runs even if an assertion fails, so notification 2001 is cleared before other tests
            // run.
            notifications.cancelAll();
        }
    }

    @Test
    public void otherActionsPostNothingAndTheOpenAppGetsNoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CalroviaApplication.setAppForeground(false);
        CalroviaApplication.isConfigEnabled = false;
        // Covers both an unrelated action and an intent with no action at all.
        new SleepAlarmReceiver().onReceive(app, new Intent("other"));
        new SleepAlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(notifications).getNotification(2001));
        // Unrelated intents also arm no alarm.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // The app is marked resumed and in the foreground, so the reminder posts nothing yet still
        // arms the next alarm.
        CalroviaApplication.lifecycleState = "onResume";
        CalroviaApplication.setAppForeground(true);
        new SleepAlarmReceiver().onReceive(app, new Intent("sleep_alarm"));
        assertNull(shadowOf(notifications).getNotification(2001));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // Puts the static foreground flag back to background.
        CalroviaApplication.setAppForeground(false);
    }
}
