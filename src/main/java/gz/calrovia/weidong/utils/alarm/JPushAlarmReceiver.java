/*
 * Receives JPush local-notification broadcasts and parses their extra as ExtraData. On delivery it
 * schedules the next occurrence of a repeating alarm; delivery and tap events go to hooks that
 * subclasses can override.
 */
package gz.calrovia.weidong.utils.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.logger.Logger;

public class JPushAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getExtras().getString("cn.jpush.android.EXTRA");
        JPushAlarmManager.ExtraData extra = null;
        // Unparseable JSON is logged, and the null check below then ignores the broadcast.
        try {
            extra = JPushAlarmManager.ExtraData.fromJson(data);
        } catch (Exception e) {
            Logger.error("解析定时数据失败");
        }
        if (extra == null) return;
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {// 接收到通知,定时任务只需要在通知接收时查看
            if (extra.getIntervalMillis() != 0) {//间隔时间不为0才设置下次周期
                // Passes the stored start and interval on. scheduleNotification steps forward to
                // the first point after now, and the unchanged alarmId keeps the same row and
                // notification id.
                JPushAlarmManager.getInstance(context).scheduleAlarm(extra);
            }
            onNotificationReceived(context, intent, extra);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {// 点击通知
            onNotificationOpened(context, intent, extra);
        }

    }

    protected void onNotificationReceived(Context context, Intent intent, JPushAlarmManager.ExtraData extra) {

    }

    protected void onNotificationOpened(Context context, Intent intent, JPushAlarmManager.ExtraData extra) {

    }
}
