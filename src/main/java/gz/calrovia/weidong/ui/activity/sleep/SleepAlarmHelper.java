package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.alarm.AlarmScheduler;

/**
 * The daily bedtime reminder: each reminder that fires arms the next one a day later, delivered
 * to SleepAlarmReceiver with the "sleep_alarm" action.
 */
public class SleepAlarmHelper {

    public static final String ACTION = "sleep_alarm";

    public static void onAlarmReceived() {
        Context context = CalroviaApplication.getContext();
        Intent intent = new Intent(context, SleepAlarmReceiver.class);
        intent.setAction(ACTION);
        intent.putExtra("id", 2001);
        AlarmScheduler.setAlarm(context, System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS, intent);
    }
}
