/*
 * Reacts to screen on/off broadcasts while a track is being recorded. It first toggles the static
 * map-drawing flag. Then, if a run is in progress and the device is locked with that flag off, it
 * brings up the lock-screen run view. On Android Q and later it does this through a
 * high-importance notification with a full-screen intent; on older versions it starts the activity
 * directly.
 */
package gz.calrovia.weidong.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.calrovia.common.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.manager.TrackMapDrawer;
import gz.calrovia.weidong.ui.activity.track.TrackRunningLockScreenActivity;

public class TrackScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Holds the action of the latest broadcast; it is written on each receive and read only within
     * the same call.
     */
    private String lastAction = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) return;
        lastAction = intent.getAction();
        Logger.log("KeepAliveUtils", "action = " + lastAction);

        if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {//开启屏幕
            // The flag is set before the running-track check below, so map drawing pauses or
            // resumes even when no run is active.
            TrackMapDrawer.enabled = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {//锁屏
            TrackMapDrawer.enabled = false;
        }


        // With no cached running track no run is being recorded, so no lock-screen view is shown.
        if (LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache() == null) return;


        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (mKeyguardManager == null) {
            return;
        }

        // 锁屏模式下
        if (mKeyguardManager.inKeyguardRestrictedInputMode() && !TrackMapDrawer.enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showLockScreenNotification(context);
            } else {
                // 息屏界面
                Intent i = new Intent(context, TrackRunningLockScreenActivity.class);
                // NEW_TASK is needed because the activity is started from a receiver's context
                // rather than from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }
        }
    }

    /**
     * Only called from the Q-and-later branch, so the O-level channel API it uses is always
     * present.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showLockScreenNotification(Context context) {
        try {
            String channelId = "106";
            String channelName = "运动";
            // Channel "106" is created on every call; creating a channel with an ID that already
            // exists does not add a second channel.
            NotificationChannel channelWebLog = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            Intent intent = new Intent(context, TrackRunningLockScreenActivity.class);
            PendingIntent fullIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("双击查看实时运动详情")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setGroup(channelName)
                    .setFullScreenIntent(fullIntent, true)
                    .build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channelWebLog);
            // Posting with the fixed ID 10001 replaces any earlier lock-screen notification
            // instead of stacking them; any exception in this method is swallowed.
            manager.notify(10001, notification);
        } catch (Exception e) {
        }
    }
}
