/*
 * Runs as a foreground service that keeps location tracking alive during a workout. On creation it
 * registers the screen receiver, takes a partial wake lock, schedules a one-shot heartbeat alarm
 * and listens for "LS_TRACK_DEMO_CMD" broadcasts. Commands arrive either as that broadcast or in
 * the start intent, and both paths go through handleCommand, which starts, stops or tears down the
 * tracing location manager. Location fixes are passed on to the trace manager. onDestroy undoes
 * the receivers, wake lock, alarm and background location.
 */
package gz.calrovia.weidong.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.calrovia.component.devicemanager.manager.alive.GrayService;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.manager.TraceLocationManager;

/**
 * 持续记录用户轨迹点的服务
 */
public class TrackService extends GrayService implements AMapLocationListener {
    /**
     * Routes command broadcasts, including the heartbeat alarm scheduled in startKeepAlive, to
     * handleCommand; intents with no action are dropped.
     */
    private BroadcastReceiver demoReceiver = new WakefulBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent receiveintent) {

            if (receiveintent.getAction() == null) {
                return;
            }
            if (receiveintent.getAction().equals("LS_TRACK_DEMO_CMD")) {
                handleCommand(receiveintent);
            }

        }
    };
    /**
     * Built in onStartCommand and reused by command 1 so that background location uses the
     * foreground notification; it is null until the first start.
     */
    private Notification foregroundNotification;
    TrackScreenBroadcastReceiver screenReceiver;

    private Context appContext;
    PowerManager.WakeLock wakeLock;
    PendingIntent alarmIntent;
    private NotificationManager notificationManager = null;
    boolean keepAliveStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first, so screen on/off changes are tracked from the moment the service
        // exists.
        registerScreenReceiver();

        appContext = this;
        startKeepAlive();
        try {
            // 相当于广播接收
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("LS_TRACK_DEMO_CMD");
            // From Android 13, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED stops
            // other apps from delivering this action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(demoReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(demoReceiver, localIntentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始进行后台保活
     */
    @SuppressLint("InvalidWakeLockTag")
    private void startKeepAlive() {

        // The wake lock is created only once. Because it is acquired with a 3600000 ms timeout, it
        // releases itself after one hour even if stopKeepAlive is never reached.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
            }
            if (wakeLock != null)
                wakeLock.acquire(3600000); // 设置超时时间
        }

        // Schedules a single heartbeat broadcast 20 s ahead (20 * 1000 ms) using RTC_WAKEUP, so
        // the device wakes to deliver it; handleCommand returns at once for command 5.
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent aintent = new Intent("LS_TRACK_DEMO_CMD");
        aintent.putExtra("key_cmd", 5);//心跳包
        // Request code 0 and flags 0 give an equal PendingIntent, which is what cancel in
        // stopKeepAlive matches later.
        alarmIntent = PendingIntent.getBroadcast(this, 0, aintent, 0);
        if (am != null) {
            am.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 20 * 1000L,
                    alarmIntent);
        }
    }

    private void stopKeepAlive() {
        // The lock is released only if it is still held, since the one-hour timeout may already
        // have released it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (alarmIntent != null) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(alarmIntent);
            }
        }
    }

    /**
     * Command codes: 1 starts location and enables background location with the foreground
     * notification; 2 stops location; 3 starts location only; 4 disables background location and
     * destroys the manager; 5 is the heartbeat. A missing key reads as -1 and does nothing.
     */
    public void handleCommand(Intent intent) {
        int command = intent.getIntExtra("key_cmd",-1);
        // The heartbeat returns before logging, so the periodic alarm does not flood the log.
        if(command == 5)return;

        if(command != -1){
            LogicServices.getInstance().getFileOperations().logToQuaternary("TrackService receiveIntent cmd:" + command);
        }

        switch (command){
            case 1:
                TraceLocationManager.getInstance().startLocation(this);
                if (foregroundNotification != null) {
                    // Uses the same ID 111 and notification that onStartCommand passes to
                    // startForeground.
                    TraceLocationManager.getInstance().getLocationClient().enableBackgroundLocation(111, foregroundNotification);
                }
                break;
            case 2:
                TraceLocationManager.getInstance().stopLocation();
                break;
            case 3:
                TraceLocationManager.getInstance().startLocation(this);
                break;
            case 4:
                // Background location is disabled before destroy, while the client still exists.
                AMapLocationClient client = TraceLocationManager.getInstance().getLocationClient();
                if (client != null) {
                    client.disableBackgroundLocation(true);
                }
                TraceLocationManager.getInstance().destroy();
                break;
            default:
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The service enters the foreground before handling the command; if building or posting
        // the notification fails, the error is logged and the command is still handled.
        try {
            foregroundNotification = buildNotification();
            startForeground(111, foregroundNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intent != null) {
            handleCommand(intent);
        }

        // The return value comes from GrayService, so the restart behaviour is decided there.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        //---unregister the receiver---
        super.onDestroy();
        // Unregistering can throw if registration failed in onCreate, so it is caught to let the
        // cleanup below still run.
        try {
            unregisterReceiver(demoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterScreenReceiver();

        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopKeepAlive();

        AMapLocationClient client = TraceLocationManager.getInstance().getLocationClient();
        if (client != null) {
            client.disableBackgroundLocation(true);
        }

        TraceLocationManager.getInstance().destroy();
    }


    /**
     * 注册屏幕监听
     */
    private void registerScreenReceiver() {

        // An existing receiver instance is reused instead of being created again.
        if (screenReceiver == null) {
            screenReceiver = new TrackScreenBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        try {
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除
     */
    private void unregisterScreenReceiver() {
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each location fix goes straight to the trace manager, which owns the track data.
        LogicServices.getInstance().getTraceManager().onLocationChanged(aMapLocation);
    }

    public Notification buildNotification() {

        Notification notification;
        //创建新的Builer 对象
        Notification.Builder builder;
        // Notification channels exist from Android O onward; importance LOW keeps this ongoing
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "100";
            String channelName = "运动";
            NotificationChannel channelWebLog = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW); //通知没有声音
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channelWebLog);
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        // The content intent wraps an empty Intent that names no component.
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))  //设置下拉列表中的图标(大图标)
                .setSmallIcon(R.mipmap.ic_launcher) //设置状态栏内的小图标
                .setSound(null)
                .setContentTitle(getString(R.string.app_name)) //设置下拉列表里的标题
                .setContentText("正在运动中")  //设置上下文内容
                .setPriority(Notification.PRIORITY_LOW)
                .setWhen(System.currentTimeMillis()); //设置该通知发生的时间
        notification = builder.build();
        // Setting defaults after build replaces all default behaviours with vibration only.
        notification.defaults = Notification.DEFAULT_VIBRATE;
        return notification;
    }
}
