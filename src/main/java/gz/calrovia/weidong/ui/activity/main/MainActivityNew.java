/*
 * Hosts the app's main screen: a three-item tab bar over lazily created home, sport-plan and mine
 * fragments, plus the startup work that begins when the screen opens, such as location, step
 * counting, app-update, firmware and QQ binding checks. Pages are numbered 0, 2 and 3 while the
 * bar has positions 0, 1 and 2, so toPagerIndex and toTabIndex translate between the two, and page
 * 1 is always redirected to home. The activity passes itself as the callback to many managers, and
 * several of those callbacks feed four flags that together decide the dot on the mine tab.
 * onBackPressed moves the task back and sets the static returningFromBackground flag, which the
 * next onResume uses to refresh the visible fragment. On its first window focus in the process,
 * onWindowFocusChanged reopens a cached unfinished track run.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.businesslogic.lsreport.manager.GetLXIDManager;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.FirmwareCheckCallback;
import com.calrovia.component.devicemanager.constant.AerobicState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.DeviceService;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.devicemanager.manager.alive.CoreService;
import com.calrovia.component.devicemanager.manager.alive.KeepAliveHelper;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.groupmanager.manager.request.group.RedPointCallback;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.calrovia.scheduler.TaskScheduler;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.logic.HandlerHolder;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.activities.listener.SimpleCallback;
import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeNewFlags;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.device.manage.SportItemListener;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateSettingCallback;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.home.bean.HomeTabBean;
import gz.calrovia.weidong.logic.home.callback.HomeRequestAdapter;
import gz.calrovia.weidong.logic.location.LocationObserver;
import gz.calrovia.weidong.logic.location.PoiSearchCallback;
import gz.calrovia.weidong.logic.lovelink.callback.LoveLinkCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.logic.member.manager.MemberChangeObserver;
import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;
import gz.calrovia.weidong.logic.old2new.callback.ResourceCallback;
import gz.calrovia.weidong.logic.push.manager.PushActivityHelper;
import gz.calrovia.weidong.logic.reddot.callback.RedDotCallback;
import gz.calrovia.weidong.logic.reddot.manager.RedDotCache;
import gz.calrovia.weidong.logic.reddot.reddotinfo.RedDotBean;
import gz.calrovia.weidong.logic.smallgoal.SmallGoalManager;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.manager.MobileCombineSwitchSetListener;
import gz.calrovia.weidong.logic.step.manager.StepGradeManager;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.updateapp.callback.UpdateCallback;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;
import gz.calrovia.weidong.logic.user.manager.BindingQQCallback;
import gz.calrovia.weidong.logic.user.manager.SyncQQDataCallback;
import gz.calrovia.weidong.logic.webview.LSWebViewManager;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanFragment;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.ota.ConditionChecker;
import gz.calrovia.weidong.ui.activity.device.ota.OtaLoadingDialog;
import gz.calrovia.weidong.ui.activity.device.ota.OtaUnfinishedDialog;
import gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity;
import gz.calrovia.weidong.ui.activity.device.ota.UpdateHintDialog;
import gz.calrovia.weidong.ui.activity.mine.QQAsyncActivity;
import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;
import gz.calrovia.weidong.ui.activity.track.TrackRunActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.fragment.main.FragmentMine;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.fragment.main.MallFragment;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.ui.view.tab.RegularTabItem;
import gz.calrovia.weidong.ui.view.tab.TabBar;
import gz.calrovia.weidong.ui.view.tab.TabDynamicCache;
import gz.calrovia.weidong.ui.view.tab.TabSelectedAdapter;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.FileUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.IntentUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.YouzanSdkHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * Implements the listener interfaces of the challenge, sport item, heart-rate, member, resource,
 * red dot, app update and QQ managers, and hands itself to those managers in onCreate, onResume
 * and the QQ methods. The interface methods below are therefore entry points called back by the
 * managers, not by this class.
 */
public class MainActivityNew extends WrapperMainActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SimpleCallback, ChallengeListCallback, SportItemListener, HeartRateSettingCallback, MemberChangeObserver, ResourceCallback,RedDotCallback,UpdateCallback,BindingQQCallback,SyncQQDataCallback {

    //标签主页 tag
    public static String jumpKeyTab = "";
    /** Set when the aerobic plan was stopped (StopPlanActivity). */
    public static boolean planStateChanged;
    //运动页内跳转 tag
    public static String jumpKeySport = "";
    //启动时选择 Tab 的 tag
    public static String jumpKeyMain = "";
    /** Tab index extra of a jump to the main screen; read under jumpKeyTab. */
    public static String TAB_INDEX = jumpKeyTab;
    /**
     * Like TAB_INDEX above, this takes jumpKeyTab's value once, when the class is initialised;
     * assigning jumpKeyTab later leaves both constants unchanged.
     */
    public static String EXTRA_TAB_INDEX = jumpKeyTab;
    /** true while the app is in the background (set by the application's lifecycle checks). */
    public static boolean isAppBackground;
    /** true when the settings entry shows its prompt mark. */
    public static boolean showSettingPrompt;
    public static boolean isBigBannerDismissed;
    /**
     * Set by onBackPressed when the task is moved to the back. The next onResume uses it to mark
     * HomeFragment and reload the current page, then sets it to false, so that refresh happens
     * once per return.
     */
    public static boolean returningFromBackground;
    //是否已经响应了运动状态切换
    public static boolean trackModeHandled;

    private static String EXTRA_DATA = "extra_data";

    /**
     * Static, so the track-resume check in onWindowFocusChanged runs once per process rather than
     * once per activity instance; a recreated MainActivityNew skips it.
     */
    private static boolean isFirstFocus = true;

    /**
     * onResume 时显示退出提示
     */
    public static boolean showExitTips = false;
    /**
     * 当前被展示的 Fragment下标
     */
    private int currentTabIndex;
    /**
     * Indexed by page number (0 home, 2 sport plan, 3 mine). showTab fills each slot on first use
     * and reuses it afterwards, so the fragment chosen for page 3 at creation stays even if the
     * login state changes later.
     */
    public BaseFragment[] fragments = new BaseFragment[4];

    /**
     * Last fix stored by locationListener. The POI callback reads this field when it runs, so it
     * uses whatever fix is current at that moment.
     */
    private LatLonPoint currentLatLon = null;
    private String currentCityCode = "";

    /**
     * Bound to the main looper, so the delayed location request posted in startLocation always
     * runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The four flags are the independent sources of the mine-tab dot: onBpMsgChanged,
     * refreshLoveLinkRead, refreshRedPoint and onResourceLoaded set them in that order.
     * updateMineTabDot shows the dot when any one is true, and only hasMineRedDot is cleared by
     * opening the mine page.
     */
    private boolean hasUnreadMessage = false;
    private boolean hasLoveLinkUnread = false;
    private boolean hasRedPoint = false;
    private boolean hasMineRedDot = false;

