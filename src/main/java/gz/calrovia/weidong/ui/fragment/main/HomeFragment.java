/*
 * Runs the home screen: a header with the user's avatar and name, a strip of device connection
 * icons, an optional floating image, and a pull-to-refresh list whose rows belong to singleton
 * managers for status, tips, data blocks, habit cards, health strategy and the exponent rows.
 * bindViews attaches those managers to the list and onDestroyView detaches them, while onResume
 * and onPause add and remove this fragment as an observer on device, health-record, notification
 * and membership services. Most data callbacks it receives only ask HomeDataBlockManager to reload
 * its blocks, so the list redraws from the services' latest state. Pull-to-refresh and the first
 * load lead into syncAllData, which always syncs sleep data but runs the other network syncs at
 * most once per twelve seconds, and only while online. Location results are written to
 * LocationStore, with province and city codes derived from the six-digit adCode.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovia.ble.DeviceConnectTimeManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.common.LocationStore;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.manager.SleepChangeListener;
import com.calrovia.component.sleep.manager.SleepResultGetListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightOperationCallback;
import com.calrovia.component.weightmanager.manager.WeightRecordObserver;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.activitys.manager.ActivityChangeObserver;
import gz.calrovia.weidong.logic.activitys.manager.ActivityListCallback;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.banner.manager.callback.CountCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.MessagesCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.MsgCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.ProgressCallback;
import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;
import gz.calrovia.weidong.logic.base.a.ErrorCallback;
import gz.calrovia.weidong.logic.device.DeviceItem;
import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;
import gz.calrovia.weidong.logic.device.manage.DeviceStatusListener;
import gz.calrovia.weidong.logic.device.manage.SyncDeviceObserver;
import gz.calrovia.weidong.logic.device.manage.IndexListener;
import gz.calrovia.weidong.logic.device.protocol.GetWeatherListCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramRefreshCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateCountListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateLoadCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStateObserver;
import gz.calrovia.weidong.logic.heartrate.manager.SilentHeartRateDayCallback;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.home.datablock.manager.HomeDataBlockManager;
import gz.calrovia.weidong.logic.home.formhabit.presenter.FormHabitPresenter;
import gz.calrovia.weidong.logic.home.healthstrategy.presenter.HealthStrategyClickHandler;
import gz.calrovia.weidong.logic.home.manager.HaiExponentManager;
import gz.calrovia.weidong.logic.location.LocationManager;
import gz.calrovia.weidong.logic.location.LocationObserver;
import gz.calrovia.weidong.logic.location.PageLoadListener;
import gz.calrovia.weidong.logic.location.PoiSearchCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.logic.member.manager.MemberChangeObserver;
import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;
import gz.calrovia.weidong.logic.ppg.callback.PpgListener;
import gz.calrovia.weidong.logic.ppg.callback.PpgRecordCallback;
import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.Refreshable;
import gz.calrovia.weidong.logic.sportitem.manager.RunRecordQueryCallback;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.manager.HourlyPedometerRecordsListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.logic.user.manager.UserCountCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.RecordChangeObserver;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.SyncRecordListener;
import gz.calrovia.weidong.ui.activity.device.DeviceStatusListActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.ui.activity.login.bean.SightseerBean;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.ui.activity.login.personalinfo.GenderAgeActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.main.bean.MsgDataBean;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthStrategyData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStatusData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStepData;
import gz.calrovia.weidong.ui.fragment.main.manager.HomeDataSyncManager;
import gz.calrovia.weidong.ui.fragment.main.manager.HomeStatusManager;
import gz.calrovia.weidong.ui.fragment.main.manager.HomeTipsManager;
import gz.calrovia.weidong.ui.view.home.DebouncedItemClickListener;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.ui.view.home.RefreshListener;
import gz.calrovia.weidong.ui.view.home.ThrottledViewActionListener;
import gz.calrovia.weidong.ui.view.home.healthstrategy.ImageActionListener;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerListener;
import gz.calrovia.weidong.ui.view.viewtracker.core.ViewTrackerManager;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.CommonDialog;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the long list of callback interfaces so that one object can be registered with every
 * service. Services add it in initViews2 (location, PPG, ECG) or in onResume (device, weight,
 * blood sugar, blood pressure, step, sleep, sport, activity, target, weather, notification,
 * exercise program and member). The location, PPG and ECG observers are removed in onDestroyView;
 * the rest are removed in onPause. Most success callbacks reduce to
 * HomeDataBlockManager.loadDataBlocks(), and many failure callbacks are left empty.
 */
