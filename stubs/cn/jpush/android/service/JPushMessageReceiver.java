// Stand-in for the JPush SDK: the receiver of JPush's answers (registration, alias and tag
// results, messages, arrived notifications). The stand-in sends them to the app's subclass as a
// broadcast of RECEIVE_MESSAGE to the app package.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final int OP_REGISTER = 1, OP_ALIAS = 2, OP_TAG = 3, OP_MESSAGE = 4, OP_NOTIFICATION = 5;

    public static void send(Context context, int op, String value, int sequence, int errorCode) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("op", op).putExtra("value", value).putExtra("sequence", sequence).putExtra("code", errorCode));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra("value");
        switch (intent.getIntExtra("op", 0)) {
            case OP_REGISTER:
                onRegister(context, value);
                // Every registration is followed here by onConnected(true). The SDK calls
                // onConnected separately, when its connection to the push host changes.
                onConnected(context, true);
                break;
            case OP_ALIAS:
                onAliasOperatorResult(context, new JPushMessage(value, intent.getIntExtra("sequence", 0), intent.getIntExtra("code", 0)));
                break;
            case OP_TAG:
                onTagOperatorResult(context, new JPushMessage(null, intent.getIntExtra("sequence", 0), intent.getIntExtra("code", 0)));
                break;
            case OP_MESSAGE:
                onMessage(context, new CustomMessage(value, intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
                break;
            case OP_NOTIFICATION:
                onNotifyMessageArrived(context, new NotificationMessage(intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0),
                        intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE), value,
                        intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }
}
