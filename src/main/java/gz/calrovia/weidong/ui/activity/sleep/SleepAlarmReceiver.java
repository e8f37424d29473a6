/*
 * Handles the "sleep_alarm" broadcast by posting a system notification under id 2001. The
 * notification text is picked at random from a string array, and tapping it opens MainActivityNew.
 * It then tells SleepAlarmHelper that the alarm fired. The broadcast is ignored while the
 * application instance is missing.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.ManagerRegistry;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.ResourceHelper;

/**
 * 睡眠提醒，应用存活的情况下弹出通知（点击去启动应用）
 */

public class SleepAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null){
            return;
        }
        String action = intent.getAction();
        if( TextUtils.isEmpty(action) || CalroviaApplication.getInstance() == null){
            return;
        }
        if("sleep_alarm".equals(action)){
            //睡眠
            JPushInterface.clearNotificationById(context,2001);
            Intent sleepIntent = new Intent(context, MainActivityNew.class);
            // The static flag is set as soon as the broadcast arrives, not when the notification
            // is tapped.
            CalroviaApplication.fromSleepAlarm = true;
            String[] strings = ResourceHelper.getInstance().getStringArray(R.array.sleep_push);
            String  sleepResource  = ResourceHelper.getInstance().getString(R.string.calrovia);
            String sleepPush;
            if(strings != null && strings.length > 0){
                // Math.random is in [0, 1), so with 4 strings the product lies in 0 to 3.99 and
                // the cast gives 0 to 3, never out of range.
                int index = (int)(Math.random() * strings.length);
                sleepPush = strings[index];  // 取随机数
            }else{
                sleepPush = ResourceHelper.getInstance().getString(R.string.sleep_push); // 取固定值
            }
            ManagerRegistry.getInstance().getNotificationManager().notificationSystem(2001,
                    sleepResource, sleepPush, sleepIntent);
            // Runs only after the notification has been posted.
            SleepAlarmHelper.onAlarmReceived();
        }

    }
}