public class HomeFragment extends BaseFragment implements SleepChangeListener, SleepResultGetListener,
        WeightOperationCallback, WeightRecordObserver, ActivityChangeObserver, ActivityListCallback,
        ProgressCallback, CountCallback, MessagesCallback, ErrorCallback, IndexListener, DeviceStatusListener,
        SyncDeviceObserver, GetWeatherListCallback, EcgSyncCallback, ProgramRefreshCallback, HeartRateCountListener, HeartRateLoadCallback, HeartRateStateObserver, HeartRateAnalysisSyncCallback, SilentHeartRateDayCallback, LocationObserver, PoiSearchCallback, MemberChangeObserver, PpgRecordCallback, PpgListener, RunRecordQueryCallback, Refreshable, StepRecordObserver, TargetStepCallback, UserCountCallback, RecordChangeObserver, gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.RecordChangeObserver, RefreshListener, ImageActionListener {
    /**
     * 首页加载监听器
     */
    private static PageLoadListener pageLoadListener;
    protected ImageView headerImage;
    protected ImageView moreImage;
    protected ImageView floatingWindowImage;
    protected TextView nameText;
    protected TextView addDeviceText;
    protected LinearLayout deviceContainer;
    protected RelativeLayout floatingWindowLayout;
    /**
     * 首页数据列表
     */
    protected HomeRefreshLayout homeRefreshLayout;
    /**
     * A new receiver is created on each onResume and unregistered in onPause, so this field always
     * holds the receiver from the latest registration.
     */
    protected BroadcastReceiver deviceStateReceiver;
    /**
     * Holds the HomeDataSyncManager singleton after init(this) in bindViews. The refresh callbacks
     * and the device-state receiver drive it through this field.
     */
    protected HomeDataSyncManager dataSyncManager;
    /**
     * Time in milliseconds of the last syncAllData pass that got past the network and throttle
     * checks. It starts at 0, so the first online call always runs.
     */
    public long lastSyncTime;
    /**
     * Static, so it stays set across fragment instances for the life of the process.
     * scheduleMainActivityCheck flips it to true the first time a device connects, and the
     * firmware check is posted only on that first call.
     */
    public static boolean mainActivityPrompted;
    private static final String TAG = "HomeFragment";
    /** Set once the main screen has checked the band's firmware in this run. */
    public static boolean firmwareChecked;
    /** true while the main screen is coming back from the background. */
    private boolean fromBackground;
    /**
     * Copied from the latest AMapLocation and passed to the POI searches. updateLocation declares
     * a local variable with the same name for the derived city code, which hides this field inside
     * that method.
     */
    private String cityCode;
    /**
     * Set in onLocationSuccess before any POI request is made. updateLocation reads it to look up
     * cached POI results, so it must be set before updateLocation runs.
     */
    private LatLonPoint latLonPoint;
    /**
     * Latest location fix. onHasMoreResults reuses it to finish updateLocation once a POI search
     * returns, and skips the update while it is still null.
     */
    private AMapLocation location;
    /**
     * Keeps a reference to the most recent dialog shown by onImageAction.
     */
    private ConfirmDialog confirmDialog;
    /**
     * 判断用户是否需要补全信息
     */
    private boolean needUserInfo = false;

    public void setFromBackground(boolean fromBackground) {
        this.fromBackground = fromBackground;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The listener is stored in a static field, so it is shared by all HomeFragment instances and
     * stays in place after this fragment is destroyed. updateLocation calls it with the result of
     * LocationStore.saveLocation.
     */
    public static void setPageLoadListener(PageLoadListener pageLoadListener) {
        HomeFragment.pageLoadListener = pageLoadListener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * 初始化控件
     *
     * @param rootView
     */
    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // Runs before the other view lookups and reads the header bar through getView(), not
        // through rootView.
        setupHeaderBar();
        headerImage = (ImageView) rootView.findViewById(R.id.iv_header);
        moreImage = (ImageView) rootView.findViewById(R.id.iv_more);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        floatingWindowLayout = (RelativeLayout) rootView.findViewById(R.id.ll_floating_window);
        floatingWindowImage = (ImageView) rootView.findViewById(R.id.iv_floating_window);
        addDeviceText = (TextView) rootView.findViewById(R.id.tv_add_device);
        // The header image, name and add-device text all use this fragment as their click
        // listener, so taps go to onClick(View) below.
        headerImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        addDeviceText.setOnClickListener(this);

        homeRefreshLayout = (HomeRefreshLayout) rootView.findViewById(R.id.hrl_home);
        // init(this) hands the singleton a reference to this fragment, and the returned manager is
        // kept in dataSyncManager. onDestroyView calls detach() and onDestroy calls onDestroy() on
        // the same singleton.
        dataSyncManager = HomeDataSyncManager.getInstance().init(this);
        HealthStrategyClickHandler.getInstance().setAdDialog(this);
        deviceContainer = (LinearLayout) rootView.findViewById(R.id.layout_device_container);
        moreImage.setOnClickListener(this);
        deviceContainer.setOnClickListener(this);
        // Pull gestures call back into onRefreshStart, onRefresh and onRefreshEnd on this
        // fragment.
        homeRefreshLayout.setOnHomeRefreshListener(this);
        homeRefreshLayout.addTouchListener(new DebouncedItemClickListener() {
            @Override
            public void onClickItem(BaseQuickAdapter adapter, View view, int position) {
                // Rows are looked up by adapter position, and a position with no row returns null
                // and is ignored.
                HomeAdapterData data = homeRefreshLayout.getItem(position);
                if (data == null) {
                    return;
                }
                // When isDebugBuild() is true, every row tap only shows the login prompt and
                // nothing else runs. The child-click and view-action handlers below and onClick
                // use the same gate.
                if (isDebugBuild()) {
                    LoginPrompt.showLoginPrompt(activity);
                    return;
                }
                Logger.infoJoined(data);
                // Sends each row type code to the manager that owns that kind of row. A code not
                // listed here hits the default branch and the tap does nothing.
                switch (data.getType()) {
                    case 1000: {
                        HomeStatusManager.getInstance().onHomeStatusClick(view, data);
                    }
                    break;
                    case 1002: {
                        HomeTipsManager.getInstance().onHomeTipsClick(view, data);
                    }
                    break;
                    case 1003: {
                        HomeDataBlockManager.getInstance().openRelationship(activity);
                    }
                    break;
                    case 1004: {
                        HomeDataBlockManager.getInstance().onStepClick(activity, (HomeStepData) data);
                    }
                    break;
                    case 1005: {
                        // needUserInfo is read from the "need-user-info" preference in onResume.
                        // While it is true, a data block whose URI contains "weight" opens the
                        // gender-and-age screen instead of the block's own target. For example,
                        // needUserInfo true plus a URI containing "weight" opens
                        // GenderAgeActivity; a URI without "weight" goes to onDataBlockClick.
                        if (needUserInfo && ((HomeDataBlockData) data).getUri().contains("weight")) {
                            startActivity(GenderAgeActivity.newIntent(activity));
                        } else {
                            HomeDataBlockManager.getInstance().onDataBlockClick(activity, (HomeDataBlockData) data);
                        }
                    }
                    break;
                    case 1006: {
                        HomeDataBlockManager.getInstance().onSortClick(activity);
                    }
                    break;
                    case 1010: {
                        HealthStrategyClickHandler.getInstance().onItemClick(activity, view, (HomeHealthStrategyData) data);
                    }
                    break;
                    case 1011: {
                        HaiExponentManager.getInstance().onItemClick(activity, data);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onChildClickItem(BaseQuickAdapter adapter, View view, int position) {
                HomeAdapterData data = homeRefreshLayout.getItem(position);
                if (data == null) {
                    return;
                }
                if (isDebugBuild()) {
                    LoginPrompt.showLoginPrompt(activity);
                    return;
                }
                if (data.getType() == 1002) {
                    HomeTipsManager.getInstance().onHomeTipsClick(view, data);
                }
            }
        });
        homeRefreshLayout.setHomeAdapterListener(new ThrottledViewActionListener() {
            @Override
            public void onViewAction(View childView, int twoBtStatus, int position) {
                HomeAdapterData data = homeRefreshLayout.getItem(position);
                if (data == null) {
                    return;
                }
                if (isDebugBuild()) {
                    LoginPrompt.showLoginPrompt(activity);
                    return;
                }
                if (data.getType() == 1007) {
                    FormHabitPresenter.getInstance().onCardClick(activity, twoBtStatus);
                }
            }
        });
        // These five managers keep a reference to homeRefreshLayout. onDestroyView detaches each
        // one, so that they stop writing into a list that has been destroyed.
        HaiExponentManager.getInstance().attach(homeRefreshLayout);
        HomeTipsManager.getInstance().init(activity).attach(homeRefreshLayout);
        HomeStatusManager.getInstance().init(activity).attach(homeRefreshLayout);
        HomeDataBlockManager.getInstance().setRefreshLayout(homeRefreshLayout);
        FormHabitPresenter.getInstance().setRefreshLayout(homeRefreshLayout);
        // The tracker reports exposures by string key. Keys are matched by prefix in this order,
        // and the first match returns, so a key with no listed prefix is ignored. None of the
        // listed prefixes is a prefix of another, so the order does not change which branch runs.
        ViewTrackerManager.getInstance().setTrackerListener(new ViewTrackerListener() {
            @Override
            public void onTrackEvent(HashMap<String, Object> outerParams, String trackKey, HashMap<String, Object> params, long burial, HashMap<String, Object> options) {
                if (trackKey == null) {
                    return;
                }
                if (trackKey.startsWith("home_data_block_header")) {
                    /**
                     * 健康栏目入口显示
                     */
                    HomeDataBlockManager.getInstance().onHealthColumnShown();
                    return;
                }
                if (trackKey.startsWith("home_data_block_banner")) {
                    /**
                     * 步行入口显示
                     */
                    HomeDataBlockManager.getInstance().onStepEntryShown();
                    return;
                }
                if (trackKey.startsWith("home_data_block_list")) {
                    // The tracker puts the exposed row's adapter position under this key, and -1
                    // means there is no position. Only an item that is a HomeDataBlockData reports
                    // its block type; any other row at that position is skipped.
                    int dataBlockTrackPosition = (Integer) params.get("home_data_block_banner_position");//获取指标位置
                    if (dataBlockTrackPosition != -1) {
                        HomeAdapterData item = homeRefreshLayout.getItem(dataBlockTrackPosition);
                        if (item instanceof HomeDataBlockData) {
                            HomeDataBlockManager.getInstance().onDataBlockEntryShown(((HomeDataBlockData) item).getDataBlockType());
                        }
                    }
                    return;
                }
                if (trackKey.startsWith("form_habit_header")) {
                    /**
                     * 锻炼习惯入口显示
                     */
                    FormHabitPresenter.getInstance().onColumnShow();
                    return;
                }
                if (trackKey.startsWith("form_habit_card")) {
                    /**
                     * 锻炼习惯card显示
                     */
                    Integer habitCardPosition = (Integer) params.get("form_habit_card_position");//获取习惯位置
                    // The exposed card's position comes from the tracker params and is unboxed
                    // before it is passed to the presenter.
                    FormHabitPresenter.getInstance().onCardExposed(habitCardPosition.intValue());
                    return;
                }
                // Health-strategy header and list exposures are recognized and consumed here, but
                // nothing is reported for them.
                if (trackKey.startsWith("health_strategy_header")) {
                    /**
                     * 健康攻略栏目显示
                     */
                    return;
                }
                if (trackKey.startsWith("health_strategy_list")) {
                    /**
                     * 健康攻略卡片曝光
                     */
                    return;
                }
                if (trackKey.startsWith("home_data_block_sort")) {
                    /**
                     * 首页排序显示
                     */
                    HomeDataBlockManager.getInstance().onSortEntryShown();
                    return;
                }
            }

            // This shorter overload without options has an empty body, so events delivered through
            // it produce no report.
            @Override
            public void onTrackEvent(HashMap<String, Object> outerParams, String trackKey, HashMap<String, Object> params) {

            }
        });
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews2() {
        // Cached data is loaded first so the list has content at once. The network refresh follows
        // only when a connection exists.
        refreshAllData();
        if (NetworkUtil.isNetworkConnected()) {
            refreshData();
        }
        HomeDataSyncManager.getInstance().resetTipsHelpCount();
        HomeDataSyncManager.getInstance().autoRequestOpenBluetooth();
        // Schedules a delayed report upload on the background handler. See scheduleUploadReport.
        scheduleUploadReport();
        // Copies the stored long under the key from LSConstant.getQqBindingTimeKey() into the
        // application's lastActiveTime, or 0 when nothing is stored.
        CalroviaApplication.lastActiveTime = PreferenceUtil.getLongOrDefault(getActivity(), LSConstant.getQqBindingTimeKey(), 0L);
        // These three observers live as long as the view, unlike the ones in onResume, and are
        // removed in onDestroyView.
        LogicServices.getInstance().getLocationManager().addLocationObserver(this);
        LogicServices.getInstance().getPpgManager().addObserver(this);
        LogicServices.getInstance().getEcgManager().addObserver(this);
        LogicServices.getInstance().getAerobicsManager().getFirstAerobicsRecord();
        // Asks the server for the step target only when no nonzero target is cached locally. See
        // loadTargetStep.
        loadTargetStep();
    }

    @Override
    public void onReady() {
        super.onReady();
        // Returns the list to its first row and resets the tips help count before a refresh
        // starts. The refresh is skipped if one is already running, so the current refresh is not
        // restarted.
        scrollToTop();
        HomeDataSyncManager.getInstance().resetTipsHelpCount();
        if (homeRefreshLayout != null && !homeRefreshLayout.isRefreshing()) {
            homeRefreshLayout.startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // UserManager.getInstance().getLoginUser(): 获取当前登录用户信息，若不空，表示已登录
        // UserManager.getInstance().getLoginUserId(): 获取当前登录的用户id,若不等于零，说明当前账号是登录状态的
        if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUserId() != 0 || isActivityGone() || LSConstant.registerFlag) {
            refreshUserInfo();
            // Receivers and observers are added here and removed in onPause, so each resume and
            // pause pair registers and unregisters once.
            registerDeviceListeners();
            postRefreshDevices();

            // "home_page" is the scene key handed to the tips manager for this screen.
            HomeTipsManager.getInstance().refreshHomeTips("home_page");

            registerObservers();
            // The big banner is only requested while the application reports it is running.
            if (CalroviaApplication.isAppRunning()) {
                LogicServices.getInstance().getHomeNotificationManager().getHomeBanner(HomeNotificationManager.TYPE_BIG_BANNER);
            }
            FormHabitPresenter.getInstance().refreshIfNeeded();
            needUserInfo = PreferenceUtil.getBooleanOrDefault(activity, "need-user-info", false);
        } else {
            // Starts the login screen built by LoginActivity.createIntentWithFlags with false and
            // true. This fragment's listeners are not registered on this path.
            startActivity(LoginActivity.createIntentWithFlags(getActivity(), false, true));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes registerDeviceListeners and registerObservers from onResume, so no callbacks
        // reach this fragment while it is paused.
        unregisterDeviceListeners();
        unregisterObservers();
    }

    @Override
    public void onVisibilityChanged(boolean paramBoolean) {
        super.onVisibilityChanged(paramBoolean);

        // Weather, banners and pedometer sync run each time the page becomes visible, not only on
        // the first show.
        if (paramBoolean) {
            loadWeatherList();//天气数据
            showHomeBanners();//顶部Banner和首页通知
            syncPedometerRecords();//同步步数活动记录
        }
    }

    @Override
    public void onDestroyView() {
        /**
         * 断开数据和View的联系
         */
        HaiExponentManager.getInstance().detach();
        HomeDataBlockManager.getInstance().detachRefreshLayout();
        FormHabitPresenter.getInstance().detach();
        HomeTipsManager.getInstance().detach();
        HomeStatusManager.getInstance().detach();

        HomeDataSyncManager.getInstance().detach();
        LogicServices.getInstance().getLocationManager().removerLocationObserver(this);
        LogicServices.getInstance().getPpgManager().removeObserver(this);
        LogicServices.getInstance().getEcgManager().removeObserver(this);
        // Clearing the tracker listener stops exposure events from reaching the inner listener,
        // which holds homeRefreshLayout.
        ViewTrackerManager.getInstance().setTrackerListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the sync manager's state when the fragment itself is destroyed; onDestroyView has
        // already detached it from the view.
        HomeDataSyncManager.getInstance().onDestroy();
        super.onDestroy();
    }


    /**
     * 显示首页悬浮窗
     *
     * @param old2NewResource 资源信息
     */
    public void showSuspensionWindow(Old2NewResource old2NewResource) {
        // A null resource hides the floating window, so callers pass null to remove it.
        if (old2NewResource == null) {
            floatingWindowLayout.setVisibility(View.GONE);
            return;
        }
        // A URL ending in ".gif" is loaded through Glide's asGif() so the animation plays. Any
        // other URL loads as a still image.
        if (old2NewResource.home_suspension_window.picUrl.endsWith(".gif")) {
            Glide.with(activity).asGif().load(old2NewResource.home_suspension_window.picUrl).into(floatingWindowImage);
        } else {
            Glide.with(activity).load(old2NewResource.home_suspension_window.picUrl).into(floatingWindowImage);
        }
        floatingWindowLayout.setVisibility(View.VISIBLE);

        // A click handler is attached only when jumpUrl is non-empty.
        if (!TextUtils.isEmpty(old2NewResource.home_suspension_window.jumpUrl)) {
            floatingWindowImage.setOnClickListener(view -> onSuspensionClick(old2NewResource, view));
        }
    }

    /**
     * 悬浮层点击事件
     *
     * @param old2NewResource 悬浮信息
     * @param view            悬浮按钮
     */
    private void onSuspensionClick(Old2NewResource old2NewResource, View view) {
        // Reports the click event, then opens jumpUrl in WebViewActivity with the flag true.
        EventReportUtils.reportEvent("homepageolduser_home_suspension_window_click");
        Intent intent = WebViewActivity.createIntent(activity, old2NewResource.home_suspension_window.jumpUrl, true);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Header, name and device taps follow the same isDebugBuild() gate as the list rows.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        // The avatar and the name share one branch, and so do the more icon and the device strip.
        // Each branch reports its own event before it opens its screen.
        switch (view.getId()) {
            case R.id.iv_header:
            case R.id.tv_name: {
                reportEvent("home_userid_click");
                startActivity(PersonalInfoActivity.newIntent(activity));
            }
            break;
            case R.id.iv_more:
            case R.id.layout_device_container: {
                reportEvent("home_equipment_click");
                startActivity(DeviceStatusListActivity.newIntent(activity));
            }
            break;
            case R.id.tv_add_device: {
                startActivity(DeviceConnectMenuActivity.newIntent(activity));
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public boolean onRefreshStart() {
        reportEvent("home_synchronism_pulldown");
        // The pull gesture is reported first. Whatever dataSyncManager.onRefreshStart() returns is
        // passed straight back to the refresh layout.
        return dataSyncManager.onRefreshStart();
    }

    @Override
    public void onRefresh() {
        // The manager's refresh runs first, then refreshData, which goes through the twelve-second
        // throttle in syncAllData.
        dataSyncManager.onRefresh();
        refreshData();
    }

    @Override
    public void onRefreshEnd() {
        dataSyncManager.onRefreshEnd();
    }

    private void refreshAllData() {
        // Runs the sync manager's refresh and reloads data blocks and habit cards from cache
        // without checking the network. initViews2 calls this before any network sync.
        dataSyncManager.onRefresh();
        HomeDataBlockManager.getInstance().loadCachedData();
        FormHabitPresenter.getInstance().loadCache2();
    }

    /**
     * 渲染首页
     */
    public void refreshData() {
        // Only delegates to syncAllData, so it follows the same offline and twelve-second rules.
        syncAllData();
    }

    private void refreshUserInfo() {
        User user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            // When the user has no head image, the placeholder is picked by gender: the female
            // icon for a female user, the male icon otherwise. Nothing changes if no user is
            // logged in.
            ImageUtils.displayWithPlaceholder2(user.getHeadImg(), headerImage, user.isFemale() ? R.mipmap.icon_female_1 : R.mipmap.icon_male_1);
            nameText.setText(user.getName());
        }
    }

    private void setupHeaderBar() {
        // Only on KitKat (API 19) and later, the bar_header view is resized to the status bar
        // height and colored white or dark depending on isStatusViewShowing().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View titleContainer = getView().findViewById(R.id.bar_header);
            if (isStatusViewShowing()) {
                titleContainer.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titleContainer.setBackgroundColor(getResources().getColor(R.color.black_title_state));
            }
            ViewGroup.LayoutParams params = titleContainer.getLayoutParams();
            params.height = DisplayUtils.getStatusBarHeight(getActivity());
            titleContainer.setLayoutParams(params);
        }
    }

    public void scrollToTop() {
        if (homeRefreshLayout != null) {
            // Does nothing before bindViews has set homeRefreshLayout.
            homeRefreshLayout.scrollToItem(0);
        }
    }

    /**
     * 刷新首页设备连接状态图标
     */
    private void postRefreshDevices() {
        // The device strip is rebuilt through postRunnable, so it runs on the view's message
        // queue. It is dropped when the activity is gone or the fragment has no view.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                refreshDevices();
            }
        });
    }

    private void refreshDevices() {
        // Clears the strip first, because this runs again on every state change and would
        // otherwise add icons twice. Devices are counted by kind, and each connected device can
        // claim that kind's single "connected" icon. A kind that has devices but no connected one
        // then gets a single "disconnected" icon. Example: two pedometers with one connected, plus
        // one scale that is not connected, show a connected pedometer icon followed by a
        // disconnected scale icon.
        deviceContainer.removeAllViews();
        if (UserManager.getInstance().getLoginUser() != null) {
            List<DeviceItem> items = new ArrayList<>();
            List<Device> devices = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
            if (devices != null && devices.size() > 0) {
                // Having at least one device removes the no-device tip from the list.
                HomeTipsManager.getInstance().removeNoDeviceTips();
                // A pedometer that isLsWatchDevice() is counted as wear. A device that is neither
                // pedometer nor weight is counted only when its product type code is "08"; any
                // other device gets no icon.
                int pedomerterCount = 0, manometerCount = 0, scaleCount = 0, wearCount = 0;
                for (Device device : devices) {
                    final DeviceItem item = new DeviceItem();
                    item.setDevice(device);
                    items.add(item);
                    if (device.isPedometer()) {
                        if (item.isLsWatchDevice()) {
                            ++wearCount;
                        } else {
                            ++pedomerterCount;
                        }
                    } else if (device.isWeight()) {
                        ++scaleCount;
                    } else {
                        String productType = device.getProductTypeCode();
                        if (productType.equals("08")) {
                            ++manometerCount;
                        }
                    }
                }

                // Each icon is a square of 35 dp with 8 dp of left padding, converted to pixels.
                final int height = CommonUtils.dp2pxSystem(35);
                final int padding = CommonUtils.dp2pxSystem(8);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
                // Sorting by DeviceItem's own ordering sets which device of a kind is seen first,
                // so it decides which one claims the connected icon and is saved as the last
                // connected device.
                Collections.sort(items);
                // One flag per kind makes sure a kind shows at most one connected icon, however
                // many of its devices are connected.
                boolean pedometerHasIcon = false, wearHasIcon = false, scaleHasIcon = false, manomterHasIcon = false;
                for (DeviceItem item : items) {
                    if (item.getDevice() != null) {
                        DeviceConnectState state = null;
                        // A live connection state is only read for Bluetooth devices, and only
                        // while Bluetooth is enabled. In every other case state stays null.
                        if (item.getDevice().isBluetooth() && BleDeviceManager.getInstance().isBleEnabled()) {
                            state = BleDeviceManager.getInstance().getConnectState(item.getDevice().getId());
                        }
                        // GPRS, Wi-Fi and isCommunicationType6 devices count as connected without
                        // a Bluetooth state; Bluetooth devices count only at CONNECTED_SUCCESS.
                        if ((state != null && state == DeviceConnectState.CONNECTED_SUCCESS)
                                || item.getDevice().isGprs() || item.getDevice().isWifi() || item.isCommunicationType6()) {
                            //上报蓝牙连接耗时
                            long scanTime = DeviceConnectTimeManager.getInstance().getScanTime(item.getDevice().getMac());
                            long connectTime = DeviceConnectTimeManager.getInstance().getEndConnectTime(item.getDevice().getMac());
                            long realConnectTime = DeviceConnectTimeManager.getInstance().getEndRealConnectTime(item.getDevice().getMac());
                            // The connect-time report is sent only when both a scan time and an
                            // end connect time are above zero. All values except real-connect-time
                            // are sent as strings.
                            if (scanTime > 0 && connectTime > 0) {
                                final Map<String, Object> params = new HashMap<>();
                                params.put("eventId", "ble-connect-time");
                                params.put("device-name", item.getDevice().getName());
                                params.put("connect-time", String.valueOf(connectTime));
                                params.put("real-connect-time", realConnectTime);
                                params.put("scan-time", String.valueOf(scanTime));
                                params.put("connect_count", String.valueOf(DeviceConnectTimeManager.getInstance().getCount(item.getDevice().getMac())));
                                reportEventWithCategory("ble-connect-time", "be", params);
                                Logger.info("BLE_CONNECT_TIME", params);
                            }
                            // Only the pedometer and wear branches record the device id as the
                            // last connected one. Scales and "08" devices get an icon without
                            // touching that preference.
                            if (pedomerterCount > 0 && !pedometerHasIcon && item.getDevice().isPedometer() && !item.isLsWatchDevice()) {
                                addDeviceIcon(deviceContainer, R.mipmap.ic_pedometer_connect, layoutParams, padding);
                                PreferenceUtils.setLastConnectedDeviceId(item.getDevice().getId());
                                pedometerHasIcon = true;
                            } else if (wearCount > 0 && !wearHasIcon && item.isLsWatchDevice()) {
                                addDeviceIcon(deviceContainer, R.mipmap.ic_watch_connect, layoutParams, padding);
                                PreferenceUtils.setLastConnectedDeviceId(item.getDevice().getId());
                                wearHasIcon = true;
                            } else if (scaleCount > 0 && !scaleHasIcon && item.getDevice().isWeight()) {
                                addDeviceIcon(deviceContainer, R.mipmap.ic_scale_connect, layoutParams, padding);
                                scaleHasIcon = true;
                            } else if (manometerCount > 0 && !manomterHasIcon && item.isProductType08()) {
                                addDeviceIcon(deviceContainer, R.mipmap.ic_manometer_connect, layoutParams, padding);
                                manomterHasIcon = true;
                            }
                        }
                    }
                }
                // Disconnected icons always come after the connected ones, in the fixed order
                // pedometer, wear, scale, manometer.
                if (pedomerterCount > 0 && !pedometerHasIcon) {
                    addDeviceIcon(deviceContainer, R.mipmap.ic_pedometer_disconnect, layoutParams, padding);
                }
                if (wearCount > 0 && !wearHasIcon) {
                    addDeviceIcon(deviceContainer, R.mipmap.ic_watch_disconnect, layoutParams, padding);
                }
                if (scaleCount > 0 && !scaleHasIcon) {
                    addDeviceIcon(deviceContainer, R.mipmap.ic_scale_disconnect, layoutParams, padding);
                }
                if (manometerCount > 0 && !manomterHasIcon) {
                    addDeviceIcon(deviceContainer, R.mipmap.ic_manometer_disconnect, layoutParams, padding);
                }
            }

            // The add-device text is shown when the user has no devices, or no login at all, and
            // hidden otherwise.
            setAddDeviceVisible(devices == null || devices.isEmpty());

        } else {
            setAddDeviceVisible(true);
        }
    }

    private void setAddDeviceVisible(boolean isVisible) {
        if (addDeviceText != null) {
            addDeviceText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void addDeviceIcon(LinearLayout mLLGallery, int imageId, LinearLayout.LayoutParams layoutParams, int padding) {
        // Without a container or context no icon is added.
        Context context = mLLGallery == null ? null : mLLGallery.getContext();
        if (context == null) {
            return;
        }
        ImageView imgView = new ImageView(context);
        // Only the left side is padded, which spaces the icons apart in the horizontal strip.
        imgView.setPadding(padding, 0, 0, 0);
        imgView.setImageDrawable(ContextCompat.getDrawable(mLLGallery.getContext(), imageId));
        mLLGallery.addView(imgView, layoutParams);
    }

    private void registerDeviceListeners() {
        // These three sport-device registrations are reversed in unregisterDeviceListeners.
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
        LogicServices.getInstance().getSportDeviceManager().addBluetoothStateChangedObserver(this);
        LogicServices.getInstance().getSportDeviceManager().registerDeviceStatusChange(this);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceActionConst.ACTION);

        // Each broadcast first schedules an icon refresh. If there is an active device, its state
        // is read from BleDeviceManager and, when that is null, from the intent's
        // "DEVICE_CONNECT_STATE" extra. When both are null, the method returns before
        // onDeviceConnectStateChangedByBroadcast. When there is no active device, that
        // notification still runs.
        deviceStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null && DeviceActionConst.ACTION.equals(intent.getAction())) {
                    postRefreshDevices();
                    DeviceConnectState connectState;
                    Device device = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
                    if (device != null) {
                        connectState = BleDeviceManager.getInstance().getConnectState(device.getId());
                        if (connectState == null) {
                            connectState = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                        }
                        if (connectState == null) {
                            return;
                        }

                        // Follow-up work that only a successful connection starts: the one-time
                        // firmware check, weather load, device target sync, heart-rate section
                        // setup and the device screen page update.
                        if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                            scheduleMainActivityCheck();
                            loadWeatherList();
                            syncDeviceTargetIfNeeded();
                            DeviceBusinessManager.getInstance().setHeartRateSection();
                            if (dataSyncManager != null) {
                                dataSyncManager.updateDeviceScreenPage();
                            }
                        }
                    }
                    if (dataSyncManager != null) {
                        dataSyncManager.onDeviceConnectStateChangedByBroadcast();
                    }
                }
            }
        };
        // Registration runs on the host activity. Any exception is printed, not rethrown, so a
        // failed registration leaves the page running without device broadcasts.
        try {
            getActivity().registerReceiver(deviceStateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void scheduleMainActivityCheck() {
        // The flag is static and is set before the runnable is posted, so the firmware check is
        // requested once per process even if the post is later dropped.
        if (mainActivityPrompted || isActivityGone()) {
            return;
        }
        mainActivityPrompted = true;
        postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs two seconds later, and only if the activity still exists and is not
                // finishing or destroyed. The host is cast to MainActivityNew directly.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    MainActivityNew activity = (MainActivityNew) getActivity();
                    activity.checkDeviceFirmware();
                }
            }
        }, 2000);
    }


    private void unregisterDeviceListeners() {
        // The platform throws IllegalArgumentException when the receiver is not registered, for
        // example if registration failed. The catch keeps onPause from crashing in that case.
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(deviceStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
        LogicServices.getInstance().getSportDeviceManager().removeBluetoothStateChangedObserver(this);
        LogicServices.getInstance().getSportDeviceManager().unregisterDeviceStatusChange(this);

    }

    public void refreshMainActivity() {
        // Unlike scheduleMainActivityCheck, this checks that the host is a MainActivityNew before
        // casting.
        if (getActivity() != null && getActivity() instanceof MainActivityNew) {
            MainActivityNew activity = (MainActivityNew) getActivity();
            activity.refreshHome();
        }
    }

    public void startRefresh() {
        if (homeRefreshLayout != null) {
            homeRefreshLayout.startRefresh();
        }
    }

    private void postRunnable(Runnable runnable) {
        // A zero-delay post. It is skipped when the activity is gone or the fragment has no view.
        if (isActivityGone()) {
            return;
        }
        if (getView() != null) {
            postRunnableDelayed(runnable, 0);
        }
    }

    private void postRunnableDelayed(Runnable runnable, int time) {
        if (isActivityGone()) {
            return;
        }
        if (getView() != null) {
            // The runnable is posted on the fragment's root view, so it runs on the UI thread
            // after the delay.
            getView().postDelayed(runnable, time);
        }
    }

    //region 海指数
    private void checkHaiExponent() {
        // Asks the server whether the exponent section is shown. The reply's data field must be
        // the string "true" before HaiExponentManager loads its home data.
        SimpleHttpManager.getInstance().getData("/hai_service/hai/getShow", null, null, new HttpResultCallback() {
            @Override
            public void onSuccess(int id, String msg, BaseBean bean) {
                // A response without raw data is ignored.
                if (bean.rawData == null) {
                    return;
                }
                try {
                    // A parse error is logged, and the section stays unchanged.
                    if (JSON.parseObject(bean.rawData.toString(), SightseerBean.class).getData().equals("true")) {
                        //显示海指数，请求海指数数据
                        HaiExponentManager.getInstance().getHomeData();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "onSuccess: " + e.getMessage());
                }
            }

            @Override
            public void onFail(int type, String msg) {
                Log.i(TAG, "onError(msg=" + msg + ",code=" + type + ")");
            }
        });
    }
    //endregion

    public void checkLocationPermission() {
        // Checks whether the device's location service is switched on, not a runtime permission.
        // The dialog appears only when it is off and the active device has a known state other
        // than CONNECTED_SUCCESS.
        if (!SystemUtil.isLocationServiceEnabled(CalroviaApplication.getInstance())) {
            Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
            if (device != null) {
                DeviceConnectState state = BleDeviceManager.getInstance().getConnectState(device.getId());
                if (state != null && state != DeviceConnectState.CONNECTED_SUCCESS) {
                    DialogHelper.getInstance().showBuiltDialog(new CommonDialog.Builder(activity).setTitle(getAppString(R.string.permissions_location_title))
                            .setMessage((CharSequence) getAppString(R.string.permissions_location_open)).setNegativeText(getAppString(R.string.permissions_cancel)).setPositiveText(getAppString(R.string.permissions_setting)).setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The positive button clears the helper's dialogs before it
                                    // opens the system settings screen.
                                    DialogHelper.getInstance().resetDialogs();
                                    SystemUtil.openSettings(getActivity());
                                }
                            }).build());
                }
            }
        }
    }

    private void syncDeviceTargetIfNeeded() {
        // The device target is pushed again after a reconnect only while the stored flag says it
        // has not been synced.
        if (!PreferenceUtils.isDeviceTargetSynced()) {
            Logger.info("set device target form device reconnect");
            LogicServices.getInstance().getSportDeviceManager().setDeviceTarget(true);
        }
    }

    public void loadWeatherList() {
        // With a view, the load is posted two seconds later and is dropped if the activity goes
        // away. Without a view it starts at once.
        if (getView() != null) {
            postRunnableDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceBusinessManager.getInstance().startLoadWeatherList();
                }
            }, 2 * 1000);
        } else {
            DeviceBusinessManager.getInstance().startLoadWeatherList();
        }
    }

    private void scheduleUploadReport() {
        // Runs ten seconds later on the application background handler, not on the view, so it
        // runs even if the fragment is gone by then.
        ApplicationHolder.getBackgroundHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogicServices.getInstance().getEventReportManager().uploadReport(100);
            }
        }, 10 * 1000);
    }

    private void showHomeBanners() {
        // Shows the top banner and then requests the home notification.
        LogicServices.getInstance().getHomeNotificationManager().showHomeBanner(getActivity());
        showNotification(null, null);
    }

    private void removeWeatherAndRefresh() {
        // Removes the weather notification and then redraws banners and notifications without it.
        LogicServices.getInstance().getHomeNotificationManager().removeWeatherNotification();
        showHomeBanners();
    }

    private void showNotification(String title, String content) {
        // The notification manager is called with null for both message fields, and this callback
        // does nothing with a loaded or an empty result.
        LogicServices.getInstance().getHomeNotificationManager().showHomeNotification(getActivity(), null, null, new MsgCallback() {
            @Override
            public void onMsgLoaded(String paramString, MsgDataBean paramMsgDataBean) {

            }

            @Override
            public void onMsgEmpty() {

            }
        });
    }

    //region LocationObserver
    @Override
    public void onLocationSuccess(AMapLocation paramAMapLocation) {
        // The fix is stored in this fragment's fields and pushed to the shared LocationManager
        // before any POI search, because updateLocation and the search callbacks read those
        // values.
        Logger.tag("home/refresh").infoJoined("onGetLocation  location: " + paramAMapLocation);
        location = paramAMapLocation;
        latLonPoint = new LatLonPoint(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude());
        cityCode = paramAMapLocation.getCityCode();

        LogicServices.getInstance().getLocationManager().setCurrentLocation(latLonPoint);
        LogicServices.getInstance().getLocationManager().setAMapLocation(paramAMapLocation);
        LogicServices.getInstance().getLocationManager().setCityCode(cityCode);

        // When the fix already has a city, it is saved at once. Otherwise a POI search is started
        // with this fragment as callback, and onHasMoreResults saves the location when the search
        // returns.
        if (!TextUtils.isEmpty(paramAMapLocation.getCity())) {
            updateLocation(paramAMapLocation);
        } else {
            LogicServices.getInstance().getLocationManager().requestPOIByLocation(latLonPoint, cityCode, this);
        }

        // A second POI search always runs, even when one was just started above. Its callback
        // copies the first result's city name and city code into the application-wide
        // currentPageName and previousUrl fields.
        LogicServices.getInstance().getLocationManager().setAdCode(paramAMapLocation.getAdCode());
        LogicServices.getInstance().getLocationManager().setProvince(paramAMapLocation.getProvince());
        LogicServices.getInstance().getLocationManager().requestPOIByLocation(latLonPoint, cityCode, new PoiSearchCallback() {
            @Override
            public void onHasMoreResults(boolean isSuccess) {
                List<PoiItem> list = LogicServices.getInstance().getLocationManager().loadPOIList(latLonPoint);
                if (list != null && !list.isEmpty()) {
                    CalroviaApplication.currentPageName = list.get(0).getCityName();
                    CalroviaApplication.previousUrl = list.get(0).getCityCode();
                }
            }

            @Override
            public void onSearchFailed(int i, String s) {
            }
        });
    }

    @Override
    public void onLocationFailure(int errCode, String errInfo) {
        // Failures are only logged, so the fields keep the previous fix.
        Logger.infoJoined("定位失败 onGetLocationFailed");
        Logger.tag("home/refresh").infoJoined("onGetLocationFailed errCode " + errCode + " errInfo: " + errInfo);
    }

    private void updateLocation(AMapLocation paramAMapLocation) {
        // Builds the record that is saved to LocationStore. The city falls back to a name derived
        // from province and adCode when the fix has none, and province and city codes come from
        // the adCode.
        if (paramAMapLocation == null) {
            return;
        }
        String city = paramAMapLocation.getCity();
        if (StringUtil.isEmpty(city)) {
            city = LocationManager.castCity(paramAMapLocation.getProvince(), paramAMapLocation.getAdCode());
        }

        String provinceCode = "";
        String cityCode = "";
        String adCode = paramAMapLocation.getAdCode();
        // Only a six-digit adCode is split; any other length leaves both codes empty. Example:
        // "123456" gives the province code "120000" and the city code "123400".
        if (!TextUtils.isEmpty(adCode) && adCode.length() == 6) {
            provinceCode = adCode.substring(0, 2) + "0000";
            cityCode = adCode.substring(0, 4) + "00";
        }

        String countryCode = paramAMapLocation.getCountry();
        // Cached POIs for the current point give the place title. The first entry is used, and the
        // title stays empty when there are none.
        List<PoiItem> list = LogicServices.getInstance().getLocationManager().loadPOIList(latLonPoint);

        String poiTitle = "";
        if (list != null && !list.isEmpty()) {
            poiTitle = list.get(0).getTitle();
        }
        // The district code is passed to both the empty-string slot and the final adCode slot. The
        // boolean result is forwarded to the static pageLoadListener when one is set.
        boolean bool = LocationStore.saveLocation(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude(), countryCode, "", paramAMapLocation.getProvince(), provinceCode, city, cityCode, poiTitle, paramAMapLocation.getAdCode());
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoaded(bool);
        }
    }
    //endregion

    //region PoiSearchCallback
    @Override
    public void onHasMoreResults(boolean isSuccess) {
        // Completes the save deferred by onLocationSuccess when the fix had no city name; nothing
        // happens before the first fix.
        if (location != null) {
            updateLocation(location);
        }
    }

    @Override
    public void onSearchFailed(int i, String s) {
        Logger.infoJoined("onRequestPOIFailed");
    }
    //endregion


    private void registerObservers() {
        // Registered on each resume and removed in unregisterObservers on pause.
        LogicServices.getInstance().getHeartRateNewManager().addHeartRateStateObserver(this);
        LogicServices.getInstance().getWeightManager().addWeightObserver(this);
        LogicServices.getInstance().getBloodSugarManager().addBsRecordChangeObserver(this);
        LogicServices.getInstance().getBloodPressureManager().addRecordChangeObserver(this);
        // Also asks for today's heart-rate analysis each time observers are registered.
        LogicServices.getInstance().getHeartRateNewManager().getTodayHeartRateAnalysisData(true);
        LogicServices.getInstance().getStepManagerBase().addStepRecordObserver(this);
        LogicServices.getInstance().getSleepManager().addSleepObserver(this);
        LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
        LogicServices.getInstance().getActivitysManager().addObserverActivityChange(this);
        LogicServices.getInstance().getUserManager().addTargetStepObserver(this);
        DeviceBusinessManager.getInstance().addGetWeatherListDelegate(this);
        LogicServices.getInstance().getHomeNotificationManager().addHomeNotificationObserver(this);
        LogicServices.getInstance().getHomeNotificationManager().addHighPriorityObserver(this);
        LogicServices.getInstance().getHomeNotificationManager().addOffLineObserver(this);
        LogicServices.getInstance().getExerciseProgramManager().addCurrentExerciseProgramUpdateObserver(this);
        LogicServices.getInstance().getMemberManager().addChangeObserver(this);
    }

    /**
     * Mirrors registerObservers. It also removes this fragment from getStepManager(), which
     * registerObservers never added it to.
     */
    private void unregisterObservers() {
        LogicServices.getInstance().getHeartRateNewManager().removeHeartRateStateObserver(this);
        LogicServices.getInstance().getWeightManager().removeWeightObserver(this);
        LogicServices.getInstance().getBloodSugarManager().removeBsRecordChangeObserver(this);
        LogicServices.getInstance().getBloodPressureManager().removeRecordChangeObserver(this);
        LogicServices.getInstance().getStepManagerBase().removeStepRecordObserver(this);
        LogicServices.getInstance().getStepManager().removeStepRecordObserver(this);
        LogicServices.getInstance().getSleepManager().removeSleepObserver(this);
        LogicServices.getInstance().getSportItemManager().removeSportItemObserver(this);
        LogicServices.getInstance().getActivitysManager().removeObserverActivityChange(this);
        LogicServices.getInstance().getUserManager().removeTargetStepObserver(this);
        DeviceBusinessManager.getInstance().removeGetWeatherListDelegate(this);
        LogicServices.getInstance().getHomeNotificationManager().removeHomeNotificationObserver(this);
        LogicServices.getInstance().getHomeNotificationManager().removeHighPriorityObserver(this);
        LogicServices.getInstance().getHomeNotificationManager().removeOffLineObserver(this);
        LogicServices.getInstance().getExerciseProgramManager().removeCurrentExerciseProgramUpdateObserver(this);
        LogicServices.getInstance().getMemberManager().removeChangeObserver(this);
    }


    /**
     * 蓝牙状态回调
     *
     * @param state
     */
    @Override
    public void onIndexChanged(int state) {
        // The device strip is refreshed for every Bluetooth state. State values 12 and 10 match
        // the platform's BluetoothAdapter.STATE_ON and STATE_OFF.
        postRefreshDevices();
        if (state == 12) {//蓝牙开启
            // A full refresh starts when Bluetooth turns on, but only while the page is resumed
            // and no refresh is already running.
            if (isPageResumed() && homeRefreshLayout != null && !homeRefreshLayout.isRefreshing()) {
                homeRefreshLayout.startRefresh();
            }
        } else if (state == 10) {//蓝牙关闭
            // A Bluetooth-off event is passed on only while a refresh is in progress, so the sync
            // manager can update the connection states during that refresh.
            if (dataSyncManager != null && homeRefreshLayout != null && homeRefreshLayout.isRefreshing()) {
                dataSyncManager.onBluetoothOff();//更新蓝牙关闭状态设备连接状态
            }
        }
    }

    @Override
    public void syncDeviceSucceed() {
        postRefreshDevices();
        MainActivityNew.refreshDeviceState();
    }

    @Override
    public void onStatusChanged(DeviceStatus arg0) {
        postRefreshDevices();
    }

    @Override
    public void refresh() {
        // Refreshable callback. Like most data callbacks below, it only reloads every data block
        // from the managers' current data.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onStepRecordChanged() {
        // A step change reloads only the step block, not the whole block list.
        HomeDataBlockManager.getInstance().loadDataBlockStep();
    }

    @Override
    public void onSleepChanged(List<SleepAnalysisResult> list) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onSyncFinished() {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onActivityChanged() {
        // Asks for the activity info to show, with this fragment as the callback;
        // onActivitiesLoaded receives the list.
        LogicServices.getInstance().getActivitysManager().getShowActivityInfo(this);

    }

    @Override
    public void onActivitiesLoaded(List<ActivityInfo> list) {

    }


    @Override
    public void onResultCode(int code) {
        // Any result code reloads the step block, whatever its value.
        HomeDataBlockManager.getInstance().loadDataBlockStep();
    }


    //首页广告,banner
    @Override
    public void onCountChanged(int paramInt) {
        // Routes the changed count by type: big banner counts redraw the banner, notification
        // counts request the notification, and ad-space counts do nothing.
        if (paramInt == HomeNotificationManager.TYPE_BIG_BANNER) {
            LogicServices.getInstance().getHomeNotificationManager().showHomeBanner(getActivity());
        } else if (paramInt == HomeNotificationManager.TYPE_NOTIFICATION) {
            showNotification(null, null);
        } else if (paramInt == HomeNotificationManager.TYPE_AD_SPACE) {

        }
    }

    @Override
    public void onCountFailed(int paramInt, String paramString) {

    }

    @Override
    public void onMessagesLoaded(List<HomeNotificationMsg> paramList) {
        // Each message whose id matches the banner's server id clears the big-banner flag,
        // dismisses the popup keyed by its server id, and shows the banner again.
        if (paramList != null && paramList.size() > 0) {
            for (HomeNotificationMsg msg : paramList) {
                msg.getId().equals(HomeNotificationManager.mNotificationUuid);
                if (msg.getId().equals(HomeNotificationManager.mBannerServerId)) {
                    HomeNotificationManager.isBigBannerShow = false;
                    LogicServices.getInstance().getHomeNotificationManager().dismissPopupWindow(String.valueOf(msg.getServerId()), false);
                    LogicServices.getInstance().getHomeNotificationManager().showHomeBanner(getActivity());
                }
            }

        }
    }

    @Override
    public void onRecordsReset() {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onRecordsReloaded() {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    /**
     * Blood sugar record changes; the BpRecord overload further down serves the blood pressure
     * observer. Both ignore the record itself and reload all blocks.
     */
    @Override
    public void onRecordChanged(String localId, BloodSugarRecord bsRecord) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onBpMsgChanged() {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onRecordChanged(String localId, BpRecord bpRecord) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    /**
     * Saving or deleting a member changes which data the blocks show, so both reload them.
     */
    @Override
    public void onMemberSaved(MemberBean memberBean) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onMemberDeleted(String memberId) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onBpRecordReceived(BpRecord bpRecord) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onComplete() {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onFinish() {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    public void syncAllData() {
        // Sleep data is pulled from the device manager on every call, before the offline and
        // throttle checks.
        LogicServices.getInstance().getSleepManager().syncSleepDataFromDeviceManager();
        if (!NetworkUtil.isNetworkConnected()) {
            return;
        }
        // The throttle uses the absolute time difference, so a clock moved backwards also counts
        // as recent. Example: with lastSyncTime at t, a call at t + 5 s returns early, while a
        // call at t + 13 s runs the full sync.
        if (Math.abs(System.currentTimeMillis() - lastSyncTime) <= 12 * 1000) {
            return;
        }
        // Each step below starts a sync whose results come back later through this fragment's
        // callbacks or the managers' own observers.
        HomeTipsManager.getInstance().updateTipsShowState();//检查提示
        checkHaiExponent();
        HomeDataBlockManager.getInstance().loadData();
        FormHabitPresenter.getInstance().refresh();
        if (CalroviaApplication.isAppRunning()) {
            LogicServices.getInstance().getValidSportManager().syncNewValidSportForService(this);
            LogicServices.getInstance().getValidSportManager().syncHistoryValidSportForService(this);
        }
        LogicServices.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        // The timestamp is set partway through, before device, run-record, weight and blood sugar
        // syncs start. Any call in the next twelve seconds skips all of them.
        lastSyncTime = System.currentTimeMillis();
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
        MainActivityNew.refreshDeviceState();
        LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
        LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
        LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
        // When the weight manager has no user, it is given one built from the logged-in user's
        // profile.
        if (LogicServices.getInstance().getWeightManager().getUser() == null) {
            if (UserManager.getInstance().isLogin()) {
                User user = UserManager.getInstance().getLoginUser();
                if (user != null) {

                    WeightUserInfo userInfo = new WeightUserInfo(user.getId(),
                            user.getClientId(),
                            user.getSex(),
                            user.getHeight(),
                            user.getWeight(),
                            user.getBirthday(),
                            user.getWaist(),
                            user.getAge());

                    LogicServices.getInstance().getWeightManager().resetUser(userInfo);
                }
            }

        }
        // The blood sugar sync listener ignores both outcomes; the home blocks update through the
        // record observer registered in onResume.
        LogicServices.getInstance().getBloodSugarManager().sync(CalroviaApplication.getLoginUserId2(), true, new SyncRecordListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<BloodSugarRecord> list) {

            }
        });
        // Both heart-rate requests pass this fragment as their listener.
        HeartRateNewManager.shareManager().getCustomMaxHeartRate(this);

        HeartRateNewManager.shareManager().getLastSilentHeartRate(System.currentTimeMillis(), this);
        // The valid-sport target syncs, like the valid-sport syncs above, only run while the
        // application reports it is running.
        if (CalroviaApplication.isAppRunning()) {
            LogicServices.getInstance().getValidSportManager().syncNewValidSportTargetForService(this);
            LogicServices.getInstance().getValidSportManager().syncHistoryValidSportTargetForService(this);
        }
        // Passing null means nothing here receives the unread counts.
        LogicServices.getInstance().getMemberManager().getUnreadCountList(null);
    }

    public void setHomeStatus(Old2NewResource old2NewResource) {
        // Copies the home_tips picture, text and jump URL into a status row for HomeStatusManager.
        HomeStatusData statusData = new HomeStatusData();
        statusData.iconUrl = old2NewResource.home_tips.picUrl;
        statusData.content = old2NewResource.home_tips.resourceText;
        statusData.jumpUrl = old2NewResource.home_tips.jumpUrl;
        HomeStatusManager.getInstance().setHomeStatusData(statusData);
    }

    public void syncPedometerRecords() {
        // Runs on the background thread. Pending local step records are uploaded first; the hourly
        // records are only synced when nothing is waiting, and the results are ignored.
        ApplicationHolder.postToBackground(new Runnable() {
            @Override
            public void run() {
                if (LogicServices.getInstance().getStepManager().hasNoUploadStep()) {
                    LogicServices.getInstance().getStepManager().uploadpedometerrecord();
                } else {
                    LogicServices.getInstance().getStepManager().syncLatestPedometerRecordsHourly(new HourlyPedometerRecordsListener() {
                        @Override
                        public void onQueryPedometerRecordsHourlySuccess(NewStepRecode arg0) {

                        }

                        @Override
                        public void onQueryPedometerRecordsHourlyFailed(String arg0, int arg1) {

                        }
                    });

                }
            }
        });
    }

    @Override
    public void onError(int type) {
        // ErrorCallback. Even an error reloads the blocks, so the list shows whatever data is
        // stored locally.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void save(PpgRecord record) {
        // A saved PPG record reloads every block, not only the PPG one.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onQuerySportItemRecordsHourlyFailed(String arg0, int arg1) {
    }

    @Override
    public void onQuerySportItemRecordsHourlySuccess(List<SportItem> arg0) {
        // A non-empty run-record result removes the weather notification and redraws banners and
        // the top notification. An empty or null list changes nothing.
        if (arg0 != null && arg0.size() > 0) {
            removeWeatherAndRefresh();
            //顶部消息
            showNotification(null, null);
        }
    }

    //region WeightOperationCallback
    @Override
    public void onAddWeightFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onAddWeightSucceed(WeightRecord weightRecord) {
        // A weight added on this device and a finished weight sync both reload the blocks; the
        // failure callbacks leave the screen unchanged.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void syncWeightFail(int errorCode, String errorMsg) {

    }

    @Override
    public void syncWeightSucceed(int paramInt) {
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }
    //endregion

    @Override
    public void onCount(int paramInt, Integer paramInteger) {

        // A non-null flag other than 1 stores flag 0 and paramInt as the custom maximum heart
        // rate. A null flag or 1 stores flag 1 and leaves the stored value as it was. Example:
        // onCount(180, 0) saves flag 0 and 180; onCount(180, 1) saves only flag 1.
        if (paramInteger != null && paramInteger.intValue() != 1) {
            MafIntervalStore.getInstance().putInt(getActivity(), MafIntervalStore.getCustomMaxHeartFlagKey(), 0);
            MafIntervalStore.getInstance().putInt(getActivity(), MafIntervalStore.getCustomMaxHeartKey(), paramInt);
        } else {
            MafIntervalStore.getInstance().putInt(getActivity(), MafIntervalStore.getCustomMaxHeartFlagKey(), 1);
        }
    }

    @Override
    public void onSyncHeartRateAnalysisFail(int paramInt, String paramString) {
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int paramInt1, int paramInt2) {
        // Resting and sport heart-rate analysis results both reload the blocks once they sync.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int paramInt, String paramString) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int paramInt1, int paramInt2) {
        HomeDataBlockManager.getInstance().loadDataBlocks();

    }

    @Override
    public void onLoadError(int paramInt, String paramString) {
    }

    @Override
    public void onLoadResult(boolean paramBoolean, List<HeartRateAnalysis> paramList) {
        // Loaded heart-rate analyses are not read here; the blocks reload from the manager.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onSyncStatisticsSilentHeartRateDayFail(int paramInt, String paramString) {

    }

    @Override
    public void onSyncStatisticsSilentHeartRateDaySuccess(int paramInt1, int paramInt2, List<StatisticsSilentHeartRateDay> paramList) {
        // The daily resting heart-rate statistics list is ignored; the blocks reload from stored
        // data.
        HomeDataBlockManager.getInstance().loadDataBlocks();

    }


    @Override
    public void OnGetSleepResultFail(int paramInt, String paramString) {

    }

    @Override
    public void OnGetSleepResultSucceed(SleepResultModule paramSleepResultModule) {
        // A fetched sleep result reloads the blocks; the module itself is not read.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onRecordsChanged(List<WeightRecord> list) {
        // Any change to the weight record list reloads all blocks.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onGetWeatherListFailed(String paramString, int paramInt) {
    }

    @Override
    public void onGetWeatherListSuccess(WeatherData paramWeatherData) {
    }

    public void onValuesReceived(int first, int second) {

    }

    @Override
    public void onErrorMessage(int paramInt, String paramString) {

    }

    private void loadTargetStep() {
        String targetKey = "TARGET_STEP";
        // The cached target sits under "TARGET_STEP" followed by the user id, for example
        // "TARGET_STEP42" for user 42, with default "0". It is parsed as a double and rounded, so
        // "8000.0" gives 8000, while "0.4" rounds to 0.
        long targetStep = Math.round(Double.parseDouble(PreferenceUtils.getString(targetKey + CalroviaApplication.getLoginUserId2(), "0")));
        // Only a zero target triggers the server request, whose result comes back through
        // onTargetStepLoaded or onGetTargetStepError.
        if (targetStep == 0L) {
            //从服务器获取
            LogicServices.getInstance().getUserManager().getTargetStep(CalroviaApplication.getLoginUserId2(), this);
        }

    }

    private void updateDeviceUserInfo() {
        // Sends the user's profile data to the connected sport device.
        LogicServices.getInstance().getSportDeviceManager().setDeviceUserInfo();
    }

    @Override
    public void onTargetStepSet(int type) {
        // After a new target is set, the user info is pushed to the device before the blocks
        // reload.
        updateDeviceUserInfo();
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onSetTargetStepError(int paramInt, String paramString) {

    }

    @Override
    public void onTargetStepLoaded(int paramInt1, int paramInt2, double paramDouble, double paramDouble1) {
        // A target loaded from the server reloads the blocks; the returned numbers are not read
        // here.
        HomeDataBlockManager.getInstance().loadDataBlocks();

    }

    @Override
    public void onGetTargetStepError(int paramInt, String paramString) {

    }

    @Override
    public void onHeartRateStateChanged() {
        // A change in heart-rate state reloads the blocks.
        HomeDataBlockManager.getInstance().loadDataBlocks();
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    public void onEnableChanged(boolean enabled) {
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onImageAction(String shareImage, final ImageActionListener.ActionCallback callback) {
        // The dialog is built on every call, so it shows this call's image text and runs this
        // call's callback.
        final ConfirmDialog dialog = ConfirmDialog.newInstance(shareImage, getResources().getString(R.string.cancel), getResources().getString(R.string.sure));
        // Only the confirm button has a listener, so the callback runs only on confirm, after the
        // dialog is dismissed. Cancel closes the dialog without calling it.
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                callback.onDone();
            }
        });
        // The dialog is shown through the child fragment manager, tagged with this class's simple
        // name.
        confirmDialog = dialog;
        confirmDialog.show(getChildFragmentManager(), HomeFragment.class.getSimpleName());
    }

    @Override
    public void onSyncStateChanged(EcgSyncState state) {
    }

    public void onDataReset() {
    }
}
