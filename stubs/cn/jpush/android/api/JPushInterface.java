// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). Keeps the push state of this
// device (registration id, stopped flag, alias, tags) in SharedPreferences and talks to the app's
// receivers with JPush's broadcast actions: init registers, alias/tag calls answer through
// JPushMessageReceiver, local notifications are broadcast at their time through AlarmManager.
// Messages from the push host are delivered by starting JCommonService (see there).
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    /**
     * Empty here; the JPush SDK switches its debug logging with this.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void setLbsEnable(Context context, boolean enable) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            // The id is made locally from a random UUID, 18 hex characters, and kept for later
            // calls. The JPush SDK gets its registration id from the JPush server.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", id).apply();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
        // Registration is answered at once on every init, with no network call, unlike the SDK,
        // which answers after reaching its server.
        JPushMessageReceiver.send(context, JPushMessageReceiver.OP_REGISTER, id, 0, 0);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        JPushMessageReceiver.send(context, JPushMessageReceiver.OP_ALIAS, alias, sequence, 0);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        if (callback != null) {
            // The callback runs synchronously with code 0 and the stored tags, unlike the SDK,
            // which answers after its server replies.
            callback.gotResult(0, alias, new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>())));
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        JPushMessageReceiver.send(context, JPushMessageReceiver.OP_ALIAS, null, sequence, 0);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        all.addAll(tags);
        prefs(context).edit().putStringSet("tags", all).apply();
        JPushMessageReceiver.send(context, JPushMessageReceiver.OP_TAG, null, sequence, 0);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove("tags").apply();
        JPushMessageReceiver.send(context, JPushMessageReceiver.OP_TAG, null, sequence, 0);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Empty here; the JPush SDK reports the open to its statistics.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, (int) notification.getNotificationId())
                .putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle())
                .putExtra(EXTRA_ALERT, notification.getContent())
                .putExtra(EXTRA_EXTRA, notification.getExtras());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // At the chosen time this only broadcasts NOTIFICATION_RECEIVED to the app; unlike the
        // SDK, it does not itself show a notification.
        alarms.set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), localIntent(context, notification.getNotificationId(), intent));
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName());
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(localIntent(context, notificationId, intent));
    }

    private static PendingIntent localIntent(Context context, long id, Intent intent) {
        return PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
