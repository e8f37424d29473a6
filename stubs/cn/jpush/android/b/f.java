// Stand-in for the old JPush SDK's obfuscated notification helper: c(ctx) clears all of the app's
// notifications, b(ctx, id) clears one; both hand on to JPushInterface.
package cn.jpush.android.b;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class f {
    public static void c(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    public static void b(Context context, int notificationId) {
        JPushInterface.clearNotificationById(context, notificationId);
    }
}