    /**
     * 固件更新弹窗是否正在显示
     */
    private boolean isOtaPushShowing = false;
    /**
     * Copied from QQUtil's static fields in onCreate and onNewIntent; a non-empty qqFrom is what
     * makes either of them run handleQqSync.
     */
    private String qqFrom;
    /**
     * Passed as the open id to syncQQdata in onQQBound. onNewIntent fills it from QQUtil.qqOpenId,
     * while onCreate fills it from QQUtil.qqFrom.
     */
    private String qqFromSecond;
    private String qqBindTime;
    private String qqBindTimeCache;


    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }

    /**
     * Puts the boolean under EXTRA_DATA and uses setFlags, so SINGLE_TOP and CLEAR_TASK replace
     * any flags the new intent had instead of being added to them.
     */
    public static Intent newIntent(Context context, boolean isMsgHasdata) {
        return new Intent(context, MainActivityNew.class).putExtra(EXTRA_DATA, isMsgHasdata).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Same intent as newIntent, with the same extra and flags.
     */
    public static Intent createIntent(Context context, boolean isMsgHasdata) {
        return newIntent(context, isMsgHasdata);
    }


    @Override
    protected void initPageName() {
        pageId = "tt_app_home_page";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both SDK helpers are initialised with the application context before the layout and any
        // fragment are created.
        YouzanSdkHelper.initYouzan(context.getApplicationContext());
        LSWebViewManager.init(context.getApplicationContext());
        YouzanSdkHelper.placeholder();

        ApplicationHolder.postToBackground(new Runnable() {
            @Override
            public void run() {
                LogFileUtils.deleteOldFiles(LogFileUtils.getLogDir());
            }
        });
        // Runs before startLocation, so the AMap privacy flags are already set when the first
        // location request is posted 1.5 s later.
        initLocationPrivacy();
        addEventReport("app_open_click");
        LogicServices.getInstance().getDeviceManager().registerReceivers();
        LogicServices.getInstance().getDeviceManager().setDeviceUserInfo();
        StepGradeManager.initMobileStepSwitch();
        // Units come from the logged-in user; with no user logged in, the unit settings keep their
        // current values.
        User user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            UnitUtil.setLengthUnit(user.getLengthUnit());
            UnitUtil.setWeightUnit(user.getWeightUnit());
        }

        //初始化应用渠道信息
        initAppChannel();

        Intent intent = getIntent();
        PushActivityHelper.getInstance().onActivityCreated(this);
        //同意了隐私协议才继续初始化
        if (PrivacyConsent.isPrivacyDialogShown(this)) {
            PrivacyConsent.applyConsents(this);
        }
        setContentView(R.layout.activity_main);
        //加载控件
        initLayout();
        //初始化TabBar
        initTabBar();
        // A jumpKeyMain extra chooses the first page. Page 1 has no tab and is sent to home; for
        // example an extra of 3 shows the mine page and selects bar position 2. Without the extra,
        // home is shown and the bar's selection is left as it is.
        int tabIndex = IntentArgs.getInt(jumpKeyMain, intent, -1);
        if (tabIndex > -1) {
            if (tabIndex == 1) {
                showTab(0);
                selectTabItem(0);
            } else {
                showTab(tabIndex);
                selectTabItem(tabIndex);
            }
        } else {
            showTab(0);
        }

        //同步移动端综合运动开关
        LogicServices.getInstance().getStepManager().getMobileCombineSwitch();
        //同步有氧运动字典
        LogicServices.getInstance().getAerobicManager().syncAerobicsDictionaryForService();
        //同步成长体系信息到app,登录态才有
        if (CalroviaApplication.isLogin()) {
            // Growth information exists only for a logged-in user, so it is synced only then.
            LogicServices.getInstance().getGrowthManager().syncUserGrowthInfo(1, null);
        }
        // Both service checks run here, before reportProcessStatus reads isCoreServiceAlive and
        // isDeviceServiceAlive, so the report reflects whether the services were running when this
        // screen opened, not after reportProcessStatus itself starts CoreService.
        boolean isServiceRunning = KeepAliveHelper.isServiceRunning(CalroviaApplication.getInstance(), CoreService.class.getName());
        isCoreServiceAlive = isServiceRunning;
        boolean isDeviceServiceRunning = KeepAliveHelper.isServiceRunning(CalroviaApplication.getInstance(), DeviceService.class.getName());
        isDeviceServiceAlive = isDeviceServiceRunning;
        LogicServices.getInstance().getUserDataManager().getTargetStep(CalroviaApplication.getLoginUserId2(), null);
        //开启网络监听
        LogicServices.getInstance().getNetworkManager().startNetWorkListener();
        // The app-update check fires 5 s later, the location request 1.5 s later and the step
        // counter 3 s later, so this work does not all start inside onCreate.
        checkAppUpdateDelayed();
        MobclickAgent.onProfileSignIn(String.valueOf(CalroviaApplication.getLoginUserId2()));

        initOptional();
        initStatusBar();
        reportProcessStatus();
        registerLocationReceiver();
        qqFrom = QQUtil.qqFrom;
        qqFromSecond = QQUtil.qqFrom;
        // A non-empty qqFrom means a QQ login result is waiting, and handleQqSync decides between
        // bind, unbind and data sync.
        Log.i("", "===MainActivityNew  onCreate  qqfrom ===" + qqFrom);
        if (!TextUtils.isEmpty(qqFrom)) {
            handleQqSync();
        }
        //位置定位
        startLocation();
        // Delayed by 3 s; startStepCounter may also change the mobile combine switch on the
        // server, which is then done after the rest of startup.
        CalroviaApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                startStepCounter();
            }
        }, 3000);
        // Passes this activity as HeartRateSettingCallback, so the stored interval arrives in
        // onSettingsSaved or onSettingsFail.
        HeartRateNewManager.shareManager().getMAFCustomIntervalValue(this);
        // The track-mode observer and the member observer registered here are both removed in
        // onDestroy; keep each register and remove pair in step when changing either.
        registerTrackModeObserver();
        LogicServices.getInstance().getMemberManager().addChangeObserver(this);
        // The tab bar already exists at this point (initTabBar ran above), which loadHomeTabs
        // needs because it updates tabBar directly.
        loadHomeTabs();
    }

    private void showHomeResource(Old2NewResource resource) {
        // Forwards only when page 0 already holds a HomeFragment; if home has not been created
        // yet, the suspension window is dropped.
        if (fragments[0] instanceof HomeFragment) {
            ((HomeFragment) fragments[0]).showSuspensionWindow(resource);
        }
    }

    public void refreshLoveLinkRead(){
        // Marks love-link messages read and keeps the returned dot state. The tab badge is updated
        // through runOnUiThread, while the MineFragment dot is refreshed only when mine is the
        // current page.
        LogicServices.getInstance().getLoveLinkManager().markRead(new LoveLinkCallback() {
            @Override
            public void onDotState(boolean isDotVisible) {
                hasLoveLinkUnread = isDotVisible;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMineTabDot();
                    }
                });
                if (fragments[currentTabIndex] instanceof MineFragment){
                    ((MineFragment)fragments[currentTabIndex]).updateLoveLinkDot();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }
    /**
     * 定位隐私设置
     */
    private void initLocationPrivacy() {
        // Tells the AMap SDK that its privacy notice was shown and agreed to, which the AMap
        // location SDK requires before a location client is used.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        // The id fetch, consent upload, red dot request and small-goal sync run as one task on
        // TaskScheduler instead of on the UI thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                String stringOrDefault = PreferenceUtil.getStringOrDefault(MainActivityNew.this, "lzid", "");
                // The id is fetched only when none is stored yet and a user is logged in (user id
                // above 0).
                if (TextUtils.isEmpty(stringOrDefault) && CalroviaApplication.getLoginUserId2() > 0) {
                    GetLXIDManager.getInstance().getLXID("");
                }
                if (PrivacyConsent.hasPendingUpload(MainActivityNew.this)) {
                    PrivacyConsent.upload(MainActivityNew.this);
                }
                // Passes this activity as RedDotCallback, so the result comes back through
                // onRedDotUpdated.
                LogicServices.getInstance().getRedDotManager().getRedDot(MainActivityNew.this);
                SmallGoalManager.getInstance().ifNeedSyncSmallGoal();
            }
        });
    }

    public void refreshRedPoint() {
        // Same pattern as refreshLoveLinkRead: the flag is stored, the badge updated on the UI
        // thread, and MineFragment refreshed only when it is the current page.
        LogicServices.getInstance().getGroupManager().checkRedPoint(new RedPointCallback() {
            @Override
            public void onResult(boolean hasRedPoint) {
                MainActivityNew.this.hasRedPoint = hasRedPoint;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMineTabDot();
                    }
                });
                if (fragments[currentTabIndex] instanceof MineFragment){
                    ((MineFragment)fragments[currentTabIndex]).refreshRedDots();
                }
            }
        });
    }

    private void updateMineTabDot() {
        // Page 3 maps to bar position 2 through setTabBadgeDot; for example hasRedPoint alone
        // being true puts a dot on the third tab item, and all four false removes it.
        if (hasUnreadMessage || hasLoveLinkUnread || hasRedPoint || hasMineRedDot) {
            setTabBadgeDot(3, true);
        } else {
            setTabBadgeDot(3, false);
        }
    }

    /**
     * 是否支持计步功能 --初始化
     */
    private void startStepCounter() {
        if (PreferenceUtil.getBooleanOrDefault(context,"isCurrentUpdate",false) && ApplicationHolder.getAppName() != null && "3.1".equals(ApplicationHolder.getAppName())) {
            String upgradeMark = PreferenceUtils.getUpgradeMark();
            if (upgradeMark != null) {
                if (upgradeMark.contains("")) {
                    PreferenceUtils.setUpgradeMark("");
                }
            }
        }
        // When the phone cannot count steps, the server-side mobile combine switch is turned off;
        // only on success is the local copy also set to 0, so a failure leaves the stored value
        // unchanged.
        boolean isSupportStepCounter = TodayStepCounter.isSupported();
        Log.i("ABEN","MainActivityNew startStepCounter isSupportStepCounter = " + isSupportStepCounter);
        if (!isSupportStepCounter) {
            String deviceId = SystemUtil.getDeviceId();
            LogicServices.getInstance().getStepGradeManager().setMobileCombineSwitch(0, deviceId, new MobileCombineSwitchSetListener() {
                @Override
                public void onMobileCombineSwitchSet() {
                    PreferenceUtil.putInt(CalroviaApplication.getInstance(), LSConstant.getSetMobileCombineSwitchKey(), 0);//1.开   0.关
                }
                @Override
                public void onMobileCombineSwitchSetFailed(String error, int errorCode) {
                }
            });
        }
        // The support answer is written on every start, so it follows the current phone state, and
        // the step counter is started only when supported.
        PreferenceUtil.putBoolean(this, "is_support_step_counter", isSupportStepCounter);
        if (TodayStepCounter.isSupported()) {
            BleDeviceManager.getInstance().startStepCounter();
        }
    }

    /**
     * The devices were synced (one may be new): the firmware of the active device is checked again.
     */
    public static void refreshDeviceState() {
        // checkDeviceFirmware sets the flag to true; this method, onBackPressed and onDestroy set
        // it back to false.
        HomeFragment.firmwareChecked = false;
    }

    /**
     * Reloads the home tabs and the tab dots.
     */
    public void refreshHome() {
        loadHomeTabs();
        refreshRedPoint();
    }

    public static void resetStepFlag() {
        PreferenceUtil.putInt(CalroviaApplication.getInstance(), LSConstant.getEquivalentStepSwitchKey(), 0);// 重置开关状态
    }

    /**
     * 定位
     */
    private void startLocation() {
        // The observer is added before the request, so a fix answering that request reaches
        // locationListener; both run on the main looper after 1.5 s.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogicServices.getInstance().getLocationManager().addLocationObserver(locationListener);
                LogicServices.getInstance().getLocationManager().requestCurrentLocation();
            }
        }, 1500);
    }

    /**
     * 初始化APP渠道
     */
    private void initAppChannel() {
        // The crash handler gets a channel only when one is set; otherwise its channel stays
        // unchanged.
        if (!TextUtils.isEmpty(CalroviaApplication.getAppChannel())) {
            //设置渠道
            DbCrashHandler.getInstance().setChannel(CalroviaApplication.getAppChannel());
        }
    }

    private void registerLocationReceiver() {
        // Reports the current location state to the device manager once at registration;
        // gpsReceiver then repeats the report whenever the system's location providers or location
        // mode change.
        boolean isOpenIndoorDfMode = SystemUtil.isLocationEnabled(MainActivityNew.this);
        if (SystemUtil.isGpsOpen(MainActivityNew.this)) {
            LogicServices.getInstance().getAerobicManager().writeLogToFile("registerReceiverLocation :GPS_OPEN");
        } else {
            LogicServices.getInstance().getAerobicManager().writeLogToFile("registerReceiverLocation :GPS_NOT_OPEN");
        }
        BleDeviceManager.getInstance().setPhoneState(true, isOpenIndoorDfMode);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        // The MODE_CHANGED broadcast was added in KitKat (API 19), so it is only listened for from
        // that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intentFilter.addAction("android.location.MODE_CHANGED");
        }
        // A failed registration is only printed; onDestroy wraps its unregister call in a try for
        // the same case.
        try {
            registerReceiver(gpsReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏
     */
    private void initStatusBar() {
        QMUIStatusBarHelper.setTranslucentStatusBar(this);
        StatusBarUtils.setDarkMode(this, true);
    }


    /**
     * Keeps the fix here and in the location manager, then asks for nearby POIs; the first POI's
     * city name and code become the application-wide city values.
     */
    private LocationObserver locationListener = new LocationObserver() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            currentLatLon = new LatLonPoint(location.getLatitude(), location.getLongitude());
            currentCityCode = location.getCityCode();
            LogicServices.getInstance().getLocationManager().setCurrentLocation(currentLatLon);
            LogicServices.getInstance().getLocationManager().setAMapLocation(location);
            LogicServices.getInstance().getLocationManager().setCityCode(currentCityCode);
            LogicServices.getInstance().getLocationManager().setAdCode(location.getAdCode());
            LogicServices.getInstance().getLocationManager().setProvince(location.getProvince());
            LogicServices.getInstance().getLocationManager().requestPOIByLocation(currentLatLon, currentCityCode, new PoiSearchCallback() {
                @Override
                public void onHasMoreResults(boolean hasMoreResult) {
                    // Reads the cached POI list for the current point; a null or empty list leaves
                    // the previous city values untouched, and search failures change nothing.
                    List<PoiItem> poiItems = LogicServices.getInstance().getLocationManager().loadPOIList(currentLatLon);
                    if (poiItems != null && !poiItems.isEmpty()) {
                        CalroviaApplication.cityName = poiItems.get(0).getCityName();
                        CalroviaApplication.cityCode = poiItems.get(0).getCityCode();
                    }
                }

                @Override
                public void onSearchFailed(int searchType, String exceptionMessage) {

                }
            });
        }

        @Override
        public void onLocationFailure(int failType, String message) {
        }
    };

    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The aerobic state follows GPS alone, while the phone state also depends on
            // Bluetooth: with Bluetooth off its second argument is false whatever the location
            // setting says.
            if (action.equals("android.location.MODE_CHANGED") || action.equals("android.location.PROVIDERS_CHANGED")) {
                //是否打开GPS定位
                if (SystemUtil.isGpsOpen(ApplicationHolder.getApplication())) {
                    LogicServices.getInstance().getAerobicManager().writeLogToFile("locationBroadcast :GPS_OPEN");
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_OPEN);
                } else {
                    LogicServices.getInstance().getAerobicManager().writeLogToFile("locationBroadcast :GPS_NOT_OPEN");
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
                }
                if (!SystemUtil.isBluetoothEnabled()) {
                    BleDeviceManager.getInstance().setPhoneState(true, false);
                } else {
                    boolean isOpenIndoorDfMode = SystemUtil.isLocationEnabled(MainActivityNew.this);
                    BleDeviceManager.getInstance().setPhoneState(true, isOpenIndoorDfMode);
                }
            }
        }
    };

    /**
     * 处理用户手机按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing HOME records the time under the home popup key, as closing the big banner does
        // below.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            PreferenceUtil.putLong(context, LSConstant.getHomePopupTimeKey(), System.currentTimeMillis());
        }
        // While the big banner is shown, any key press closes it, records the time and returns
        // false without calling super, so the default key handling, including the back press, does
        // not run for that press.
        if (HomeNotificationManager.isBigBannerShow) {
            HomeNotificationManager.isBigBannerShow = false;
            LogicServices.getInstance().getHomeNotificationManager().dismissPopupWindow(null, false);
            PreferenceUtil.putLong(context, LSConstant.getHomePopupTimeKey(), System.currentTimeMillis());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onActivityPaused in onStop, so the push helper sees this screen as active
        // between onStart and onStop.
        PushActivityHelper.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onResume() {
        // Same page mapping as onCreate, but the index comes from IntentUtils.getTabBarIndex on
        // the current intent. Because onNewIntent keeps the new intent, the tab it asks for is
        // applied again on each later resume while that intent stays.
        int tabIndex3 = IntentUtils.getTabBarIndex(getIntent());
        if (tabIndex3 > -1) {
            if (tabIndex3 == 1) {
                showTab(0);
                selectTabItem(0);
            } else {
                showTab(tabIndex3);
                selectTabItem(tabIndex3);
            }
        }
        // The exit dialog is shown once: the flag is cleared right after it.
        if (showExitTips) {
            DialogHelper.getInstance().showCustomDialog(new DialogConfig.Builder(context).setMessage(getString(R.string.exit_tips)).setConfirmText(getString(R.string.common_submit)).build());
            showExitTips = false;
        }
        if (CalroviaApplication.isInBackground) {
            boolean wasReturning = returningFromBackground;
        }
        // After a return from the background, HomeFragment is first marked as coming back. If home
        // is the current page, the mark is cleared again and home reloads through onReady;
        // otherwise the mark stays until home is shown. The mine page reloads if current; the
        // sport page is not reloaded here.
        if (returningFromBackground) {
            if (fragments[0] != null && fragments[0] instanceof HomeFragment) {
                ((HomeFragment) fragments[0]).setFromBackground(true);
            }
            switch (currentTabIndex) {
                case 0:
                    if (fragments[0] != null && fragments[0] instanceof HomeFragment) {
                        ((HomeFragment) fragments[0]).setFromBackground(false);
                        if (fragments[0] != null) {
                            fragments[0].onReady();
                        }
                    }
                    break;
                case 3:
                    if (fragments[3] != null) {
                        fragments[3].onReady();
                    }
                    break;
            }
        }
        super.onResume();
        // Cleared after this pass so the refresh above runs only once per return from the
        // background.
        returningFromBackground = false;

        // Same rule as gpsReceiver: Bluetooth off forces the second argument to false, otherwise
        // it follows whether location is enabled.
        if (!SystemUtil.isBluetoothEnabled()) {
            BleDeviceManager.getInstance().setPhoneState(true, false);
        } else {
            boolean isOpenIndoorDfMode = SystemUtil.isLocationEnabled(MainActivityNew.this);
            BleDeviceManager.getInstance().setPhoneState(true, isOpenIndoorDfMode);
        }
        onResumeCheck();
        // A pending aerobic tip ends the pass after its dialog, so the track prompt, love-link,
        // red point and resource refreshes wait for a later onResume.
        if (AerobicPreferences.isShowTipPending()) {
            AerobicPreferences.setShowTipPending(false);
            DialogHelper.getInstance().showAerobicTipDialog(this);
            return;
        }
        if (AerobicPreferences.isTrackPending()) {
            AerobicPreferences.setTrackPending(false);
            TrackMainActivity.startWithLocationTip(this);
        }
        refreshLoveLinkRead();
        refreshRedPoint();
        // Passes this activity as ResourceCallback; results arrive in onResourceLoaded, which may
        // set the mine dot and show the home popup.
        LogicServices.getInstance().getResourceManage().getResource(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PushActivityHelper.getInstance().onActivityPaused(this);
    }

    /**
     * 首次获得焦点时，如果当前正在跑步，则跳转至跑步页面
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Interrupt types 1 and 4 skip the resume; any other type with a cached run reopens that
        // run.
        if (isFirstFocus) {
            isFirstFocus = false;
            int trackInterruptType = LogicServices.getInstance().getTrackManager().getInterruptTrackType();
            if (trackInterruptType == 1) {
                return;
            }

            if (trackInterruptType == 4) {
                return;
            }

            TrackRunCache cache = LogicServices.getInstance().getTrackManager().getCurrentTrackRunCache();
            if (cache != null) {
                // An existing TrackRunActivity is finished and removed from the application's
                // stack first, so only the one started below remains; just the first match is
                // removed.
                List<Activity> list = CalroviaApplication.getInstance().getActivityStack();
                if (list != null) {
                    int index = 0;
                    for (; index < list.size(); index++) {
                        Activity activity = list.get(index);
                        if (activity instanceof TrackRunActivity) {
                            activity.finish();
                            CalroviaApplication.getInstance().removeActivity(activity);
                            break;
                        }
                    }
                }
                // The cached sport type is stored in TraceManager before either page starts. Runs
                // of type 3 reopen the track main page; all other types reopen TrackRunActivity
                // with the cached type and track type.
                TraceManager.sCurSportRunType = cache.getSportType();
                if (cache.getType() == 3) {
                    TrackMainActivity.startTrackMain(context, cache.getSportType());
                } else {
                    startActivity(TrackRunActivity.newIntent(this, cache.getType(), cache.getTrackType()));
                }
            }
        }
    }

    /**
     * 延迟检测版本更新
     */
    private void checkAppUpdateDelayed() {
        // new Handler() binds to the calling thread's looper, which is the main thread here; the
        // network check happens when the 5 s delay ends, and with no connection the update check
        // is simply skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkConnected()) {
                    LogicServices.getInstance().getAppUpdateManager().checkAppUpdate(MainActivityNew.this);
                }
            }
        }, 5 * 1000);

    }

    @Override
    protected void onDestroy() {
        // Removes the observers added in onCreate, closes any dialog and resets the firmware flag
        // so a new instance checks again.
        unregisterTrackModeObserver();
        LogicServices.getInstance().getMemberManager().removeChangeObserver(this);
        DialogHelper.getInstance().dismissDialog();
        HomeFragment.firmwareChecked = false;
        // The three calls share one try, so an exception from stopNetWorkListener also skips the
        // receiver unregistering; unregisterReceiver throws if gpsReceiver was never registered.
        try {
            LogicServices.getInstance().getNetworkManager().stopNetWorkListener();
            unregisterReceiver(gpsReceiver);
            LogicServices.getInstance().getDeviceManager().unRegisterReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written on every destroy, so a later read of isKilled sees true until something sets it
        // back.
        PreferenceUtil.putBoolean(context, "isKilled", true);
        super.onDestroy();
    }

    /**
     * 初始化TabBar
     */
    private void initTabBar() {
        //删除7天前数据
        LogicServices.getInstance().getStepManager().delete7DayBeforeData();
        // Step and heart-rate data older than seven days are deleted each time the tab bar is
        // built, which happens once per onCreate.
        LogicServices.getInstance().getHeartRateNewManager().delete7DayBeforeData();
        //检测设备是否更新
        Device fromLocalDB = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        // The active device's OTA state is checked before the bar exists, so an unfinished-upgrade
        // dialog can appear during startup.
        if (fromLocalDB != null) {
            checkDeviceUpgrade(fromLocalDB);
        }
        tabBar = findViewById(R.id.mTabBar);
        int textSelectColor = Color.parseColor("#FF4A90E2");
        int textUnselectColor = Color.parseColor("#414141");
        // The items get bar positions 0, 1 and 2 for home, sport and mine; the listener below
        // turns a position into a page number with toTabIndex.
        tabBar.addTab(
                TabDynamicCache.createTabItem(new RegularTabItem(this), 0, R.mipmap.ic_home, R.mipmap.ic_home_selected, getString(R.string.mainpage), textUnselectColor, textSelectColor))
                .addTab(TabDynamicCache.createTabItem(new RegularTabItem(this), 1, R.mipmap.ic_sports, R.mipmap.ic_sports_selected, getString(R.string.main_sport), textUnselectColor, textSelectColor))
                .addTab(TabDynamicCache.createTabItem(new RegularTabItem(this), 2, R.mipmap.ic_mine, R.mipmap.ic_mine_selected, getString(R.string.mepage), textUnselectColor, textSelectColor));
        tabBar.setClickThrottle(true, 150);
        tabBar.setOnTabSelectedListener(new TabSelectedAdapter() {
            @Override
            public void onTabReselected(int index) {
                super.onTabReselected(index);
                // Tapping home again while home is shown scrolls it to the top; reselecting other
                // tabs does nothing extra.
                if (toTabIndex(index) == 0) {
                    if (fragments[currentTabIndex] instanceof HomeFragment) {
                        ((HomeFragment) fragments[currentTabIndex]).scrollToTop();
                    }
                }
            }

            @Override
            public void onTabSelected(int index, int size) {
                // For example position 1 becomes page 2, reports index_navigation_sports and shows
                // the sport plan.
                int id = toTabIndex(index);
                switch (id) {
                    case 2:
                        addEventReport("index_navigation_sports");
                        break;
                    case 0:
                        addEventReport("index_navigation_home");
                        break;
                    case 3:
                        addEventReport("index_navigation_myviewe");
                        break;
                }
                showTab(id);
            }
        });
    }

    private void selectTabItem(int currentItem) {
        // Takes a page number; page 1 or an unknown number maps to -1 and is ignored, as is any
        // call made before tabBar is set.
        int vpIndex = toPagerIndex(currentItem);
        if (vpIndex >= 0 && tabBar != null) {
            tabBar.setCurrentItem(vpIndex);
        }
    }

    /**
     * The base badge methods take bar positions. These three overrides accept page numbers
     * instead, so setTabBadgeDot(3, true) marks position 2, and page 1 or an unknown page is
     * dropped.
     */
    @Override
    protected void setTabBadgeDot(int index, boolean isVisible) {
        int vpIndex = toPagerIndex(index);
        if (vpIndex >= 0) {
            super.setTabBadgeDot(vpIndex, isVisible);
        }
    }

    @Override
    protected void setTabBadgeMessage(int index, int count) {
        int vpIndex = toPagerIndex(index);
        if (vpIndex >= 0) {
            super.setTabBadgeMessage(vpIndex, count);
        }
    }

    @Override
    protected void setTabBadgeExpand(int index, Drawable image) {
        int vpIndex = toPagerIndex(index);
        if (vpIndex >= 0) {
            super.setTabBadgeExpand(vpIndex, image);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // A MallFragment on page 1 gets the first chance to handle back. Otherwise the task goes
        // to the back instead of finishing, so the next resume runs the returningFromBackground
        // refresh and the firmware is checked again.
        if (currentTabIndex == 1 && fragments[1] instanceof MallFragment && ((MallFragment) fragments[1]).handleBackPress()) {
            return;
        }
        moveTaskToBack(true);
        returningFromBackground = true;
        HomeFragment.firmwareChecked = false;
        System.gc();
    }

    public boolean hasLoveLinkRedDot() {
        return hasLoveLinkUnread;
    }

    public boolean hasGroupRedDot() {
        return hasRedPoint;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void showTab(int index) {
        // currentTabIndex is set before the switch; page 1 calls showTab(0), which sets it again
        // to 0, so page 1 never stays current.
        currentTabIndex = index;
        switch (index) {
            case 0:
                addEventReport("main_menu_home_click");
                addEventReport("tt_app_home_page");
                addEventReport("home_main_menu_visit");
                // Created on first use only; later visits reuse the same HomeFragment.
                if (fragments[0] == null) {
                    fragments[0] = HomeFragment.newInstance();
                }
                switchFragment(fragments[0]);
                // Called on every visit to home; showSportTip itself decides whether the tip is
                // still due.
                showSportTip();
                break;
            case 1:
                showTab(0);
                selectTabItem(0);
                break;
            case 2:
                addEventReport("sport");
                if (fragments[2] == null) {
                    fragments[2] = new AerobicPlanFragment();
                }
                // A jumpKeySport extra of 0 or more is consumed by overwriting it with -1, so
                // coming back to the sport page later does not repeat the jump.
                int id = IntentArgs.getInt(jumpKeySport, getIntent(), -1);
                if (id >= 0 && fragments[2] != null) {
                    getIntent().putExtra(jumpKeySport, -1);
                    AerobicPlanFragment fragment = (AerobicPlanFragment) fragments[2];
                    fragment.isParentInvisible();
                }
                switchFragment(fragments[2]);
                break;
            case 3:
                addEventReport("main_menu_mine");
                // Opening mine clears the resource dot and stores today's date, which
                // onResourceLoaded compares against, so that dot does not come back on the same
                // day.
                hasMineRedDot = false;
                PreferenceUtil.putString(context, "is_show_my_red_dot", TimeUtils.formatCompactDate(new Date()));
                setTabBadgeDot(3, false);
                if (fragments[3] == null) {
                    // The login state at first creation picks the fragment: FragmentMine when not
                    // logged in, MineFragment when logged in.
                    if (!CalroviaApplication.isLogin()) {
                        fragments[3] = new FragmentMine();
                    } else {
                        fragments[3] = new MineFragment();
                    }
                }
                switchFragment(fragments[3]);
                break;
        }
    }

    /**
     * 检查设备是否允许升级，上次升级未完成时弹出继续升级窗口
     *
     * @param deviceBindInfo
     */
    public boolean checkDeviceUpgrade(Device deviceBindInfo) {

        // Upgrading starts allowed, a recorded upgrade failure forbids it, and a special sale type
        // allows it again whatever the status. For example failed status with a normal sale type
        // gives false, failed status with a special sale type gives true.
        boolean allowedUpgrade = true;

        if (BleDeviceManager.getInstance().getOtaStatus(deviceBindInfo.getId()) == DeviceUpgradeStatus.UPGRADE_FAILURE) {
            allowedUpgrade = false;
        }

        if (DeviceBindUtils.isSpecialSaleType(deviceBindInfo.getSaleType())) {
            allowedUpgrade = true;
        }

        //当前有正在更新的设备
        if (!allowedUpgrade && BleDeviceManager.getInstance().isUpgrading()) {
            OtaUnfinishedDialog dialogFragment = OtaUnfinishedDialog.newInstance(getString(R.string.device_ota_disable),
                    getString(R.string.common_cancel),
                    getString(R.string.hint_ota_upgrade_unfinish),
                    getString(R.string.hint_continue_upgrade));
            dialogFragment.show(getSupportFragmentManager(), "");
            dialogFragment.setListener(new OtaUnfinishedDialog.OnActionListener() {
                @Override
                public void onConfirm() {
                    //读取缓存的固件信息
                    FirmwareInfo firmwareInfo = (FirmwareInfo) FileUtils.loadObject(context, deviceBindInfo.getId());
                    // Confirm first uses the firmware cached under the device id by an earlier
                    // check; with none cached it asks again, caches the answer and starts the
                    // update, and a failure shows the error text as a toast.
                    if (firmwareInfo != null) {
                        addEventReport("ota_update_fail_retry");
                        startActivity(StartUpdateActivity.newIntent(context, deviceBindInfo, firmwareInfo));
                    } else {
                        BleDeviceManager.getInstance().checkFirmware(deviceBindInfo.getId(), new FirmwareCheckCallback() {
                            @Override
                            public void onSuccess(FirmwareInfo info) {
                                if (info != null) {
                                    FileUtils.saveObject(context, deviceBindInfo.getId(), info);
                                    startActivity(StartUpdateActivity.newIntent(context, deviceBindInfo, info));
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                ToastUtils.showMessageToast(String.valueOf(errorMsg));
                            }
                        });

                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        return allowedUpgrade;
    }


    /**
     * 检查设备固件是否有新版本，有则弹出更新提示
     */
    public void checkDeviceFirmware() {
        // Set before anything else, so the flag is true even when there is no active device or the
        // check fails.
        HomeFragment.firmwareChecked = true;
        final Device deviceBindInfo = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        if (deviceBindInfo != null) {
            boolean allowedUpgrade = checkDeviceUpgrade(deviceBindInfo);
            // Stops when checkDeviceUpgrade forbids upgrading; that call may already have shown
            // the unfinished-upgrade dialog.
            if (!allowedUpgrade) {
                return;
            }
            //检测是否有软件新版本
            BleDeviceManager.getInstance().checkFirmware(deviceBindInfo.getId(), new FirmwareCheckCallback() {
                @Override
                public void onSuccess(FirmwareInfo firmwareInfo) {
                    Log.d("tag","onSuccess() called with: info = [" + firmwareInfo + "]");
                    if (firmwareInfo != null) {
                        // Any returned firmware is cached, newer or not, because
                        // checkDeviceUpgrade's retry reads this cache.
                        FileUtils.saveObject(context, deviceBindInfo.getId(), firmwareInfo);//保存固件信息
                        //有新版本
                        if (firmwareInfo.getSoftwareVersion() != null && deviceBindInfo.getSoftwareVersion() != null && DeviceMelodyActivity.compareVersions(firmwareInfo.getSoftwareVersion(), deviceBindInfo.getSoftwareVersion()) > 0) {
                            if (isDestroyed()) {
                                return;
                            }
                            //用户取消过该版本的更新则不再弹窗
                            if (PreferenceUtils.isFirmwareIgnored(deviceBindInfo.getId(),firmwareInfo.getSoftwareVersion())) {
                                return;
                            }
                            //设备连接断开的时候  不显示更新窗口
                            if (!BleDeviceManager.getInstance().getConnectState(deviceBindInfo.getId()).equals(DeviceConnectState.CONNECTED_SUCCESS)) {
                                return;
                            }
                            //更新弹窗已显示
                            if (isOtaPushShowing) {
                                return;
                            }
                            // Set before showing, so a second success arriving while the dialog is
                            // up returns early; confirm, cancel and a failed show all set it back
                            // to false.
                            isOtaPushShowing = true;
                            LogicServices.getInstance().getReportManager().setBeforeHardVersion(deviceBindInfo.getSoftwareVersion());
                            LogicServices.getInstance().getReportManager().setAlterHardVersion(firmwareInfo.getSoftwareVersion());
                            LogicServices.getInstance().getReportManager().addOtaEvent("home_ota_update_push", deviceBindInfo.getModel(), deviceBindInfo.getSoftwareVersion(), deviceBindInfo.getSn());
                            UpdateHintDialog updateHintDialog = UpdateHintDialog.newInstance(UpdateHintDialog.TYPE_NORMAL, firmwareInfo,deviceBindInfo.getName());
                            updateHintDialog.setListener(new UpdateHintDialog.UpdateHintListener() {
                                @Override
                                public void onConfirm() {
                                    isOtaPushShowing = false;
                                    LogicServices.getInstance().getReportManager().addOtaEvent("home_ota_update_click", deviceBindInfo.getModel(), deviceBindInfo.getSoftwareVersion(), deviceBindInfo.getSn());
                                    addEventReport("ota_update_click");
                                    // Status 3 starts the update straight away, and status 1 shows
                                    // the loading dialog. For any other status a special sale type
                                    // only shows the hint; status 2 shows the hint unless the last
                                    // upgrade failed, in which case it falls through to the
                                    // update, as any status other than 1, 2 or 3 does.
                                    ConditionChecker.ConditionResult conditionResult = ConditionChecker.checkConditions(deviceBindInfo.getId());
                                    if (conditionResult.getStatus() != 3) {
                                        if (conditionResult.getStatus() == 1) {
                                            OtaLoadingDialog.newInstance().show(getSupportFragmentManager(), "");
                                            return;
                                        }
                                        if (DeviceBindUtils.isSpecialSaleType(deviceBindInfo.getSaleType())) {
                                            ToastUtils.showGlobalResToast(conditionResult.getHintResId());
                                            return;
                                        }
                                        if (conditionResult.getStatus() == 2) {
                                            boolean allowedUpgrade = true;
                                            if (BleDeviceManager.getInstance().getOtaStatus(deviceBindInfo.getId()) == DeviceUpgradeStatus.UPGRADE_FAILURE) {
                                                allowedUpgrade = false;
                                            }

                                            if (allowedUpgrade || DeviceBindUtils.isSpecialSaleType(deviceBindInfo.getSaleType())) {
                                                ToastUtils.showGlobalResToast(conditionResult.getHintResId());
                                                return;
                                            }
                                        }
                                    }
                                    startActivity(StartUpdateActivity.newIntent(context, deviceBindInfo, firmwareInfo));
                                }

                                @Override
                                public void onCancel() {
                                    isOtaPushShowing = false;
                                    LogicServices.getInstance().getReportManager().setBeforeHardVersion(deviceBindInfo.getSoftwareVersion());
                                    LogicServices.getInstance().getReportManager().setAlterHardVersion(firmwareInfo.getSoftwareVersion());
                                    LogicServices.getInstance().getReportManager().addOtaEvent("", deviceBindInfo.getModel(), deviceBindInfo.getSoftwareVersion(), deviceBindInfo.getSn());
                                    //记录上次拒绝更新的固件
                                    PreferenceUtils.setFirmwareIgnored(deviceBindInfo.getId(), firmwareInfo.getSoftwareVersion());
                                }
                            });

                            try {
                                // DialogFragment.show commits a fragment transaction, which throws
                                // IllegalStateException once the activity state has been saved.
                                updateHintDialog.show(getSupportFragmentManager(), null);
                            } catch (Exception e) {
                                //如果没有显示 则恢复
                                isOtaPushShowing = false;
                            }
                        }
                    } else {
                        // No firmware in the answer drops the cached one, so the
                        // unfinished-upgrade retry asks the server again.
                        FileUtils.deleteFile(context, deviceBindInfo.getId());
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // Only error code 10008 also drops the cached firmware; other failures keep
                    // it.
                    if (10008 == errorCode) {
                        FileUtils.deleteFile(context, deviceBindInfo.getId());
                    }
                }
            });
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in onResume and showTab read this intent from now on.
        setIntent(intent);
        qqFrom = QQUtil.qqFrom;
        qqFromSecond = QQUtil.qqOpenId;
        qqBindTime = QQUtil.qqExpiresIn;
        qqBindTimeCache = QQUtil.qqExpiresIn;
        Log.i("", "===MainActivityNew  onNewIntent  qqfrom ===" + qqFrom);
        // Same QQ check as onCreate, taken from the static fields at the moment this intent
        // arrives.
        if (!TextUtils.isEmpty(qqFrom)) {
            handleQqSync();
        }
        if (intent == null) {
            return;
        }
        // Reads the jumpKeyTab extra written by navigateToTab, while onCreate reads jumpKeyMain;
        // page 1 goes to home as elsewhere.
        int tabIndex = IntentArgs.getInt(jumpKeyTab, getIntent(), -1);
        if (tabIndex > -1) {
            if (tabIndex == 1) {
                showTab(0);
                selectTabItem(0);
            } else {
                showTab(tabIndex);
                selectTabItem(tabIndex);
            }
        }
    }

    private void handleQqSync() {
        final String qqOpenId = QQUtil.qqOpenId;
        final String qqAccessToken = QQUtil.qqAccessToken;
        String qqExpireIn = QQUtil.qqExpiresIn;
        // Without an expiry value nothing is done, and the QQUtil fields stay set for a later
        // call.
        if (TextUtils.isEmpty(qqExpireIn)) {
            return;
        }

        // Long.parseLong throws NumberFormatException for non-numeric text, which leaves this
        // method. The seconds are multiplied by 1000, for example 7200 becomes 7,200,000, and that
        // number is what the code below compares directly with System.currentTimeMillis().
        Long qqExpireInTime = Long.parseLong(qqExpireIn);
        CalroviaApplication.qqExpireTime = qqExpireInTime * 1000;
        String qqBindInfo = PreferenceUtil.getStringOrDefault(context, LSConstant.getQqOpenIdKey(), "");
        long isQqBinding = PreferenceUtil.getLongOrDefault(context, LSConstant.getQqBindingTimeKey(), 0);
        // An existing binding needs both a stored open id and a positive stored binding time. The
        // new credentials then overwrite the stored ones, and the stored binding time becomes the
        // expiry just computed.
        if (!qqBindInfo.isEmpty() && isQqBinding > 0) {
            PreferenceUtil.putString(context, LSConstant.getQqOpenIdKey(), qqOpenId);
            PreferenceUtil.putString(context, LSConstant.getQqAccessTokenKey(), qqAccessToken);
            PreferenceUtil.putString(context, LSConstant.getQqExpiresInKey(), qqExpireIn);
            PreferenceUtil.putLong(context, LSConstant.getQqBindingTimeKey(), CalroviaApplication.qqExpireTime);
            if (CalroviaApplication.qqExpireTime > 0) {
                // No remaining time with a valid session unbinds, logs out and opens
                // QQAsyncActivity; with an invalid session nothing more happens. Remaining time
                // reloads the token when one exists and syncs data, which answers through
                // onQQDataSynced or onQQDataSyncError.
                if ((CalroviaApplication.qqExpireTime - System.currentTimeMillis()) <= 0) {
                    if (QQUtil.getInstance().isSessionValid()) {
                        LogicServices.getInstance().getUserDataManager().bindingQQ(qqOpenId, qqAccessToken, CalroviaApplication.getAppChannel(), "unbind", CalroviaApplication.qqExpireTime, this);
                        QQUtil.getInstance().logout(context);
                        Intent intent = new Intent();
                        intent.putExtra("FIRST_BIND", false);
                        intent.setClass(context, QQAsyncActivity.class);
                        startActivity(intent);
                        PreferenceUtil.putBoolean(context, LSConstant.getFirstQqBindingKey(), false);
                    }
                } else {
                    if (!TextUtils.isEmpty(qqAccessToken)) {
                        QQUtil.getInstance().loadToken(this);
                    }
                    LogicServices.getInstance().getUserDataManager().syncQQdata(CalroviaApplication.getAppChannel(), qqOpenId, "0", System.currentTimeMillis(), this);
                }
            } else {
                //处理qq绑定的回调
                handleQqBind(qqOpenId, qqAccessToken, qqExpireIn);
            }
        } else {
            // With no stored binding, the login result is handled as a new bind.
            handleQqBind(qqOpenId, qqAccessToken, qqExpireIn);
        }
    }

    /**
     * 处理qq绑定回调
     *
     * @param qqOpenId
     * @param qqAccessToken
     * @param qqExpireIn
     */
    public void handleQqBind(final String qqOpenId, final String qqAccessToken, String qqExpireIn) {
        // The bind request needs all three values; the logout, the QQAsyncActivity launch and
        // clearing the first-binding flag happen even when one of them is missing.
        if (!TextUtils.isEmpty(qqAccessToken) && !TextUtils.isEmpty(qqExpireIn) && !TextUtils.isEmpty(qqOpenId)) {
            LogicServices.getInstance().getUserDataManager().bindingQQ(qqOpenId, qqAccessToken, CalroviaApplication.getAppChannel(), "unbind", CalroviaApplication.qqExpireTime, this);
        }
        QQUtil.getInstance().logout(this);
        Intent intent = new Intent();
        intent.putExtra("FIRST_BIND", false);
        intent.setClass(context, QQAsyncActivity.class);
        startActivity(intent);
        PreferenceUtil.putBoolean(context, LSConstant.getFirstQqBindingKey(), false);
    }

    @Override
    public void onQQBound(String date) {
        // Syncs only when an open id is stored, using qqFromSecond as the id.
        String qqBindInfo = PreferenceUtil.getStringOrDefault(context, LSConstant.getQqOpenIdKey(), "");
        if (!qqBindInfo.isEmpty()) {
            LogicServices.getInstance().getUserDataManager().syncQQdata(CalroviaApplication.getAppChannel(), qqFromSecond, "0", System.currentTimeMillis(), this);
        }

    }

    @Override
    public void onQQDataSynced(long data) {
        ToastUtils.showGlobalTipsToast(getResources().getString(R.string.sync_success));
        PreferenceUtil.putLong(context, LSConstant.getQqAsyncUpdateTimeKey(), data);
        // Clearing the static QQ fields empties qqFrom, so later onCreate and onNewIntent calls do
        // not run the sync again.
        QQUtil.qqFrom = null;
        QQUtil.qqOpenId = null;
        QQUtil.qqAccessToken = null;
        QQUtil.qqExpiresIn = null;
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Only this error code is handled: it logs out, zeroes the expiry and shows a tip. The
        // button refreshes whichever mine fragment page 3 holds, only if that fragment is attached
        // and resumed, and closes the dialog either way.
        if (errorCode == 5000001) {
            QQUtil.getInstance().logout(context);
            CalroviaApplication.qqExpireTime = 0;
            DialogHelper.getInstance().showTipDialog(context, getString(R.string.tip), getResources().getString(R.string.qq_sync_error_tips),
                    getResources().getString(R.string.dialog_qq_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fragments[3] != null && fragments[3].hasActivityAndView() && fragments[3].isPageResumed()) {
                                if (fragments[3] instanceof FragmentMine) {
                                    ((FragmentMine) fragments[3]).refreshQqBinding();
                                } else if (fragments[3] instanceof MineFragment) {
                                    ((MineFragment) fragments[3]).refreshQqBinding();
                                }
                            }
                            DialogHelper.getInstance().dismissDialog();
                        }
                    }, false);
        }
    }

    @Override
    public void onListLoaded(List<BusinessChallengeRecord> businessChallengeRecordList, List<ChallengeRecord> challengeRecordList, List<ChallengeRule> sportChallengeRuleList, List<ChallengeRule> dateChallengeRuleList) {
        // Only the sport challenge rules are marked as new; loading is recorded whatever the lists
        // hold.
        ChallengeNewFlags.markNewChallengeRules(sportChallengeRuleList);
        PreferenceUtils.markChallengeLoaded();
    }

    @Override
    public void onSettingsSaved(Integer mafStartMafValue, Integer mafEndMafValue, Integer mafType, Integer customStartIntervalValue, Integer customEndIntervalValue, Integer isFlag) {
        MAFCustomInterval interval = new MAFCustomInterval();
        int[] ints = HeartRateUtils.getLimit180Range();
        // A null or zero bound in either pair falls back to the first two entries of
        // getLimit180Range(), with MAF type 1 or custom flag 1. The pairs are checked separately:
        // a null MAF start with custom bounds 120 and 140 replaces only the MAF values and keeps
        // the custom ones.
        if (mafStartMafValue == null || mafEndMafValue == null || mafStartMafValue == 0 || mafEndMafValue == 0) {
            interval.setMafStartMafValue(ints[0]);
            interval.setMafEndMafValue(ints[1]);
            interval.setMafType(1);
        } else {
            interval.setMafStartMafValue(mafStartMafValue);
            interval.setMafEndMafValue(mafEndMafValue);
            interval.setMafType(mafType);
        }
        if (customStartIntervalValue == null || customEndIntervalValue == null || customStartIntervalValue == 0 || customEndIntervalValue == 0) {
            interval.setCustomStartIntervalValue(ints[0]);
            interval.setCustomEndIntervalValue(ints[1]);
            interval.setIsFlag(1);
        } else {
            interval.setCustomStartIntervalValue(customStartIntervalValue);
            interval.setCustomEndIntervalValue(customEndIntervalValue);
            interval.setIsFlag(isFlag);
        }
        // Saved for the logged-in user id, so each user keeps their own interval.
        interval.setUserId(CalroviaApplication.getLoginUserId2());
        MafIntervalStore.getInstance().saveInterval(this, interval);
    }

    @Override
    public void onSettingsFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onSportItemSelected(int type, int deviceState, SportItem item) {
        LogicServices.getInstance().getFileOperations().writeToFile(MainActivityNew.class.getSimpleName() + ",onReceiveTrackMode,state:" + deviceState + ",sportType:" + type);
        // Only sport types 1, 2 and 3 are handled. A deviceState of 0 prompts once: location off
        // gives the location tip, otherwise Bluetooth off gives the Bluetooth tip, and
        // trackModeHandled then blocks repeats until a non-zero state resets it. When both are on,
        // the flag stays false and the next 0 state is checked again.
        if (type == 1 || type == 2 || type == 3) {
            if (deviceState == 0) {
                if (trackModeHandled) return;
                if (!SystemUtil.isLocationEnabled(context)) {
                    trackModeHandled = true;
                    TrackMainActivity.startWithLocationTip(MainActivityNew.this);
                } else if (!SystemUtil.isBluetoothEnabled()) {
                    trackModeHandled = true;
                    TrackMainActivity.startWithBluetoothTip(MainActivityNew.this);
                }
            } else {
                trackModeHandled = false;
            }
        }
    }

    @Override
    public void onRedDotUpdated() {
        updateRedDot(3, "");
    }

    private void updateRedDot(int tab, String redUnique) {
        // Type 1 shows a plain dot, type 2 the count from its detail, and type 4 an image from the
        // detail content loaded on a TaskScheduler thread. Other types, a missing detail or no
        // shown red dot change nothing.
        RedDotBean shownRedDot = RedDotCache.findShownRedDot(redUnique);
        if (shownRedDot != null) {
            switch (shownRedDot.getRedDotType()) {
                case 1:
                    //小红点
                    setTabBadgeDot(tab, true);
                    break;
                case 2:
                    //数字红点
                    if (shownRedDot.getDetail() != null) {
                        setTabBadgeMessage(tab, shownRedDot.getDetail().getCount());
                    }
                    break;
                case 3:
                    shownRedDot.getDetail();
                    break;
                case 4:
                    //图片红点，在后台加载图片
                    if (shownRedDot.getDetail() != null) {
                        MainActivityNew host = this;
                        TaskScheduler.execute(() -> {
                            host.loadRedDotIcon(shownRedDot, tab);
                        });
                    }
                    break;
            }
        }
    }

    private void loadRedDotIcon(RedDotBean redDot, int tab) {
        try {
            // The URL is opened and the image decoded on the calling background thread; a
            // malformed URL or an I/O error is printed and leaves the badge as it was. Only
            // setting the badge is posted back to the UI thread.
            URL url = new URL(redDot.getDetail().getContent());
            Drawable image = Drawable.createFromStream(url.openStream(), "icon");
            MainActivityNew host = MainActivityNew.this;
            runOnUiThread(() -> {
                host.showTabIcon(tab, image);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTabIcon(int tab, Drawable image) {
        setTabBadgeExpand(tab, image);
    }

    @Override
    public void onBpMsgChanged() {
        // The flag is recomputed from the member manager's unread count on each call, so it
        // follows the current count rather than the event itself.
        if (LogicServices.getInstance().getMemberManager().getUnreadCount() > 0) {
            hasUnreadMessage = true;
        } else {
            hasUnreadMessage = false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMineTabDot();
            }
        });
    }


    @Override
    public void onMemberSaved(MemberBean bean) {

    }

    @Override
    public void onBpRecordReceived(BpRecord record) {

    }

    @Override
    public void onMemberDeleted(String memberId) {

    }

    @Override
    public void onResourceLoaded(Old2NewResource resource) {
        // A null resource changes nothing; each non-null part is handled on its own.
        if (resource == null) {
            return;
        }
        if (null != resource.home_suspension_window) {//悬浮窗
            showHomeResource(resource);
        }
        if (null != resource.home_tips) {//首页提示
            if (fragments[0] != null && fragments[0] instanceof HomeFragment) {
                ((HomeFragment) fragments[0]).setHomeStatus(resource);
            }
        }
        String formatCompactDate = TimeUtils.formatCompactDate(new Date());
        // The mine dot returns when no date is stored or the stored date differs from today; for
        // example a date stored yesterday shows it, a date stored today does not.
        if (null != resource.my_red_dot) {//“我的”提示点
            String sp = PreferenceUtil.getStringOrDefault(this, "is_show_my_red_dot", "");
            if (!TextUtils.isEmpty(sp)) {
                if (!formatCompactDate.equalsIgnoreCase(sp)) {
                    hasMineRedDot = true;
                    updateMineTabDot();
                }
            } else {
                hasMineRedDot = true;
                updateMineTabDot();
            }
        }
        if (null != resource.home_popup) {//首页弹窗
            // Today's date is passed on with the resource for the popup to use.
            LogicServices.getInstance().getHomeNotificationManager().showOld2NewPopup(context, resource, formatCompactDate);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IntDefAppTagSelect {

    }

    public static void navigateToTab(Context context, int tabIndex, int sportIndex) {
        // The values go under jumpKeyTab and jumpKeySport, the keys onNewIntent and showTab(2)
        // read back when the action reaches this activity.
        JumpAction jumpAction = new JumpAction("", context);
        jumpAction.putExtra(jumpKeyTab, (Object) tabIndex);
        jumpAction.putExtra(jumpKeySport, (Object) sportIndex);
        JumpActionManager.getInstance().execute(jumpAction);
    }

    @Override
    public void onUpdateError(String msg, int errorCode) {

    }

    @Override
    public void onQQDataSyncError(String msg, int errorCode) {

    }

    @Override
    public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Only a non-null update answer shows the banner; errors are ignored in onUpdateError.
        if (appUpdateInfo != null) {
            appUpdateInfo.getUpdatedType();
            LogicServices.getInstance().getHomeNotificationManager().showAppUpdateBanner(this, appUpdateInfo);
        }
    }

    public void showSportTip() {
        // The tip needs run data already received by the device manager and the tip not yet marked
        // shown; showTab(0) calls this on every visit to home.
        if (!LogicServices.getInstance().getDeviceManager().isReceivedAuthRunData()) {
            return;
        }
        if (PreferenceUtils.isSportTipShown()) {
            return;
        }
        LogicServices.getInstance().getHomeNotificationManager().showSportTipPageIfNeedBanner(this);
    }

    /**
     * Captured in onCreate before reportProcessStatus posts its task, so they describe the
     * services' state at launch.
     */
    private boolean isCoreServiceAlive;
    private boolean isDeviceServiceAlive;

    /**
     * 上报应用的保活情况
     */
    private void reportProcessStatus() {
        // Nothing happens once reporting is off. The posted task turns reporting off when
        // keep-alive is disabled or a report was already made; otherwise it sends process_total
        // plus one event per service that was alive. CoreService is started in both of those last
        // two cases, not when keep-alive is disabled.
        if (!PreferenceUtils.isProcessReportOn()) {
            return;
        }
        HandlerHolder.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!KeepAliveHelper.isKeepAliveEnabled()) {
                    PreferenceUtils.setProcessReportOn(false);
                    return;
                }
                if (!PreferenceUtils.isProcessReported()) {
                    addEventReport("process_total");
                    if (isCoreServiceAlive) {
                        addEventReport("process_alive");
                    }
                    if (isDeviceServiceAlive) {
                        addEventReport("process_device_alive");
                    }
                } else {
                    PreferenceUtils.setProcessReportOn(false);
                }
                CalroviaApplication.getInstance().startService(new Intent(CalroviaApplication.getInstance(), CoreService.class));
            }
        });
    }

    @Override
    protected int getContainerId() {
        return R.id.main_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is checked on its own, and PushActivityHelper and super always receive
        // the result afterwards. 1313 is the code requestBluetoothEnable uses, so turning
        // Bluetooth on calls onIndexChanged(12) on the home fragment.
        if (requestCode == 11101) {
            QQUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1313) {
            if (resultCode == RESULT_OK) {
                if (fragments[0] != null && fragments[0] instanceof HomeFragment) {
                    ((HomeFragment) fragments[0]).onIndexChanged(12);
                }
            }
        }
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            DialogHelper.getInstance().showQueuedDialog(
                    new DialogConfig.Builder(context)
                            .setTitle(getString(R.string.switch_phone_step))
                            .setMessage(getString(R.string.switch_phone_content))
                            .setConfirmText(getString(R.string.step_i_know_text)).build());
        }
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            // The returned member is added only when page 3 holds a FragmentMine; a MineFragment
            // there ignores it.
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberBean");
            if (fragments[3] instanceof FragmentMine) {
                FragmentMine mine = (FragmentMine) fragments[3];
                mine.addMember(memberBean);
            }
        }

        PushActivityHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);


        super.onActivityResult(requestCode, resultCode, data);

    }

    private void registerTrackModeObserver() {
        // Makes this activity the track-mode observer, so sport item changes reach
        // onSportItemSelected; unregisterTrackModeObserver removes it in onDestroy.
        LogicServices.getInstance().getDeviceManager().setTrackModeObserver(this);
    }

    private void unregisterTrackModeObserver() {
        LogicServices.getInstance().getDeviceManager().removeTrackModeObserver(this);

    }

    public void requestBluetoothEnable() {
        // Uses the system action that asks the user to turn Bluetooth on; the answer returns to
        // onActivityResult under code 1313.
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        startActivityForResult(intent, 1313);
    }

    @Override
    public void onDone() {
        // Records when the popup was shown and clears its pending flag.
        PreferenceUtils.setPopupShowTime(System.currentTimeMillis());//记录弹窗展示时间
        PreferenceUtils.setPopupPending(false);
    }



    private void initLayout() {
    }

    // TabBar 下标转为页面编号
    private int toTabIndex(int pagerIndex) {
        // Bar position to page number: 0 to 0, 1 to 2, 2 to 3, and any other position falls back
        // to 0.
        return pagerIndex == 1 ? 2 : pagerIndex == 2 ? 3 : 0;
    }

    // 页面编号转为 TabBar 下标，无对应时返回 -1
    private int toPagerIndex(int tabIndex) {
        // Page number to bar position: 0 to 0, 2 to 1, 3 to 2; page 1 and unknown numbers give -1,
        // which every caller treats as no tab.
        return tabIndex == 0 ? 0 : tabIndex == 2 ? 1 : tabIndex == 3 ? 2 : -1;
    }


    private void initOptional() {
    }

    void onResumeCheck() {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onQQBindError(String error, int errorCode) {

    }

    public boolean isLoveLinkUnread() {
        return hasLoveLinkUnread;
    }

    public boolean isRedPointShown() {
        return hasRedPoint;
    }

    public void loadHomeTabs() {
        // Only a HomeTabBean with a non-null item list updates the bar; any other answer leaves
        // the tabs built by initTabBar.
        LogicServices.getInstance().getHomeTabManager().getHomeTab(new HomeRequestAdapter() {
            @Override
            public void onRequestSuccess(String actionUrl, BaseBean data) {
                if (data != null) {
                    if (data instanceof HomeTabBean) {
                        HomeTabBean tabBean = (HomeTabBean) data;
                        if (tabBean.getItems() != null) {
                            TabDynamicCache.updateTabs(tabBar, tabBean.getItems());
                        }
                    }
                }
            }
        });//加载主页Tab
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isNet becomes true when any result is not granted, for example one denied out of two.
        // For request 1000 with every permission granted, or with an empty result array, onResume
        // is called directly to run the resume checks again.
        boolean isNet = false;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isNet = true;
                }
            }
        }
        if (requestCode == 1000 && !isNet) {
            onResume();
        }
    }

}
