// Stand-in for the JPush SDK's service: it is where the push host's messages enter the device.
// Started with action JPushInterface.ACTION_MESSAGE_RECEIVED (a custom message) or
// ACTION_NOTIFICATION_RECEIVED (a notification) and JPush's extras, it hands them to the app's
// receivers as JPush does, unless push is stopped; a notification is also shown, and its tap is
// broadcast to the app as ACTION_NOTIFICATION_OPENED.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.os.Build;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && !JPushInterface.isPushStopped(this)) {
            String action = intent.getAction();
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action) || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                Intent broadcast = new Intent(action).setPackage(getPackageName());
                if (intent.getExtras() != null) {
                    broadcast.putExtras(intent.getExtras());
                }
                sendBroadcast(broadcast);
                boolean message = JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action);
                Intent answer = new Intent(JPushMessageReceiver.ACTION).setPackage(getPackageName()).putExtras(broadcast)
                        .putExtra("op", message ? JPushMessageReceiver.OP_MESSAGE : JPushMessageReceiver.OP_NOTIFICATION)
                        .putExtra("value", intent.getStringExtra(message ? JPushInterface.EXTRA_MESSAGE : JPushInterface.EXTRA_ALERT));
                sendBroadcast(answer);
                if (!message) {
                    notifyUser(broadcast);
                }
            }
        }
        return START_NOT_STICKY;
    }

    /** Shows the notification as JPush does; its tap is broadcast to the app as NOTIFICATION_OPENED. */
    private void notifyUser(Intent received) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = received.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, (int) System.currentTimeMillis());
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(getPackageName()).putExtras(received);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "jpush") : new Notification.Builder(this);
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(received.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE))
                .setContentText(received.getStringExtra(JPushInterface.EXTRA_ALERT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(this, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
