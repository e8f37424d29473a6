/*
 * Arms an RTC wake-up alarm that broadcasts the intent at triggerAtMillis within a 100 ms window,
 * and does so only on KitKat or newer.
 */
package gz.calrovia.weidong.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmScheduler {
    public static void setAlarm(Context context, long triggerAtMillis, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The "id" extra is the request code, so FLAG_CANCEL_CURRENT lets a new alarm with that id
        // replace the pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context
                , intent.getIntExtra("id", 0), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long interval = intent.getLongExtra("intervalMillis", 0l);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, 100, pendingIntent);
        }
    }
}
