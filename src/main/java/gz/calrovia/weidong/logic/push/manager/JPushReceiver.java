/*
 * Handles JPush broadcasts and the opening of locally scheduled alarm notifications. onReceive
 * sends received messages and notifications to handleReceivedPush. That method updates the
 * launcher badge, logs the bundle, dispatches on the extras' viewType to the weight, device,
 * group, feedback and message managers, and may record the notification ID for that viewType.
 * Opened notifications go through handleOpenPush, which clears every stored notification of the
 * viewType and hands navigation to the jump action manager. saveNotificationId writes the stored
 * IDs as one colon-separated preference string per viewType, and cancelNotifications reads them;
 * PushHelpActivity calls cancelNotifications too.
 */
package gz.calrovia.weidong.logic.push.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.JsonUtil;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.utils.BadgeUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.alarm.JPushAlarmManager;
import gz.calrovia.weidong.utils.alarm.JPushAlarmReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自定义接收器
 *
 */
public class JPushReceiver extends JPushAlarmReceiver {
    private final String tag = JPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm base class sees every intent first; the JPush action constants are then
        // matched against the intent.
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
        String extrasString = bundle.getString(JPushInterface.EXTRA_EXTRA);
        bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Log.i("ABEN", "JPushReceiver onReceive intent.getAction() = " + intent.getAction() + " extras = " + extrasString);
        // Registration broadcasts need no handling here, because registration is reported from the
        // alias callback of the message receiver.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册事件无需处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            logMessage("JPUSH rectived extra:" + extrasString);
            // Custom messages and displayed notifications take the same path, so a custom message
            // with a badge or viewType is treated like a notification.
            handleReceivedPush(context, bundle, extrasString);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(tag, "[MyReceiver] 用户点击打开了通知");
            logMessage("JPUSH rectived extra:" + extrasString);
            // Tapped system-tray notifications pass their bundle along so the jump manager can use
            // it.
            handleOpenPush(context, extrasString, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Log.d(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * A tapped local alarm notification carries its extras in ExtraData and has no bundle, so null
     * is passed as the bundle to the jump manager.
     */
    @Override
    protected void onNotificationOpened(Context context, Intent callbackIntent, JPushAlarmManager.ExtraData extra) {
        super.onNotificationOpened(context, callbackIntent, extra);

        Logger.debug("qwerty", "用户点击了本地定时通知" + extra);
        handleOpenPush(context, extra.getExtra(), null);
    }


    /**
     * 处理接收到的Jpush
     *
     * @param context
     * @param bundle
     * @param extrasString
     */
    private void handleReceivedPush(Context context, Bundle bundle, String extrasString) {
        // isTimeOut ends true when the notification ID must not be stored under its viewType.
        // Messages, sync_msg_notify and pushes without extras set it; for unbind it is the
        // negation of receivePushUnbind's result. The other known branches leave it false.
        boolean isTimeOut = false;
        // This is a substring check only. A badge value that does not parse as an integer is
        // ignored.
        if (!TextUtils.isEmpty(extrasString) && extrasString.contains("badge")) {  //累加应用角标计数
            JSONObject jsonObject = JSONObject.parseObject(extrasString);
            String string = jsonObject.getString("badge");
            int badge = 0;
            try {
                badge = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                badge = 0;
            }
            // Example: a push with badge 3 while the stored count is 2 saves and shows 5; a badge
            // of 0 or below leaves the count and icon unchanged.
            if (badge > 0) {
                badge += PreferenceUtil.getIntOrDefault(context, "badge", 0);
                PreferenceUtil.putInt(context, "badge", badge);
                BadgeUtils.showBadge(context, badge, R.mipmap.ic_launcher);
            }
        }
        // Read before the branches so the same ID can be cleared when no user is logged in, or
        // stored for later cancellation.
        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        // Every bundle entry is copied into a JSON object only for logging, and entries that put
        // rejects are dropped without notice.
        org.json.JSONObject bundlejsonObject = new org.json.JSONObject();
        Set<String> set = bundle.keySet();
        for (String s : set) {
            try {
                bundlejsonObject.put(s, bundle.get(s));
            } catch (JSONException e) {

            }
        }
        Log.i("ABEN", "JPushReceiver praseReceivePush bundlejsonObject = " + bundlejsonObject);
        LogWriter.writeLog("<font color='blue'> jpush push: <br>"
                + bundlejsonObject + "</font>");
        String viewType = null;
        if (!TextUtils.isEmpty(extrasString)) {
            try {
                // The extras are parsed again with org.json because the managers below take
                // org.json objects, not the fastjson object used for the badge.
                org.json.JSONObject jsonObject = new org.json.JSONObject(extrasString);
                viewType = JsonUtil.getString(jsonObject, "viewType");
                // The value "1" is an alias for weight and so reaches the empty weight branch.
                if (viewType.equals("1")) {
                    viewType = "weight";
                }
                String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String content = bundle.getString(JPushInterface.EXTRA_ALERT);
                // The tray title and alert text are copied into the extras object so each manager
                // receives them along with the server fields.
                jsonObject.put("content", content);
                jsonObject.put("title", title);
                Log.i("ABEN", "JPushReceiver praseReceivePush title = " + title + " content = " + content);
                if (viewType.equals("weight-maching")) {
                    // isTimeOut is still false here, so a weight-matching notification's ID is
                    // stored.
                    LogicServices.getInstance().getWeightManager().receivePushConflictWeight(jsonObject, isTimeOut);
                } else if (viewType.equals("unbind")) {
                    // Active-device state from the payload is applied before the unbind is
                    // processed, and device info is synced again afterwards whatever the result.
                    syncActiveDevices(jsonObject);
                    isTimeOut = !LogicServices.getInstance().getSportDeviceManager().receivePushUnbind(jsonObject, isTimeOut);
                    LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
                } else if (viewType.equals("BeKickedOutGroup")) {
                    Log.i("ABEN", "JPushReceiver praseReceivePush CalroviaApplication.getApp().getCurrentActivity() = " + CalroviaApplication.getInstance().getTopActivity() + " CalroviaApplication.isForeground = " + CalroviaApplication.isForegroundReady());
                    // The alert content is stored as loginName. Groups are told of the removal
                    // only when an activity is on top and the app reports foreground-ready.
                    LSConstant.loginName = content;
                    if (CalroviaApplication.getInstance().getTopActivity() != null && CalroviaApplication.isForegroundReady()) {
                        LogicServices.getInstance().getGroupManagerTwo().notifyGroupsRemove();
                    }
                } else if (viewType.equals("weight")) {

                } else if (viewType.equals("Logging")) {
                    LogicServices.getInstance().getFeedbackManager().backgroundUploadBleLog();
                } else if (viewType.equals("sync_msg_notify")) {
                    // Fetches all unread messages with no callback; the ID is then not stored.
                    LogicServices.getInstance().getMessageManager().fetchAllUnreadMessage(null);
                    isTimeOut = true;
                } else {
                    // Any other viewType, including an unknown one, goes to the message manager as
                    // a general message, and its ID is not stored.
                    LogicServices.getInstance().getMessageManager().receiveMessage(jsonObject, isTimeOut);
                    isTimeOut = true;
                }
            } catch (JSONException e) {
                // On a parse failure viewType may be null or already read, and isTimeOut keeps
                // whatever value it had, so the ID may still be stored below.
                e.printStackTrace();
            }

        } else {
            // Without extras there is no viewType, so nothing is stored.
            isTimeOut = true;
        }
        // With no logged-in user (ID 0) the notification is removed from the tray, though the
        // managers above have already run.
        if (CalroviaApplication.getLoginUserId() == 0) {
            JPushInterface.clearNotificationById(context, notifactionId);
        }
        // Example: an unbind push with notification ID 42, where receivePushUnbind returns true,
        // appends 42 to the unbind entry in preferences.
        if (!isTimeOut && !TextUtils.isEmpty(viewType))
            saveNotificationId(viewType, notifactionId);
    }

    /**
     * 每条本地推送的通知id都不同,根据viewType将其分类。
     * 跳转或查看该viewType的那条通知时，
     * 通知的所有都消失掉
     *
     * @param type
     */
    public static void cancelNotifications(Context context, String type) {

        // The stored string is emptied before any ID is cancelled, so a second call for the same
        // type finds nothing and cancels every notification of the app.
        String ids = PreferenceUtils.getString(type, "");
        if (!TextUtils.isEmpty(ids)) {
            PreferenceUtils.putString(type, "");
            // Example: a stored "12:15" cancels 12 and then 15, each through JPush and through the
            // system NotificationManager; the empty middle segment of "12::15" is skipped.
            String[] idsArray = ids.split(":");
            for (String id : idsArray) {
                if (!TextUtils.isEmpty(id)) {
                    try {
                        int i = Integer.parseInt(id);
                        JPushInterface.clearNotificationById(context, i);
                        NotificationManager notificationManager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(i);
                    } catch (NumberFormatException e) {
                        // A segment that is not an integer cancels all of the app's notifications
                        // instead of one.
                        NotificationManager notificationManager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.cancelAll();
                        }
                    }
                }
            }
        }else {
            // When nothing is stored for the type, every notification of the app is cancelled.
            NotificationManager notificationManager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

    }

    /**
     * 添加本地通知
     */
    public static void addLocalNotification(String title, String content, String viewType, org.json.JSONObject data) {
        // Uses the top activity as context when there is one, otherwise the application.
        ContextWrapper context = CalroviaApplication.getInstance().getTopActivity();
        if (context == null) {
            context = ApplicationHolder.getApplication();
        }
        JPushLocalNotification ln = null;
        // The extras nest viewType and data in the same shape that handleOpenPush reads when the
        // notification is tapped.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("viewType", viewType);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // A failed put is only printed, and the notification is still posted with whatever
            // extras were built.
            e.printStackTrace();
        }

        ln = new JPushLocalNotification();
        ln.setTitle(title);
        ln.setContent(content);
        ln.setExtras(jsonObject.toString());

        JPushInterface.addLocalNotification(context, ln);
    }


    /**
     * Appends the ID to the colon-separated list stored under the type key. Example: an existing
     * "12" and id 15 become "12:15", and an empty entry becomes "15". Duplicates are not checked.
     */
    public static void saveNotificationId(String type, int id) {
        StringBuilder stringBuilder = new StringBuilder();
        String s = PreferenceUtils.getString(type, "");
        stringBuilder.append(s);
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder.append(":");
            stringBuilder.append(id);
        } else {
            stringBuilder.append(id);
        }
        PreferenceUtils.putString(type, stringBuilder.toString());
    }

