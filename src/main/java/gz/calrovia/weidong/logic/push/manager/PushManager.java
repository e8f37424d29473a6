/*
 * Receives pushed messages from the websocket, parses each JSON text on the logic handler thread
 * and routes it by its "action" field to other logic managers, a logout or a system notification.
 * startPush picks a v2 or v1 access token, connects and registers this object as listener;
 * closePush disconnects and unregisters it. Both private-style notificationSystem overloads post
 * only when the app is not foreground-ready or CalroviaApplication.isConfigEnabled is set, and
 * clear that flag when they post. Notification ids and PendingIntent request codes come from
 * IdGenerator.nextId().
 */
package gz.calrovia.weidong.logic.push.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.calrovia.websocket.WebSocketListener;
import com.calrovia.websocket.WebSocketManager;
import com.calrovia.common.IdGenerator;
import com.calrovia.common.JsonUtil;
import com.calrovia.common.Logger;
import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.error.CodeError;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.manager.SleepResultGetListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightOperationCallback;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.database.module.MsgServerConfigProperties;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeMainActivity;
import gz.calrovia.weidong.ui.activity.group.competition.CmpDetailActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.WebUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送管理：接收websocket推送消息并按action分发处理
 */

public class PushManager extends BaseAppLogicManager implements WebSocketListener, gz.calrovia.weidong.logic.push.manager.PushCallback {
    private static final String TAG = "PushManager";
    /**
     * Action names the server sends in a message's "action" field; matching in
     * analyzeReceiveJsonStr and in the public notificationSystem is by exact, case-sensitive
     * equals, so a value such as "weight-maching" must arrive with exactly that spelling.
     */
    public static final String beKickedOutGroup = "BeKickedOutGroup";// 群号被踢出的通知
    public static final String TICK_OFFLINE = "TICK_OFFLINE";// 被顶下线
    public static final String DISCOVERY_MAIN = "discovery_main";
    public static final String LOGGING = "Logging";
    public static final String APP_NOTICE_MSG = "app_notice_msg";
    public static final String CONTEST_JUMP_MSG = "contest_jump_msg";
    public static final String HOME_PAGE = "homePage";// 首页
    public static final String WEBSITE = "website";
    public static final String TRACK = "track";// 追踪tab页
    public static final String GROUP_MAIN = "group_main";
    public static final String device_newdata = "device_newdata";// 设备新数据产生通知
    public static final String unbind = "unbind";// 解绑通知
    public static final String weight = "weight";// 体重通知
    public static final String weight_maching = "weight-maching";// 体重测量
    public static final String weight_sync = "weight_sync";// 体重同步
    public static final String INIT_SLEEP_FOR_MERGE_USER = "init_sleep_for_merge_user";//账号合并后新账号同步睡眠数据
    public static final String ACTIVITY_INFO = "activityMessage";// 用户活动信息
    public static final String SPORTS_PERSONGROUP_MSG = "sports_persongroup_msg";//收到挑战邀请消息
    public static final String JOIN_CHALLENGE_SUCCESS_MSG = "join_challenge_success_msg";//已接受挑战邀请或成功加入挑战
    public static final String BLOODPRESSURE_MEASUREMENT_MSG = "bloodpressure_measurement_msg";//血压测量完成通知
    public static final String CHALLENGE_DETAIL_PAGE = "challenge_detailPage";//挑战tab页
    public static final String MINE_MAIN = "mine_main";//我的一级页面
    public static final String ENTERPRISE_MATCH_JUMP_MSG = "showEnterpriseMatchDetail";//企业测评跳转赛事详情（推送）
    public static final String SYNC_MSG_NOTIFY = "sync_msg_notify";//新消息提醒，拉消息中心列表
    public static final String SLEEP_SYNC = "sleep_sync";//同步睡眠结果
    public static final String PRESCRIPTION = "prescription";//环信开方提醒

    //睡眠
    SleepResultGetListener sleepResultDelegate = new SleepResultGetListener() {
        @Override
        public void OnGetSleepResultSucceed(SleepResultModule module) {

        }

        @Override
        public void OnGetSleepResultFail(int errorCode, String message) {
        }
    };

