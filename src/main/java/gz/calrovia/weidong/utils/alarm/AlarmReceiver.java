/*
 * Handles a fired alarm. A nonzero interval re-arms the same intent one interval later through
 * AlarmScheduler, and the "data" extra then goes to onDataReceived.
 */
package gz.calrovia.weidong.utils.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        long intervalMillis = intent.getLongExtra("intervalMillis", 0L);
        long startMillis = intent.getLongExtra("startMillis", 0l);

        if (intervalMillis != 0L) { //间隔时间不为0才设置下次周期
            long nextMillis = startMillis + intervalMillis;
            // The new start is written back so the next firing adds from here: start 1000 with
            // interval 60000 gives 61000, then 121000.
            intent.putExtra("startMillis", nextMillis);
            AlarmScheduler.setAlarm(context, nextMillis, intent);
        }
        onDataReceived(data);
    }


    /**
     * Empty hook for subclasses.
     */
    public void onDataReceived(String data) {

    }

}
