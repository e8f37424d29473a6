/*
 * Sets up the process-wide state of the app when it starts and tracks whether the app is in front.
 * onCreate first turns third-party data collection off, then reads the saved config domain, starts
 * the device, user, logging and analytics components, and loads the share SDK only after the
 * user's consent. Activity lifecycle callbacks count started and living screens: the first created
 * screen turns on real-time sync for some bound devices, and a restart of the first visible screen
 * may open the splash page. Going to the background is delayed: scheduleBackgroundCheck posts
 * backgroundTask three seconds ahead and onResumeApp removes it, so a quick return never reaches
 * the background state. A shared main-thread Handler, static flags such as isInBackground and
 * lifecycleState, and static getters for the logged-in user tie the rest of the app to the one
 * instance reached through ApplicationHolder.
 */
package gz.calrovia.weidong.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calrovia.common.AppLogger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.ble.appstatus.ApplicationStatusManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.lsreport.manager.GetLXIDManager;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.SystemRebootReceiver;
import com.calrovia.component.devicemanager.manager.alive.KeepAliveManager;
import com.calrovia.component.devicemanager.manager.alive.ScreenCallback;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.storage.SharedPrefs;
import com.calrovia.logger.Logger;
import com.calrovia.scheduler.TaskScheduler;
import com.calrovia.share.ShareConfig;
import com.calrovia.share.ShareManager;
import com.calrovia.share.target.ImageLoader;
import com.tencent.tauth.AuthActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.common.LogFileManager;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.device.KeepAliveListener;
import gz.calrovia.weidong.logic.location.LocationManager;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.logic.track.manager.TraceLocationManager;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.AppConfigCallback;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.main.LaunchActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTracker;
import gz.calrovia.weidong.utils.BadgeUtils;
import gz.calrovia.weidong.utils.CacheUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UiConfigUtils;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Registers itself for activity lifecycle callbacks in onCreate, and also serves as a message
 * delegate and an app-config callback.
 */
public class CalroviaApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, MessageDelegate, AppConfigCallback {

    public static int defaultStatus = 2;

    /**
     * Set to true by backgroundTask and back to false by onResumeApp; canShowPopup reads it.
     */
    public static boolean isInBackground; //是否是后台状态
    public static boolean isConfigEnabled;
    public static boolean isDebugMode;

    /**
     * Created when the class is initialised, so it is bound to the looper of the thread that does
     * so. Every post, delayed post and removal in this class, including the background check, goes
     * through this one Handler.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * Bounds for randomBackgroundDelay, which backgroundTask draws from the range of 3000 to
     * 180000 ms.
     */
    public static int minBackgroundDelay = 3 * 1000; // 3 seconds
    public static int maxBackgroundDelay = 3 * 60 * 1000; // 3 minutes
    public static int pendingTaskCount;
    public static int sessionCount;
    public static int randomBackgroundDelay;
    public static long lastActiveTime;
    public static boolean isSplashShown; //闪屏是否已展示
    /**
     * Set when a prescription reminder is posted (PrescriptionReceiver).
     */
    public static boolean showPrescriptionTab;
    /** A GPS run is being recorded (TraceManager.startTraceRun until stopTraceRun). */
    public static boolean isRunning;
    /** When set, a valid run does not open the valid-time page (StartExercisingActivity). */
    public static boolean skipValidTime;
    /**
     * Open screens of the prescription-making flow (BaseActivity.setType(1)).
     */
    public final List<Activity> prescriptionActivities = new ArrayList<>();
    /** Set when the bedtime reminder opens the app. */
    public static boolean fromSleepAlarm;
    public static String currentPageName = "";
    /** End of the QQ health authorisation (ms). */
    public static long qqExpireTime;
    /** End of the QQ health binding (ms). */
    public static long qqBindingEndTime;
    /** City code of the last located place, sent with requests. */
    public static String cityCode;
    public static String cityName;

    /**
     * A new random UUID on each onResumeApp; reportEvent sends it with every event, so events from
     * one foreground session share the same id.
     */
    private static String sessionId;
    public static String previousUrl = "";
    /**
     * Stays null until the first activity is created or onResumeApp runs, and isForegroundReady
     * treats null as not ready. After that it holds the last lifecycle step seen, such as
     * "onResume" or "onBackground".
     */
    public static String lifecycleState;
    /**
     * Read only through isForegroundReady; changed by setAppForeground and by the first
     * onActivityCreated.
     */
    private static boolean isForeground; //应用是否在前台
    private static String reportUserId = "";
    private static long lastReportTime; //上次上报时间

    /**
     * Guards initShareSdk so the share manager is built at most once; resetShareFlag clears it so
     * the next consented call builds it again.
     */
    private boolean isShareInitialized;
    /**
     * Makes the startup work in onActivityCreated run for the first created activity only.
     */
    private boolean isAppStarted;
    /**
     * Set by tagAliasCallback from push results, and cleared by stopJPush or when there is no
     * logged-in user.
     */
    private boolean isPushEnabled;
    // 都是自己的字体
    private static Typeface dinTypeface;