    /**
     * Must run after login: with no user id or no usable token it returns before connecting. The
     * websocket and MQTT flags from the message server config are checked independently, so both,
     * one or neither branch may run.
     */
    public void startPush() {
        MsgServerConfigProperties msgConfig = LogicServices.getInstance().getUserManager().getMsgConfigData();
        boolean isWebsocket = msgConfig.getIsWebSocket();
        boolean isMqtt = msgConfig.getIsMqtt();
        final long userId = CalroviaApplication.getLoginUserId2();
        // A user id of 0 means nobody is logged in, so nothing connects and no listener is added.
        if (userId == 0) {
            return;
        }
        String accessToken = UserManager.getInstance().getAccessTokenV2();
        boolean isAccessV1 = false;
        // A null or empty v2 token switches to the v1 account token, and isAccessV1 then tells the
        // socket manager which kind it receives; if no account info exists either, the method
        // returns without connecting.
        if (accessToken == null || accessToken.length() == 0) {//v1
            isAccessV1 = true;
            AccountInfo accountInfo = LSAccountManager.getInstance().getAccountInfo();
            if (accountInfo == null) {
                return;
            }
            accessToken = accountInfo.getAccessToken();
        }
        if (isWebsocket) {// 使用websocket
            LogWriter.writeLog("<font color='blue'> start websocket </font>");
            // The user id is sent as its decimal string, e.g. 1024 becomes "1024"; this object is
            // then added as listener so incoming text frames reach onReceiveString.
            WebSocketManager.getInstance().connect(accessToken, String.valueOf(userId), isAccessV1);
            WebSocketManager.getInstance().addListener(this);
        }
        if (isMqtt) { // 使用推送
            LogWriter.writeLog("<font color='blue'> start MQTT  </font>");
            ClientIdStore.getInstance().getCurrentClientId();
        }
    }

    /**
     * Disconnects and removes this listener, so frames arriving afterwards are no longer
     * dispatched here; only the websocket is acted on, the last line only writes a log entry.
     */
    @Override
    public void closePush() {
        LogWriter.writeLog("<font color='blue'> close websocket </font>");
        WebSocketManager.getInstance().disconnect();
        WebSocketManager.getInstance().removeListener(this);
        LogWriter.writeLog("<font color='blue'> close mqtt </font>");

    }

    /**
     * Only logs the registration id to LogWriter and Logger; nothing is stored.
     */
    public void onRegistered(String registrationId) {
        LogWriter.writeLog("<font color='blue'>  websocket onRegistered registrationId:" + registrationId + " </font>");
        Logger.log(PushManager.class.getName(), "websocket onRegistered:" + registrationId);
    }

    /**
     * A null error is ignored without any log; otherwise its message goes to both logs.
     */
    @Override
    public void onFailedToRegister(CodeError error) {
        if (error != null) {
            LogWriter.writeLog("<font color='red'>  websocket onFailedToRegister error::" + error.getMessage() + " </font>");
            Logger.log(PushManager.class.getName(), "websocket onFailedToRegister:" + error.getMessage());
        }
    }

    /**
     * Counts every text frame as a "websocket_get" event before handing it on; parsing and
     * dispatch happen later on the handler thread.
     */
    @Override
    public void onReceiveString(final String jsonStr) {
        EventReportUtils.reportEvent("websocket_get");
        analyzeReceiveJsonStr(jsonStr);
    }

