// Stand-in for the JPush SDK's service: it is where the push host's messages enter the device.
// Started with action JPushInterface.ACTION_MESSAGE_RECEIVED (a custom message) or
// ACTION_NOTIFICATION_RECEIVED (a notification) and JPush's extras, it hands them to the app's
// receivers as JPush does, unless push is stopped.
package cn.jpush.android.service;

import android.app.Service;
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
            }
        }
        return START_NOT_STICKY;
    }
}
