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

/** Job 48: the bedtime reminder posts its notification, opening the app, and arms the next night's. */
@RunWith(RobolectricTestRunner.class)
public class SleepAlarmReceiverTest {

    @Test
    public void bedtimeReminderNotifiesAndArmsTheNextOne() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        CalroviaApplication.setAppForeground(false);
        CalroviaApplication.isConfigEnabled = false;

        new SleepAlarmReceiver().onReceive(app, new Intent("sleep_alarm"));

        Notification shown = shadowOf(notifications).getNotification(2001);
        assertNotNull(shown);
        assertEquals(app.getString(R.string.calrovia), shadowOf(shown).getContentTitle().toString());
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.sleep_push))
                .contains(shadowOf(shown).getContentText().toString()));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivityNew.class.getName(), opens.getComponent().getClassName());
        assertTrue(CalroviaApplication.fromSleepAlarm);

        // The next reminder is armed a day on and, when the clock gets there, reaches the receiver again.
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        long inADay = System.currentTimeMillis() + Duration.ofDays(1).toMillis();
        assertTrue(Math.abs(next.getTriggerAtMs() - inADay) < 60_000);
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals("sleep_alarm", fired.getAction());
        assertEquals(SleepAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        notifications.cancelAll();
        new SleepAlarmReceiver().onReceive(app, fired);
        assertNotNull(shadowOf(notifications).getNotification(2001));
    }

    @Test
    public void otherActionsPostNothingAndTheOpenAppGetsNoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CalroviaApplication.setAppForeground(false);
        CalroviaApplication.isConfigEnabled = false;
        new SleepAlarmReceiver().onReceive(app, new Intent("other"));
        new SleepAlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(notifications).getNotification(2001));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        CalroviaApplication.lifecycleState = "onResume";
        CalroviaApplication.setAppForeground(true);
        new SleepAlarmReceiver().onReceive(app, new Intent("sleep_alarm"));
        assertNull(shadowOf(notifications).getNotification(2001));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        CalroviaApplication.setAppForeground(false);
    }
}