    /**
     * 解析收到的推送消息
     *
     * @param jsonStr 推送消息json
     */
    private void analyzeReceiveJsonStr(final String jsonStr) {
        // Logging runs on the caller's thread; the parse and dispatch are posted to
        // mLogicManagerHandler, so messages are handled one at a time in the order they were
        // posted rather than inside the socket callback.
        Log.i("ABEN", "PushManager onReceiveString s = " + jsonStr);
        LogWriter.writeLog("<font color='blue'> websocket push: <br>" + jsonStr + "</font>");
        mLogicManagerHandler.post(new Runnable() {

            @Override
            public void run() {
                Logger.log(PushManager.class.getName(), "websocket push data:" + jsonStr);
                // Any JSONException, from the outer text or from a nested recordId or data1
                // string, ends the run in the catch below, so that message is neither passed to
                // receiveMessage nor counted in the last receive time.
                try {
                    JSONObject jsobj = new JSONObject(jsonStr);
                    String action = JsonUtil.getString(jsobj, "action");
                    JSONObject data = JsonUtil.getJsonObject(jsobj, "data");
                    // Only the first matching branch runs; an action with no branch goes straight
                    // to the steps after the chain.
                    if (action.equals(device_newdata)) { // 设备同步数据
                        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
                    } else if (action.equals(weight_maching)) {
                        // The message's data object goes to receivePushConflictWeight as received.
                        LogicServices.getInstance().getWeightManager().receivePushConflictWeight(data, true);
                    } else if (action.equals(weight) || action.equals(weight_sync)) {// 体重通知
                        LogicServices.getInstance().getWeightManager().syncNewWeightRecord(new WeightOperationCallback() {
                            @Override
                            public void onAddWeightSucceed(WeightRecord weightRecord) {

                            }

                            @Override
                            public void onAddWeightFail(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void syncWeightSucceed(int count) {

                            }

                            @Override
                            public void syncWeightFail(int errorCode, String errorMsg) {

                            }
                        }, CalroviaApplication.getLoginUserId2());
                    } else if (action.equals("SYNC_USER")) { // 用户信息同步
                        LogicServices.getInstance().getUserManager().syncUserinfo();
                    } else if (action.equals(TICK_OFFLINE)) { //被顶下线
                        Log.e(TAG, "run() called with: " );
                        // Logout happens here without posting any notification; both boolean
                        // arguments are true.
                        CalroviaApplication.getInstance().logoutUser(true, true);
                    } else if (action.equals(unbind)) { // 解绑通知
                        // receivePushUnbind gets the message's data before syncDeviceinfo runs,
                        // the same device sync used for device_newdata.
                        LogicServices.getInstance().getSportDeviceManager().receivePushUnbind(data, true);
                        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
                    } else if (action.equals(beKickedOutGroup)) {// 群组成员删除
                        Logger.log(TAG, "BeKickedOutGroup---");
                        String title = JsonUtil.getString(data, "title");
                        String content = JsonUtil.getString(data, "content");
                        Log.i("ABEN", "PushManager onReceiveString beKickedOutGroup title = " + title + " content = " + content);
                        // The content text is kept in the shared static LSConstant.loginName,
                        // overwriting any earlier value, whichever branch below runs.
                        LSConstant.loginName = content;//发群里通知时用到
                        Log.i("ABEN", "PushManager onReceiveString CalroviaApplication.getApp().getCurrentActivity() = " + CalroviaApplication.getInstance().getTopActivity() + " CalroviaApplication.isForeground = " + CalroviaApplication.isForegroundReady());
                        // With no top activity or the app not foreground-ready, a notification
                        // opening MainActivityNew is requested; otherwise the group manager is
                        // told directly. Example: a null top activity while foreground-ready and
                        // isConfigEnabled false reaches notificationSystem, whose own check then
                        // posts nothing.
                        if (CalroviaApplication.getInstance().getTopActivity() == null || !CalroviaApplication.isForegroundReady()) {
                            int id = IdGenerator.nextId();
                            notificationSystem(id, title, content, MainActivityNew.class);
                        } else {
                            LogicServices.getInstance().getGroupManagerTwo().notifyGroupsRemove();
                        }
                    } else if (action.equals(LOGGING)) {
                        Logger.log(TAG, "start to Upload msg---");
                        // Starts a background upload of the BLE log; the message's data isn't
                        // read.
                        LogicServices.getInstance().getFeedbackManager().backgroundUploadBleLog();
                    } else if (action.equals(SLEEP_SYNC)) {
                        Logger.log(TAG, "睡眠下发");
                        LogicServices.getInstance().getSleepManager().syncSleepResult(sleepResultDelegate);
                    } else if (APP_NOTICE_MSG.equals(action)) {//系统通知
                        // A fresh id per message lets repeated notices stack in the status bar,
                        // because NotificationManager.notify replaces only a notification with the
                        // same id.
                        int id = IdGenerator.nextId();
                        String title = JsonUtil.getString(data, "title");
                        String content = JsonUtil.getString(data, "content");
                        notificationSystem(id, title, content, MainActivityNew.class);
                    } else if (CONTEST_JUMP_MSG.equals(action)) {//联赛跳转推送
                        String title = JsonUtil.getString(data, "title");
                        String content = JsonUtil.getString(data, "content");
                        // recordId is itself a JSON string inside data. Example:
                        // {"groupId":12,"matchId":34} gives extras groupid=12 and matchid=34 and
                        // opens CmpDetailActivity; missing keys give 0 through optLong, and an
                        // empty recordId opens MainActivityNew without extras. A malformed
                        // recordId throws and drops the whole message.
                        String recordId = JsonUtil.getString(data, "recordId");
                        long groupId = 0;
                        long matchId = 0;
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(recordId)) {
                            JSONObject recordObj = new JSONObject(recordId);
                            groupId = recordObj.optLong("groupId");
                            String type = JsonUtil.getString(data, "title");
                            matchId = recordObj.optLong("matchId");
                            intent.putExtra("groupid", groupId);
                            intent.putExtra("matchid", matchId);
                            intent.setClass(ApplicationHolder.getApplication(), CmpDetailActivity.class);
                        } else {
                            intent.setClass(ApplicationHolder.getApplication(), MainActivityNew.class);
                        }
                        int id = IdGenerator.nextId();
                        notificationSystem(id, title, content, intent);
                    } else if (JOIN_CHALLENGE_SUCCESS_MSG.equals(action)) {//加入好友挑战成功
                        // recordId carries the success value and data1 holds a nested JSON string;
                        // when data1 is empty or null nothing reaches the challenge manager.
                        // Missing challengeRecordId or bonus become 0, a missing
                        // challengeSuccessName becomes an empty string.
                        String challengeSuccess = JsonUtil.getString(data, "recordId");// 成功
                        String dataStr1 = JsonUtil.getString(data, "data1");
                        if (!TextUtils.isEmpty(dataStr1)) {
                            JSONObject data1Obj = new JSONObject(dataStr1);
                            long challengeRecordId = data1Obj.optLong("challengeRecordId");
                            String challengeSuccessName = data1Obj.optString("challengeSuccessName");
                            int bonus = data1Obj.optInt("bonus");
                            LogicServices.getInstance().getChallengeManager().handleChallengeNotify(challengeSuccess, challengeRecordId, challengeSuccessName, bonus);
                        }
                    } else if (ENTERPRISE_MATCH_JUMP_MSG.equals(action)) {//企业跳转比赛详情
                        // Same decoding as the contest branch: recordId carries groupId and
                        // matchId for CmpDetailActivity, and an empty recordId falls back to
                        // MainActivityNew.
                        String title = JsonUtil.getString(data, "title");
                        String content = JsonUtil.getString(data, "content");
                        String recordId = JsonUtil.getString(data, "recordId");
                        long groupId = 0;
                        long matchId = 0;
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(recordId)) {
                            JSONObject recordObj = new JSONObject(recordId);
                            groupId = recordObj.optLong("groupId");
                            String type = JsonUtil.getString(data, "title");
                            matchId = recordObj.optLong("matchId");
                            intent.putExtra("groupid", groupId);
                            intent.putExtra("matchid", matchId);
                            intent.setClass(ApplicationHolder.getApplication(), CmpDetailActivity.class);
                        } else {
                            intent.setClass(ApplicationHolder.getApplication(), MainActivityNew.class);
                        }
                        int id = IdGenerator.nextId();
                        notificationSystem(id, title, content, intent);
                    } else if (SYNC_MSG_NOTIFY.equals(action)) {//新消息提醒
                        // Asks the message manager to fetch all unread messages, passing null as
                        // its argument.
                        LogicServices.getInstance().getMessageManager().fetchAllUnreadMessage(null);
                    }
                    //--所有消息都保存到消息接口
                    LogicServices.getInstance().getMessageManager().receiveMessage(data, true);
                    // Stored in milliseconds since the epoch, and only after a successful parse
                    // and dispatch; a branch that throws a JSONException skips it.
                    PreferenceUtils.setLastPushReceiveTime(System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a notification whose tap opens the given activity class through a new explicit
     * Intent; the posting rule and notification fields match the Intent overload below.
     */
    private void notificationSystem(int id, String title, String content, Class<? extends Activity> clazz) {
        Log.i("ABEN", "PushManager notificationSystem title = " + title + " content = " + content + " isForeground = " + CalroviaApplication.isForegroundReady());
        if (!CalroviaApplication.isForegroundReady() || CalroviaApplication.isConfigEnabled) {//后台了,或者正在
            // Cleared only when a notification is actually posted, so a single true value allows
            // one notification while in the foreground. Example: foreground-ready with the flag
            // true posts and clears it, the next foreground message posts nothing; in the
            // background every call posts.
            CalroviaApplication.isConfigEnabled = false;//每次发消息后置false
            NotificationManager notificationManager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationHolder.getApplication());
            mBuilder.setContentTitle(title)//设置通知栏标题
                    .setContentText(content)
                    .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, clazz)) //设置通知栏点击意图
                    .setNumber(1)
                    .setTicker(title) //通知首次出现在通知栏，带上升动画效果的
                    .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)//向通知添加振动效果
                    .setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON
            Notification notification = mBuilder.build();
            // The id decides replacement: posting again with an equal id replaces the earlier
            // notification.
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Public so a prepared Intent, such as the CmpDetailActivity intent with its extras, can be
     * posted; it follows the same foreground and isConfigEnabled rule.
     */
    public void notificationSystem(int id, String title, String content, Intent intent) {
        Log.i("ABEN", "PushManager notificationSystem title = " + title + " content = " + content + " isForeground = " + CalroviaApplication.isForegroundReady() + " intent = " + intent);
        if (!CalroviaApplication.isForegroundReady() || CalroviaApplication.isConfigEnabled) {//后台了,或者正在
            CalroviaApplication.isConfigEnabled = false;//每次发消息后置false
            NotificationManager notificationManager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationHolder.getApplication());
            mBuilder.setContentTitle(title)//设置通知栏标题
                    .setContentText(content)
                    .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, intent)) //设置通知栏点击意图
                    .setNumber(1)
                    .setTicker(title) //通知首次出现在通知栏，带上升动画效果的
                    .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)//向通知添加振动效果
                    .setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON
            Notification notification = mBuilder.build();
            notificationManager.notify(id, notification);
        }
    }

    @Override
    public void notificationSystem(int oldId, String title, String content, String action) {
        int id = IdGenerator.nextId(); //返回自增的id
        if (action.equals(unbind)) {//解绑通知
            notificationSystem(id, title, content, MainActivityNew.class);
        } else if (action.equals(weight)) {//体重数据通知，不弹通知
        } else if (action.equals(weight_maching)) {//体重测量通知
            notificationSystem(id, title, content, WebViewActivity.createIntent(CalroviaApplication.getInstance().getApplicationContext(),
                    CalroviaApplication.getInstance().getApplicationContext().getString(R.string.weight), WebUrls.dealWeightUrl));
        } else if (action.equals(JOIN_CHALLENGE_SUCCESS_MSG)) {//加入好友挑战成功
            notificationSystem(id, title, content, ChallengeMainActivity.class);
        } else {
            // Any other action sets id to 0 so nothing is saved below. The weight branch posts
            // nothing yet keeps its drawn id, so for "weight" that id still reaches
            // saveNotificationId.
            id = 0;
        }
        if (id > 0) {
            // Hands the action and its id to JPushReceiver.saveNotificationId, recording the id
            // under that action.
            JPushReceiver.saveNotificationId(action, id);
        }
    }

    /**
     * Wraps a caller-built Intent in an activity PendingIntent using the given flags and a fresh
     * request code.
     */
    public PendingIntent getDefalutIntent(int flags, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationHolder.getApplication(), IdGenerator.nextId(), intent, flags);
        return pendingIntent;
    }

    /**
     * Builds an explicit Intent for the activity class from the application context, then wraps it
     * the same way.
     */
    public PendingIntent getDefalutIntent(int flags, Class<? extends Activity> from) {
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationHolder.getApplication(), IdGenerator.nextId(),
                new Intent(ApplicationHolder.getApplication(), from), flags);
        return pendingIntent;

    }

    private void onReciveHasNewData() {
        mLogicManagerHandler.post(new Runnable() {

            @Override
            public void run() {

            }
        });

    }

    private void onReciveLogout() {

    }

    /**
     * Binary frames are not processed; only text frames reach the action dispatch through
     * onReceiveString.
     */
    @Override
    public void onReceiveByteBufferList(ByteBufferList byteBufferList) {
    }

    /**
     * Has an empty body, so calling it sends nothing over the websocket.
     */
    public void sendToWebSocket(String message, String action) {
    }
}