    private static Typeface dinAlternateBoldTypeface;

    private static Typeface mainCircleTypeface; // 首页大转盘

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: getInstance, reportStatus and the background task all reach the
        // application through ApplicationHolder.
        ApplicationHolder.setApplication(this);

        // JCollection 收集信息开关，默认关闭
        try {
            // Each SDK switch is wrapped in a catch-all, so a failing SDK cannot stop the rest of
            // startup.
            JCollectionAuth.setAuth(this, false);
        } catch (Throwable ignore) {
        }
        // 友盟 默认关闭
        try {
            UMConfigure.submitPolicyGrantResult(this, false);
        } catch (Throwable ignore) {
        }
        SystemUtil.init(this);
        isAppStarted = false;
        // Registered before any activity can be created, so onActivityCreated sees the very first
        // screen.
        registerActivityLifecycleCallbacks(this);
        isPushEnabled = false;

        // Fills the ConfigDefaults fields before initComponents starts the user and device
        // managers with ProtocolConfig.getUrlDomain().
        initConfigDomain();
        initUiConfig();
        initComponents();
        initFont();
        // Routes group messages to onReceiveMessage below, and challenge-join messages to the
        // challenge manager.
        LogicServices.getInstance().getMessageManager().addDelegate("sports_persongroup_msg", this);
        LogicServices.getInstance().getMessageManager().addDelegate("join_challenge_success_msg", LogicServices.getInstance().getChallengeManager());
        final KeepAliveListener keepAliveListener = new KeepAliveListener();
        KeepAliveManager.getInstance().setListener(keepAliveListener);
        //上报app打开
        reportStatus("app running Application onCreate");
        // Custom ROMs get a different pair of notification type values; SHOW_TIME is the same in
        // both branches.
        if (SystemUtil.isCustomRom(this)) {
            HomeNotificationManager.TYPE_BIG_BANNER = 9;
            HomeNotificationManager.TYPE_NOTIFICATION = 10;
            HomeNotificationManager.SHOW_TIME = 59;
        } else {
            HomeNotificationManager.TYPE_BIG_BANNER = 4;
            HomeNotificationManager.TYPE_NOTIFICATION = 5;
            HomeNotificationManager.SHOW_TIME = 59;
        }
        LocaleHelper.initLanguage();
        // The share SDK starts only when the privacy dialog has been shown and social sharing was
        // agreed to; initShareIfAllowed repeats the same check for later calls.
        if (PrivacyConsent.isPrivacyDialogShown(this) && PrivacyConsent.isSocialConsented(this)) {
            initShareSdk(this);
        }
        //初始化定时任务
        initScheduler();
        reportUserId = "";
        // The LXID is fetched only when none is stored under "lzid" and a user is logged in (id
        // above zero).
        if (TextUtils.isEmpty(PreferenceUtil.getStringOrDefault(this, "lzid", ""))
                && CalroviaApplication.getLoginUserId2() > 0) GetLXIDManager.getInstance().getLXID("");
    }

    /**
     * Lets a later initShareIfAllowed or onCreate call build the share configuration again.
     */
    public void resetShareFlag() {
        isShareInitialized = false;
    }

    /**
     * Does nothing until the privacy dialog has been shown; any error from the share SDK is
     * swallowed so the caller goes on.
     */
    public void initShareIfAllowed() {
        if (!PrivacyConsent.isPrivacyDialogShown(this)) return;
        if (PrivacyConsent.isSocialConsented(this)) {
            try { initShareSdk(this); } catch (Throwable ignore) {}
        }
    }

    /**
     * Keeps JCollection and push location off before the push SDK starts; setPushAliasAndTags
     * calls this on every run.
     */
    public void initJPush() {
        JCollectionAuth.setAuth(this, false);
        JPushInterface.setLbsEnable(this, false);
        JPushInterface.init(this);
    }

    private void initShareSdk(Application application) {
        // Returns early once a configuration has been built, because each call would otherwise
        // build a new share configuration.
        if (isShareInitialized) return;
        ActivityInfo info = null;
        try {
            ComponentName componentName = new ComponentName(getInstance(), AuthActivity.class);
            // Reads the meta-data declared for the QQ auth activity; if the activity is not found,
            // info stays null and nothing is set up.
            info = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            if (info.metaData == null) {
                return;
            }
            String qqAppId = info.metaData.getString("QQ_APP");
            if (TextUtils.isEmpty(qqAppId)) return;
            // The QQ id is stored with a "tencent" prefix, and only the rest is passed on:
            // "tencentABC" becomes "ABC".
            qqAppId = qqAppId.replace("tencent", "");
            ShareConfig shareConfig = new ShareConfig.Builder(application)
                    .setWbAppId("YOUR_WEIBO_APP_ID")
                    .setQqAppId(qqAppId)
                    .setWxCredentials(WeChatLauncher.getAppId(this), WeChatLauncher.getAppSecret(this), true)
                    .setUseNativeShare(true)
                    .setShareTarget(new ImageLoader() {
                        @Override
                        public void load(ImageView image, String url) {
                            ImageUtils.displayDefault(url, image);
                        }
                    }).setEnableLog(true).build();
            // The flag is set only after init; a missing meta-data block or an empty QQ id returns
            // earlier, so a later call tries again.
            ShareManager.getInstance().init(application, shareConfig);
            isShareInitialized = true;
        }
    }

    private void initUiConfig() {
        DbCrashHandler.getInstance().register();
        UiConfigUtils.init();
    }

    /**
     * Sets the config file path and any override domain in ConfigDefaults from the values saved in
     * SharedPrefs.
     */
    private void initConfigDomain() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        final String CONFIG_PATH = "CONFIG_PATH";
        final String CONFIG_DOMAIN = "CONFIG_DOMAIN";
        String configPath = sharedPrefs.getString4(CONFIG_PATH, "config/Default.xml");
        Log.i("TIM", "===CalroviaApplication  changeDomain   path===" + configPath);
        String domain = sharedPrefs.getString4(CONFIG_DOMAIN, null);
        // The saved path is used only when ConfigDefaults already has a path and the saved value
        // passes StringUtil.isNullOrNullLiteral; otherwise the built-in default path is used.
        if (ConfigDefaults.defaultConfigPath != null && !StringUtil.isNullOrNullLiteral(configPath)) {
            ConfigDefaults.defaultConfigPath = configPath;
        } else {
            ConfigDefaults.defaultConfigPath = "config/Default.xml"; // 配置文件
        }
        if (domain != null && !StringUtil.isNullOrNullLiteral(domain)) {
            ConfigDefaults.overrideHost = domain;
            ConfigDefaults.overrideDomain = "https://" + domain;
            ConfigDefaults.useOverrideDomain = true;
        } else {
            ConfigDefaults.overrideHost = "";
            ConfigDefaults.overrideDomain = "";
            ConfigDefaults.useOverrideDomain = false;
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        reportStatus(" app [CalroviaApplication onTerminate]");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the in-memory image cache when the system runs low on memory.
        ImageUtils.clearMemoryCache2();
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * A null runnable is ignored instead of being passed to the Handler.
     */
    public static void removeFromMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }



    private static Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Removes any pending check before posting, so at most one backgroundTask is waiting and the
     * three seconds count from the latest call.
     */
    public static void scheduleBackgroundCheck() {
        mainHandler.removeCallbacks(backgroundTask);
        mainHandler.postDelayed(backgroundTask, 3000);
    }

    /**
     * Runs three seconds after scheduleBackgroundCheck unless onResumeApp removes it first. It
     * marks the app as in the background, closes the home banner state, stores the cut-off time
     * and uploads the use-time event.
     */
    static final Runnable backgroundTask = new Runnable() {
        public void run() {
            Context context = ApplicationHolder.getApplication();
            ActivityManager mActivityManager = (ActivityManager) ApplicationHolder.getApplication().getSystemService(ACTIVITY_SERVICE);
            String packageName = ApplicationHolder.getApplication().getPackageName();
            try {
                List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
                Boolean foregound = !(taskList.get(0).topActivity.getPackageName().equalsIgnoreCase(packageName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLogger.log(context.getPackageName(), "app处于后台");
            HomeNotificationManager.isBigBannerShow = false;
            LogicServices.getInstance().getHomeNotificationManager().runBackground();
            setAppForeground(false);
            lifecycleState = "onBackground";
            MainActivityNew.isAppBackground = true;
            reportStatus("app running background");
            isInBackground = true;
            // The result lies between min and max inclusive: with Math.random() at 0.5, 3000 +
            // (int)(0.5 * 177001) = 3000 + 88500 = 91500 ms. The factor stays below 177001, so the
            // sum is never more than 180000.
            randomBackgroundDelay = minBackgroundDelay + (int) (Math.random() * (maxBackgroundDelay - minBackgroundDelay + 1.0));
            //记录关闭时间
            PreferenceUtil.putLong(getInstance(), LSConstant.getBackgroundCutTimeKey(), System.currentTimeMillis());
            LogicServices.getInstance().getEventReportManager().addEndTimeEvent("user_use_time", System.currentTimeMillis());
            reportUseTime();
            // The app-status manager is not told about the background while either of the two
            // LSConstant flags is set.
            if(!LSConstant.sendCodeFlag && !LSConstant.exitFlag) {
                ApplicationStatusManager.getInstance().appEnterBackground();
            }
        }
    };


    /**
     * 判断前后台是否就绪
     */
    public static boolean isForegroundReady() {
        // Returns false until lifecycleState has been set, even if isForeground is already true.
        if (lifecycleState == null) return false;
        return isForeground;
    }

    /**
     * 设置前台标识
     */
    public static void setAppForeground(boolean foreground) {
        // Each change is also passed to the BLE device manager, so device work follows the
        // foreground state.
        isForeground = foreground;
        BleDeviceManager.getInstance().onAppStateChanged(foreground);
    }

    /**
     * Meant for a screen that comes into view. It cancels a pending background check, so leaving
     * and returning within three seconds never runs backgroundTask.
     */
    public static void onResumeApp() {
        lifecycleState = "onResume";
        // Removing the task has to come before the foreground check, so a check still waiting
        // cannot flip the state back after this returns.
        mainHandler.removeCallbacks(backgroundTask);  //先移除后台的任务
        MainActivityNew.isAppBackground = false;
        // The foreground report, use-time start and wake-up event run only on a real return from
        // the background. lifecycleState was just set, so this reads isForeground; after the first
        // onActivityCreated has set it to true, the block is skipped.
        if (!isForegroundReady()) {
            setAppForeground(true);
            isInBackground = false; // back in the foreground: popups (canShowPopup) may show again
            AppLogger.log("", "app处于前台");
            LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("user_use_time", System.currentTimeMillis());
            reportStatus("app running foreground");
            reportEvent("app_wakeup_click", null);
            reportUseTime();
        }
        //进入app，取消掉提醒
        NotificationManager notifManager = (NotificationManager) CalroviaApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancel(10001);
        //角标
        BadgeUtils.clearBadge(CalroviaApplication.getInstance().getApplicationContext(), R.mipmap.ic_launcher);
        PreferenceUtil.putInt(CalroviaApplication.getInstance().getApplicationContext(), "badge", 0);
        // Starts a new event session on every resume, not only on a return from the background.
        sessionId = UUID.randomUUID().toString();
        if (!LSConstant.exitFlag) {
            //app 打开
            ApplicationStatusManager.getInstance().appEnterForeground();
        }
    }

    /**
     * Sends the event with reportUserId, which onCreate sets to "", and the current sessionId.
     */
    private static void reportEvent(String eventName, Map<String, Object> event) {
        EventReportUtils.reportPageEvent(reportUserId, "", sessionId, "", eventName, event);
    }

    /**
     * Each typeface is loaded from assets on its first request and then reused. The methods are
     * synchronized so that two threads never load the same font twice.
     */
    public static synchronized Typeface getDinCondMediumTypeface() {
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(getInstance().getAssets(), "fonts/DINCond-Medium.otf");
        }
        return dinTypeface;
    }

    /** Typeface for figures (times, calories): the DIN condensed face. */
    public static Typeface getNumberTypeface() {
        // Returns the same cached instance as getDinCondMediumTypeface and getTypeface.
        return getDinCondMediumTypeface();
    }

    public static synchronized Typeface getDinAlternateBoldTypeface() {
        if (dinAlternateBoldTypeface == null) {
            dinAlternateBoldTypeface = Typeface.createFromAsset(getInstance().getAssets(), "fonts/DIN-Alternate-Bold.ttf");
        }
        return dinAlternateBoldTypeface;
    }

    /**
     * 首页大转盘字体
     */
    public static synchronized Typeface getMainCircleTypeface() {
        if (mainCircleTypeface == null) {
            mainCircleTypeface = Typeface.createFromAsset(getInstance().getAssets(), "fonts/main_circle_font_a.otf");
        }
        return mainCircleTypeface;
    }


    /**
     * 上报状态
     */
    public static void reportStatus(final String status) {
        // Posted to the background handler, so the caller, often the main thread, does not wait on
        // the BLE manager.
        ApplicationHolder.postToBackground(new Runnable() {
            @Override
            public void run() {
                BleDeviceManager.getInstance().reportAppStatus(status);
            }
        });
    }

    /**
     * 上报使用时长
     */
    private static void reportUseTime() {
        // Uploads the pending event reports with the argument 100 and stores the time of this
        // upload in lastReportTime.
        final long current = System.currentTimeMillis();
        LogicServices.getInstance().getEventReportManager().uploadReport(100);
        lastReportTime = current;
    }

    private void initFont() {
        // Sets the default font that the Calligraphy library applies to text views, read through
        // the fontPath attribute.
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/lantin_xh.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * Order matters here: UserManager.init must run before UserManager.getInstance() supplies the
     * user ids to DeviceManagerUtils. BleDeviceManager.init must run before startDeviceManager and
     * the debug flag.
     */
    void initComponents() {
        LogWriter.logDirectory = LogFileUtils.getLogDirectory();
        LogicServices.getInstance().getStepManager();
        UserManager.init(null, ProtocolConfig.getUrlDomain());
        // 设备
        BleDeviceManager.init(this, ProtocolConfig.getUrlDomain(), LogFileUtils.getDeviceLogDirectory());
        // the device component's store (bound devices, pedometer) that the sport screens read
        com.calrovia.component.devicemanager.manager.DeviceManager.init(this, ProtocolConfig.getUrlDomain(), LogFileUtils.getDeviceLogDirectory());
        // Gives the device utilities every known user id before the device manager starts.
        DeviceManagerUtils.setUserIds(UserManager.getInstance().getAllUserIds());
        BleDeviceManager.getInstance().startDeviceManager();
        boolean isDebugMode = AppConfig.isDebugMode();
        BleDeviceManager.debugEnabled = isDebugMode;
        UserManager.getInstance().initNetworkLog(LogFileUtils.getNetworkLogDirectory(), ApplicationHolder.getBackgroundHandler());
        ImageUtils.init2(this);
        CacheUtils.initCache();
        //初始化管理类
        LogicServices.getInstance().getSportDeviceManager().init(this);
        //蓝牙管理接收器
        LogicServices.getInstance().getSportDeviceManager().registerReceivers();
        //用户token值失效处理
        registerTokenReceiver();
        //设置默认字体大小
        Resources resources = getResources();
        // A configuration reset to defaults is applied to the app resources, which drops any font
        // scale change from the system.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        LogicServices.getInstance().getMessageManager().addDelegate("activityMessage", LogicServices.getInstance().getActivitysManager());
        //友盟sdk初始化
        UMConfigure.preInit(this, "", "");
        //init channel
        PreferenceUtils.setChannel(AnalyticsConfig.getChannel(this));
        com.github.mikephil.charting_v1_0.g.f.b(this);
        // Clears the picture cache and starts the deferred startup work in AppInitializer.
        AppInitializer.cleanPictureCache();
        AppInitializer.initDelayed();
        ScreenCallback.setListener(new ScreenCallback.OnScreenListener() {
            @Override
            public void onScreenOn() {
                reportEvent("process_device_total", null);
            }
        });
        AppInitializer.initJumpAction(this);
        SleepDatabaseManager.getInstance();
        DataService.getInstance();
        LSAccountManager.getInstance().setResponseCookieListener();
        ViewTracker.getInstance().init(this, false, true, false);
        // Consents the user already gave are applied only once the privacy dialog has been shown.
        if (PrivacyConsent.isPrivacyDialogShown(this)) {
            PrivacyConsent.applyConsents(this);
        }
    }

    private void initScheduler() {
        // Runs on the TaskScheduler, so the cache cleanup, log set-up and network request stay off
        // the main thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                CacheUtils.cleanCache();
                LogFileManager.getInstance().initLogger(LogFileUtils.getLogDirectory(), false, true, 3);
                if (PrivacyConsent.isPrivacyDialogShown(CalroviaApplication.this)) {
                    // The public IP is fetched only after the privacy dialog has been shown.
                    fetchWanIp();
                }
            }
        });
    }

    /**
     * 查询外网IP并保存
     */
    private void fetchWanIp() {
        // Reads the JSON text returned by a public IP lookup service and stores its "cip" value
        // under "wan_ip". Every failure, such as no network or bad JSON, is swallowed, and nothing
        // is stored.
        String wanIp = "";
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL("http://pv.sohu.com/cityjson?ie=utf-8")
                    .openConnection();
            // A status other than 200 leaves wanIp empty, so nothing is saved.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                inputStream.close();
                // The JSON object runs from the first "{" to the first "}", so the text around it
                // is dropped. With no braces, indexOf gives -1, substring throws, and the catch
                // below ends the method.
                int start = builder.indexOf("{");
                int end = builder.indexOf("}");
                wanIp = new JSONObject(builder.substring(start, end + 1)).optString("cip", "");
            }
            // An empty "cip" field does not overwrite an IP saved earlier.
            if (!TextUtils.isEmpty(wanIp)) {
                PreferenceUtil.putString(getInstance(), "wan_ip", wanIp);
                Log.e("WanIP", wanIp);
            }
        } catch (Throwable ignore) {
        } finally {
            // Closes the stream and disconnects on every path, including after an exception;
            // closing a stream a second time is harmless here.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 当前设置的tag都要记得删除
     */
    public void setPushAliasAndTags() {
        // Does nothing without push consent. For a logged-in user it restarts a stopped push
        // service and sets the alias and tags; with no login it only clears isPushEnabled.
        if (!PrivacyConsent.isPushConsented(this)) return;
        initJPush();
        long loginUserId = getLoginUserId2();
        if (loginUserId > 0) {
            // A push service stopped by stopJPush is resumed before the alias is set again.
            if (JPushInterface.isPushStopped(getApplicationContext())) JPushInterface.resumePush(getApplicationContext());
            String alias = String.valueOf(loginUserId);
            HashSet<String> tags = new HashSet<>();
            // 版本号
            tags.add("4.10.0");
            tags.add("qq");
            tags.add(String.valueOf(2277));
            User user = UserManager.getInstance().getLoginUser();
            // The mobile number and the gender tag are added only when the user has a mobile
            // number.
            if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                // 手机号
                tags.add(user.getMobile());
                tags.add(user.isFemale() ? "woman" : "man");
            }
            // The alias is the user id as text, for example user 42 gives alias "42". Sequence 0
            // is used for the alias and 1 for the tags, matching the calls in stopJPush.
            JPushInterface.setAlias(getApplicationContext(), 0, alias);
            JPushInterface.addTags(getApplicationContext(), 1, tags);
        } else isPushEnabled = false;
    }


    /**
     * Reports the push registration id on every result. Code 0 sets isPushEnabled, 6002 clears it,
     * and any other code leaves it as it was.
     */
    public final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            Log.i("ABEN", "CalroviaApplication gotResult responseCode = " + responseCode);
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            LogicServices.getInstance().getEventReportManager().reportRegistrationId(registrationID);
            switch (responseCode) {
                case 0:
                    isPushEnabled = true;
                    Logger.info("push 启动成功", "alias: " + alias, "tags:", tags);
                    break;
                case 6002:
                    isPushEnabled = false;
                    Logger.info("push 启动失败");
                    break;
                default:
                    break;
            }
        }
    };

    /** What the app sets up once a user has logged in (the older login screens): the push alias. */
    public void initAfterLogin() {
        setPushAliasAndTags();
    }

    /**
     * Deletes the alias and tags with the same sequence numbers used when they were set, then
     * stops the push service.
     */
    public void stopJPush() {
        isPushEnabled = false;
        Logger.info("push stopJPush");
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        JPushInterface.cleanTags(getApplicationContext(), 1);
        JPushInterface.stopPush(getApplicationContext());
    }


    /**
     * The cast works only because onCreate stored this instance in ApplicationHolder first.
     */
    public static CalroviaApplication getInstance() {
        return (CalroviaApplication) ApplicationHolder.getApplication();
    }

    public static long getCurrentUserId() {
        return getLoginUserId2();
    }

    /**
     * Activity栈。
     */
    public List<Activity> activityStack = null;
    /**
     * Raised by onActivityStarted and lowered by onActivityStopped. A value of 1 after a raise
     * means the first screen became visible after none were visible.
     */
    private int startedActivityCount = 0;
    /**
     * Counts activities created but not yet destroyed. It never goes below zero, and when it
     * reaches zero onActivityDestroyed stops the location updates.
     */
    private int activityExistCount = 0;

    /**
     * 添加一个Activity
     *
     * @param activity 要添加的Activity
     */
    public void addActivity(Activity activity) {
        // The list is created lazily on the first add, so every reader must handle null. A null
        // activity is not added.
        if (activityStack == null) {
            activityStack = new CopyOnWriteArrayList<Activity>();
        }
        if (activity != null) {
            activityStack.add(activity);
        }
    }


    /**
     * 获取顶部Activity
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null && activityStack.size() > 0) {
            // The top is the most recently added activity, and the bottom is the first one; both
            // return null when the stack is null or empty.
            activity = activityStack.get(activityStack.size() - 1);
        }
        return activity;
    }

    /**
     * 获取底部Activity
     */
    public Activity getBottomActivity() {
        Activity activity = null;
        if (activityStack != null && activityStack.size() > 0) {
            activity = activityStack.get(0);
        }
        return activity;
    }


    /**
     * 移除一个Activity。
     *
     * @param activity 要移除的Activity
     */
    public void removeActivity(Activity activity) {
        // Removes the given instance if present; a null stack or a null activity is ignored.
        if (null != activityStack && null != activity) {
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        if (null != activityStack) {

            // Each activity is removed before finish is called. When the list is the
            // CopyOnWriteArrayList made by addActivity, the loop walks a snapshot, so the removals
            // do not disturb it.
            for (final Activity activity : activityStack) {
                removeActivity(activity);
                activity.finish();
            }

        }
    }

    /**
     * Recreates every activity on the stack in order; a null stack is ignored.
     */
    public void recreateAllActivities() {
        if (activityStack != null) {
            for (final Activity activity : activityStack) {
                activity.recreate();
            }
        }
    }

    /**
     * 获取Activity栈
     *
     * @return Activity栈
     */
    public List<Activity> getActivityStack() {
        return activityStack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("CalroviaApplication", "onActivityCreated activityExistCount " + activityExistCount + " activity " + activity.getClass().getSimpleName());
        // A negative count is reset to zero instead of incremented.
        if (activityExistCount < 0) {
            activityExistCount = 0;
        } else {
            activityExistCount++;
        }
        // The work below runs for the first created activity only. Later screens just update the
        // count.
        if (isAppStarted) return;
        lifecycleState = "onActivityCreated";
        isForeground = true;
        isAppStarted = true;
        SystemRebootReceiver.setAppStarted(true);
        reportStatus("App Start");
        List<String> realTimeSupportList = new ArrayList<>();//支持实时同步的设备列表
        // Reloads the user ids before reading the stored devices, because the device list depends
        // on them.
        DeviceManagerUtils.setUserIds(UserManager.getInstance().getAllUserIds());
        List<LsDeviceInfo> deviceList = DeviceManagerUtils.getBleDeviceInfos();
        // If no devices are stored, sync is never enabled. If devices exist but none match,
        // enableDataSync still gets an empty list.
        if (deviceList != null && deviceList.size() > 0) {
            for (LsDeviceInfo deviceInfo : deviceList) {
                // Only devices with type "04" whose protocol is A5 or WECHAT_CALL_PEDOMETER get
                // real-time sync. Their MAC addresses are collected here.
                if ("04".equalsIgnoreCase(deviceInfo.getDeviceType())) {
                    // A stored protocol string that is null or not an exact ProtocolType constant
                    // name leaves the device out of the list.
                    ProtocolType protocolType = null;
                    try {
                        protocolType = ProtocolType.valueOf(deviceInfo.getProtocolType());
                    } catch (RuntimeException ignore) {
                    }
                    if (ProtocolType.A5 == protocolType || ProtocolType.WECHAT_CALL_PEDOMETER == protocolType) {
                        realTimeSupportList.add(deviceInfo.getMacAddress());
                    }
                }
            }
            Log.e("sky", "sky -> enable device data sync now......" + realTimeSupportList);
            //开启实时数据上传
            BleDeviceManager.getInstance().enableDataSync(realTimeSupportList);
        } else {
            Log.e("sky", "sky -> failed to enable device data sync ......");
        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // Counting runs before the check, so it stays correct even when this method returns early.
        ++startedActivityCount;
        //切换到前台
        if (isAppRunning() && (startedActivityCount == 1) && (getBottomActivity() != null)) {
            if (activity.getLocalClassName().contains("LaunchActivity"))
                return;//如果是启动页面就返回，防止在启动页面再弹一个广告窗
            if (UserManager.getInstance().getLoginUser() == null) return;
            String downLoadPic_new = LogFileUtils.getFilePath("LSSport_android_splash", ApplicationHolder.getApplication().getApplicationContext());
            // A downloaded splash image the splash manager accepts opens LaunchActivity now.
            // Otherwise, fresh splash info for the screen resolution is requested two seconds
            // later.
            if (!StringUtil.isEmpty(downLoadPic_new)
                    && LogicServices.getInstance().getSplashManager().isShowSplash(downLoadPic_new)) {
                isSplashShown = true;
                activity.startActivity(new Intent(activity, LaunchActivity.class));
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogicServices.getInstance().getSplashManager().getSplashInfo(DisplayUtils.getScreenResolution(activity));
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keeps CurrentActivityHolder pointing at the screen that was resumed last.
        CurrentActivityHolder.getInstance().setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only updates the started count; going to the background is handled by
        // scheduleBackgroundCheck and backgroundTask.
        --startedActivityCount;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("CalroviaApplication", "onActivityDestroyed activityExistCount " + activityExistCount + " activity " + activity.getClass().getSimpleName());
        // The count is lowered only from 1 or more, so it stays at zero or above.
        if (activityExistCount >= 1)
            activityExistCount--;
        // A closed prescription screen is dropped from the list whether or not it was in it.
        prescriptionActivities.remove(activity);
        // Once no created activity is left, location updates stop and any pending one-time
        // location fix is cancelled.
        if (activityExistCount <= 0) {
            ((LocationManager) LogicServices.getInstance().getLocationManager()).onDestroy();
            TraceLocationManager.getInstance().cancelOnceLocation();
        }
    }

    private void registerTokenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BaseAppLogicManager.INTENT_TOKENERROR);
        // Any token error broadcast closes the open dialog and logs the user out. Error 401 also
        // reports a token-invalid event first, while the user id is still there.
        BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                DialogHelper.getInstance().dismissCurrentDialog();
                // A missing "LSRET" extra reads as 0, which takes the plain logout branch.
                int errorCode = intent.getIntExtra("LSRET", 0);
                if (errorCode == 401) {
                    if (getLoginUserId2() > 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("userId", CalroviaApplication.getLoginUserId2());
                        map.put("page_id", "");//原页面id
                        map.put("refer_page_id", "");//跳转页面id
                        map.put("req_id", UUID.randomUUID().toString());//请求id
                        map.put("refer_req_id", "");//关联请求id
                        //上报token无效事件
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("register_token_invalidate", map);
                    }
                    logoutUser(true, false);
                } else {
                    logoutUser(true, false);
                }
            }
        };
        try {
            // Uses LocalBroadcastManager, so only broadcasts sent inside this process reach the
            // receiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                    intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logoutUser(boolean isFreezeReportTime, boolean showToast) {
        // A failure in the sport-device logout is swallowed, so the user logout below still runs.
        try {
            LogicServices.getInstance().getSportDeviceManager().logout();
        } catch (Exception e) {
        }
        long userId = getLoginUserId2();
        // SettingActivity.performLogout runs only when a user is logged in (id above zero).
        if (userId > 0) {
            SettingActivity.performLogout(this, isFreezeReportTime, showToast);
        }
    }


    public static int getColorById(@ColorRes int colorResId) {
        return ContextCompat.getColor(CalroviaApplication.getInstance(), colorResId);
    }

    public static boolean isAppRunning() {
        return LocaleHelper.isChineseLanguage();
    }

    /**
     * Every login-id getter in this class goes through this method, so they all read UserManager's
     * current login id.
     */
    public static long getLoginUserId2() {
        long ret = UserManager.getInstance().getLoginUserId();
        AppConfig.isDebugMode();
        return ret;
    }

    public static long getLoginUserId() {
        return getLoginUserId2();
    }

    /**
     * Prefix of the home notification ids, so that the same server message keeps one row per user.
     */
    public static String getIdPrefix() {
        // For example, user 42 gives the prefix "42_".
        return getLoginUserId2() + "_";
    }

    /**
     * Popups (home banners, old-to-new offers) only show while the app is in the foreground.
     */
    public static boolean canShowPopup() {
        // Popups need both conditions: no background state set by backgroundTask, and
        // isForegroundReady true.
        return !isInBackground && isForegroundReady();
    }

    /** This version has the LoveLink page (MineFragment), so the bind screen may offer its invite. */
    public static boolean isLoveLinkSupported() {
        return true;
    }

    /** This version has the body-composition details: WeightParamLayout shows its rows' arrows and reports their taps. */
    public static boolean isParamDetailEnabled() {
        return true;
    }

    public static boolean isLogin() {
        return getLoginUserId2() > 0;
    }

    public static User getCurrentUser() {
        return getLoginUser2();
    }

    public static Context getAppContext() {
        return getInstance();
    }

    public static void runOnUiThread(Runnable runnable) {
        postToMainThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        postToMainThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postToMainThreadDelayed(runnable, delayMillis);
    }

    public static Context getContext() {
        return getInstance();
    }

    public static String getUserIdStr() {
        return getLoginUserIdString();
    }

    /** The user the sleep data is kept for: the logged-in user. */
    public static long getSleepUserid() {
        return getLoginUserId2();
    }

    public static boolean isChineseLanguage() {
        return LocaleHelper.isChineseLanguage();
    }

    public static boolean isChinese() {
        return LocaleHelper.isChineseLanguage();
    }

    /** The install channel, stored at the main screen's start. */
    public static String getAppChannel() {
        return PreferenceUtils.getChannel();
    }

    /** The app's own typeface for chart labels and numbers. */
    public static Typeface getTypeface() {
        return getDinCondMediumTypeface();
    }

    public static String getLoginUserIdString() {
        return String.valueOf(getLoginUserId2());
    }

    public static User getLoginUser2() {
        return UserManager.getInstance().getLoginUser();
    }

    @Override
    public void onAppConfigLoaded(AppConfigProperties appConfig) {
        if (appConfig == null) {
            PreferenceUtil.putString(CalroviaApplication.getInstance(), "AppConfigProperties", null);
        }
    }

    @Override
    public void onAppConfigError(String message, int code) {
        ToastUtils.showContextToast(CalroviaApplication.getInstance(), message);
    }

    @Override
    public void onReceiveMessage(String msgType, boolean locolMsg, JSONObject msgObject) {
        // Only group messages set the flag; messages of other types are ignored here.
        if ("sports_persongroup_msg".equals(msgType)) {
            PreferenceUtil.putBoolean(this, "has_new_group_message", true);
        }
    }

    public String getLocalizedString(int key) {
        return ResourceUtil.getInstance().getString(key);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BloodSugarLogger.logMessage(getClass().getName() + ".onConfigurationChanged");
        // The language change is checked before the system applies the new configuration.
        LocaleHelper.checkLanguageChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Random wait (ms) before a short heart-rate record is uploaded: HeartRateManager picks
     * uploadDelay between minUploadDelay and maxUploadDelay.
     */
    public static int minUploadDelay = 1000;
    public static int maxUploadDelay = 3000;
    public static int uploadDelay;

    /** True while the system font scale is the default (1.0). */
    public static boolean isDefaultTextSize() {
        // Compares the system font scale exactly with 1.0f, so any other scale returns false.
        return getInstance().getResources().getConfiguration().fontScale == 1.0f;
    }

    /**
     * Back to the main screen, closing the screens above it.
     */
    public void returnToMain() {
        Intent intent = new Intent(this, MainActivityNew.class);
        // CLEAR_TOP finishes the screens above an existing main screen and SINGLE_TOP reuses that
        // instance. NEW_TASK is needed because the intent starts from the application context, not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Closes the open screens of the prescription-making flow.
     */
    public void finishPrescriptionActivities() {
        // Loops over a copy, so the list can change while screens are finishing without breaking
        // the loop.
        for (Activity activity : new ArrayList<>(prescriptionActivities)) {
            activity.finish();
        }
        // Cleared right away, so the list is empty even before the destroy callbacks of the
        // finished screens arrive.
        prescriptionActivities.clear();
    }

    /**
     * Drops the cached current prescription, so the next read takes the saved one.
     */
    public void clearPrescriptionCache() {
        LogicServices.getInstance().getPrescriptionManager().clearCurrentUserInfo();
    }
}