    /**
     * 处理点击通知栏的消息事件
     *
     * @param context
     * @param extrasString
     * @param bundle
     */
    private void handleOpenPush(Context context, String extrasString, Bundle bundle) {
        Logger.debug("qwerty", "paseOpenPush" + extrasString);
        // When no user is logged in (ID 0), nothing is cancelled and no navigation happens.
        if (CalroviaApplication.getLoginUserId() == 0) return;
        if (extrasString != null) {
            try {
                org.json.JSONObject jsonData = new org.json.JSONObject(extrasString);
                // getString throws when viewType is missing, which skips both the cancel and the
                // jump.
                String viewType = jsonData.getString("viewType");
                // All stored notifications of this viewType are cleared before navigating, so the
                // tray no longer shows related entries.
                cancelNotifications(context, viewType);
                LogicServices.getInstance().getJumpActionManager().parseJpushJump(context, viewType, jsonData, bundle);
            } catch (JSONException e) {
                Logger.error("qwerty", "用户点击了本地定时通知出现异常" + e);
                e.printStackTrace();
            }
        }
    }

    private void logMessage(String msg) {
        com.calrovia.common.Logger.debug(tag, msg);
    }

    private void syncActiveDevices(org.json.JSONObject jsonObject) { //解析出 deviceUserExts 字段
        // Returns without change unless data.deviceUserExts is a non-empty array.
        if (!jsonObject.has("data")) return;
        try {
            org.json.JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            if (jsonObject1 == null) {
                return;
            }
            if (!jsonObject1.has("deviceUserExts")) {
                return;
            }
            JSONArray jsonArray = jsonObject1.getJSONArray("deviceUserExts");
            if (jsonArray == null || jsonArray.length() == 0) return;
            List<ActiveDeviceInfo> list = new ArrayList<>();
            // Each entry becomes an ActiveDeviceInfo. Missing fields default through the opt
            // getters to an empty string or 0, and lastDataTime is converted with
            // DateUtils2.toDate.
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObjectActive = jsonArray.getJSONObject(i);
                ActiveDeviceInfo activeDeviceInfo = new ActiveDeviceInfo();
                activeDeviceInfo.setDeviceId(jsonObjectActive.optString("deviceId"));
                activeDeviceInfo.setId(jsonObjectActive.optString("id"));
                activeDeviceInfo.setIsActive(jsonObjectActive.optInt("isActive"));
                activeDeviceInfo.setLastDataTime(DateUtils2.toDate(jsonObjectActive.optLong("lastDataTime")));
                activeDeviceInfo.setUserId(jsonObjectActive.optInt("userId"));
                list.add(activeDeviceInfo);
            }
            // The whole list goes to BleDeviceManager in one call, after all entries are built.
            BleDeviceManager.getInstance().updateActiveDevices(list);
        } catch (JSONException e) {
            // An entry that is not an object aborts the loop, so no devices are updated at all.
            Logger.error(tag, e.getMessage());
        }
    }
}
