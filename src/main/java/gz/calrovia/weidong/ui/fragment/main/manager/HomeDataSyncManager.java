/*
 * Runs the home screen's pull-to-refresh as a chain of checks and device syncs, with the current
 * stage kept in type_refresh_step. onRefreshStart checks permissions, Bluetooth, location and
 * network. onRefresh then syncs pillow data and either reconnects the active band or goes straight
 * to the network stage. From a connected band the chain runs through a battery query, a network
 * check, a wait for the band's history data and a server upload. The sleep and step upload results
 * decide the message HomeRefreshLayout shows. Each timed step is a Runnable posted on the
 * fragment's view, so init(fragment) must run before a refresh, and detach() cancels pending steps
 * and unregisters the observers.
 */
package gz.calrovia.weidong.ui.fragment.main.manager;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.commonlogic.logicmanager.BaseLogicManager;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.sleep.manager.SleepOriginUploadListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.HistoryDataListener;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;
import gz.calrovia.weidong.logic.ppg.PpgManager;
import gz.calrovia.weidong.logic.step.manager.StepOriginUploadListener;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.device.DeviceConnectHelpActivity;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.ui.view.home.RefreshListener;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页 藍牙、網絡流程刷新數據管理者
 */

public class HomeDataSyncManager extends BaseLogicManager implements SleepOriginUploadListener, HistoryDataListener, StepOriginUploadListener, RefreshListener {

    /**
     * Shared instance created lazily by getInstance and cleared by onDestroy, so the next
     * getInstance after a destroy builds a fresh manager that needs init(fragment) again.
     */
    static HomeDataSyncManager manager;
    /**
     * Found by id in the fragment's view during init; every stop, state text and isRefreshing
     * check goes through it and does nothing while it is null.
     */
    protected HomeRefreshLayout mHomeRefreshLayout;
    /**
     * Cache of the login user's active device, reloaded on each isPedometerNull call; methods that
     * read it directly depend on an earlier isPedometerNull call having filled it.
     */
    protected Device mPedometer;
    /**
     * Log tag shared by every Logger call in the refresh flow.
     */
    public static final String LOG_PATH = "home/refresh";
    protected HomeFragment fragment;
    /**
     * Taken from the fragment's activity in init and used for permission requests, dialogs and
     * starting the help activity.
     */
    protected Context context;
    //RequestCode
    public static final int REQUEST_BLUETOOTH_PERMISSION = 1001;
    /**
     * Request codes passed with permission requests so the result can be matched to the check that
     * asked for it.
     */
    public static final int REQUEST_OPEN_BLUETOOTH = 1002;
    public static final int REQUEST_LOCATION_PERMISSION = 1003;
    public static final int REQUEST_OPEN_GPS = 1004;


    /**
     * Display delays in milliseconds handed to finishRefresh; stopRefresh(success, message)
     * defaults to TIME_WARING (1500 ms), while TIME_ERROR also scales the upload timeout (2500 × 8
     * = 20000 ms).
     */
    public static final int TIME_SUCCESS = 2500;
    public static final int TIME_WARING = 1500;
    public static final int TIME_ERROR = 2500;
    //timeout time
    public static final int TIMEOUT_DEVICE_RETRY_CONNECT = 20000;
    /**
     * Milliseconds to wait for the battery reply before deviceBatteryMonitorRunnable continues the
     * chain without it.
     */
    public static final int TIMEOUT_BATTERY_STATE_UPDATE = 5000;

    //是否刷新之前，設備是處於連接
    private boolean isConnectedBeforeRefresh = false;
    /**
     * Only ever switched from true to false, in execConnectDevice when the band is not yet
     * connected; nothing in this class reads it.
     */
    private boolean isFirstRefreshBleState = true;

    /**
     * 檢查藍牙狀態
     */
    private static final int TYPE_STEP_CHECK_BLE = 1;

    /**
     * 連接手環，連接時間為20s
     */
    private static final int TYPE_STEP_CONNECT_DEVICE = 2;

    /**
     * 提示用戶連接失敗原因
     */
    private static final int TYPE_STEP_CONNECT_DEVICE_FAIL = 3;

    /**
     * 檢測手環電量
     */
    private static final int TYPE_STEP_CHECK_BATTERY_STATE = 4;

    /**
     * 檢查網絡狀況
     */
    private static final int TYPE_STEP_CHECK_NET = 5;

    /**
     * receive step and sleep data state
     */
    private static final int TYPE_STEP_CHECK_DATA_RECEIVE = 6;


    /**
     * 检测服务器数据上传结果
     */
    private static final int TYPE_STEP_CHECK_SERVER = 7;
    /**
     * current the position step type,
     */
    private int type_refresh_step;

    /**
     * Static counter of connection timeouts in a row; showBleNotConnectDialog shows the help
     * dialog when it reaches 3, and dismissBleNotConnectDialog and resetTipsHelpCount reset it.
     */
    private static int tipsBleHelpCount = 0;

    /**
     * True only while a reconnect started by execConnectDevice is awaited, so connect broadcasts
     * outside a refresh do not trigger onRetryConnectSuccess.
     */
    private boolean isMonitorDeviceConnectState;
    /**
     * Upload results from the sleep and step observers; -1 means no result yet and is set when the
     * upload starts.
     */
    private int sleepSyncState, stepSyncState;

    /**
     * Kept so dismissBleNotConnectDialog can close the help dialog once the band connects.
     */
    private Dialog mBleNotConnectDialog;

    private HomeDataSyncManager() {
    }

    /**
     * Synchronized so two threads calling at once still share one instance.
     */
    public static synchronized HomeDataSyncManager getInstance() {
        if (manager == null) {
            manager = new HomeDataSyncManager();
        }
        return manager;
    }

    /**
     * Binds the manager to the home fragment and reads its context and refresh layout; returns
     * this so calls can be chained after getInstance.
     */
    public HomeDataSyncManager init(HomeFragment fragment) {
        this.fragment = fragment;
        init();
        return this;
    }

    /**
     * Requires the fragment's view to exist, since the layout is looked up in it.
     */
    private void init() {
        this.context = fragment.getActivity();
        mHomeRefreshLayout = (HomeRefreshLayout) fragment.getView().findViewById(R.id.hrl_home);
    }

    /**
     * Builds an instance already bound to a fragment by going through init(fragment).
     */
    private HomeDataSyncManager(HomeFragment fragment) {
        init(fragment);
    }

    /**
     * Drops the fragment and context references and the shared instance; pending runnables are not
     * removed here, so detach() handles that.
     */
    public void onDestroy() {
        if (context != null) {
            context = null;
        }
        if (fragment != null) {
            fragment = null;
        }
        manager = null;
    }

    /**
     * Unregisters the observers through refreshFinish and removes all four delayed runnables, so
     * no stage fires after the fragment leaves.
     */
    public void detach() {
        refreshFinish();
        removeDelayThread(mSyncDataTimeoutRunnable);
        removeDelayThread(deviceStateMonitorRunnable);
        removeDelayThread(deviceBatteryMonitorRunnable);
        removeDelayThread(mListenerHistoryDataNotifyRunnable);
    }


    /**
     * UI线程上运行
     *
     * @param runnable
     */
    private void execOnUiThread(Runnable runnable) {
        // Posts with no delay, which still defers the runnable until after the current call
        // returns.
        execOnUiThread(runnable, 0);
    }

    /**
     * Posts on the fragment's view, so the runnable runs on that view's thread; nothing is posted
     * once isDestroyed reports the fragment or its view gone.
     */
    private void execOnUiThread(Runnable runnable, int delayTime) {
        if (isDestroyed() || runnable == null) {
            return;
        }
        fragment.getView().postDelayed(runnable, delayTime);
    }

    /**
     * Callbacks can only be removed from the same view they were posted to, so this is skipped
     * when the fragment or view is already gone.
     */
    private void removeDelayThread(Runnable runnable) {
        if (fragment != null && fragment.getView() != null && runnable != null) {
            fragment.getView().removeCallbacks(runnable);
        }
    }

    /**
     * True when the fragment is released, its activity is gone, or it has no view; each posted
     * step depends on this guard.
     */
    protected boolean isDestroyed() {
        return fragment == null || fragment.isActivityGone() || fragment.getView() == null;
    }

    /**
     * Defers stopRefresh so an earlier state message stays visible for delayTime milliseconds.
     */
    private void stopRefreshDelay(final boolean success, final String message, int delayTime) {
        execOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRefresh(success, message);
            }
        }, delayTime);
    }

    /**
     * Uses TIME_WARING as how long finishRefresh keeps the result message.
     */
    private void stopRefresh(boolean success, String message) {
        stopRefresh(success, message, TIME_WARING);
    }

    private void stopRefresh(boolean success, String message, int delayTime) {
        Logger.tag(LOG_PATH).infoJoined("refresh stop");
        if (mHomeRefreshLayout != null) {
            mHomeRefreshLayout.finishRefresh(success, message, delayTime);
        }
    }

    /**
     * Ends the refresh as a success after delayTime milliseconds, whatever happened meanwhile;
     * used when there is no band whose data could be awaited.
     */
    private void setRefreshAutoStop(final int delayTime) {
        Logger.tag(LOG_PATH).infoJoined("refresh finish auto stop");
        execOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRefresh(true, getString(R.string.s_refresh_success));
            }
        }, delayTime);
    }

    /**
     * False when the layout is missing, so callers treat a detached manager as not refreshing.
     */
    private boolean isRefreshing() {
        return mHomeRefreshLayout != null && mHomeRefreshLayout.isRefreshing();
    }

    private void setRefreshState(String message) {
        if (mHomeRefreshLayout != null) {
            mHomeRefreshLayout.setRefreshState(message);
        }
    }

    /**
     * Changes the status text after a delay, so a message shown just before stays readable first.
     */
    private void setRefreshStateDelay(final String message, int delayTime) {
        execOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRefreshState(message);
            }
        }, delayTime);
    }

    /**
     * Reads strings from the application rather than the fragment, so it works after the fragment
     * is released.
     */
    private String getString(int resource) {
        return ApplicationHolder.getApplication().getString(resource);
    }

    public long getUserId() {
        return CalroviaApplication.getLoginUserId2();
    }

    /**
     * Returns null when no active device exists; isPedometerNull refreshes mPedometer first, so
     * the lookup uses the current device id.
     */
    public DeviceConnectState getDeviceConnectState() {
        if (!isPedometerNull()) {
            return BleDeviceManager.getInstance().getConnectState(mPedometer.getId());
        }
        return null;
    }

    /**
     * Has a side effect: each call reloads mPedometer from BleDeviceManager, so callers that read
     * mPedometer afterwards see the current active device.
     */
    public boolean isPedometerNull() {
        mPedometer = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        if (mPedometer == null) {
            Logger.tag(LOG_PATH).infoJoined("current device is null");
            return true;
        }
        return false;
    }

    /**
     * Treats a null and an empty list the same, so a user who is not logged in counts as having no
     * pillow.
     */
    public boolean isPillowNull() {
        List<Device> devices = getPillowDevice();
        if (devices == null || devices.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 是否绑定了手环或枕头
     *
     * @return
     */
    public boolean hasBindPedometerOrPillow() {
        // Scans every bound device for product type code "04" or "14" ("14" is also the code
        // getPillowDevice filters by); a null list, as for a user who is not logged in, yields
        // false.
        List<Device> devices = getDevices();
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device != null && ("04".equalsIgnoreCase(device.getProductTypeCode())
                        || "14".equalsIgnoreCase(device.getProductTypeCode()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null-safe: with no active device the state is null and the result is false.
     */
    public boolean isCurrentDeviceConnected() {
        DeviceConnectState connectState = getDeviceConnectState();
        return connectState != null && connectState == DeviceConnectState.CONNECTED_SUCCESS;
    }

    /**
     * Pre-checks before the refresh begins; each failed check stops the refresh with a message and
     * returns true, and returning false lets the refresh go on to onRefresh.
     */
    @Override
    public boolean onRefreshStart() {
        if (hasBindPedometerOrPillow()) {
            // The checks need the fragment and context, so the refresh fails at once when init has
            // not run or onDestroy already ran.
            if (fragment == null || context == null) {
                stopRefresh(false, "同步失败");
                return true;
            }
            // Marks the Bluetooth-check stage so that callbacks gated on later stages ignore
            // anything arriving now.
            type_refresh_step = TYPE_STEP_CHECK_BLE;
            // After each failed check, forceUiRefresh starts a new refresh when the network is up,
            // so the flow runs again once the user grants or enables what was missing.
            if (!PermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH)) {
                Logger.tag(LOG_PATH).infoJoined("lack bluetooth permission");
                stopRefresh(false, getString(R.string.s_lack_ble_permission));
                PermissionUtils.requestPermission(context, Manifest.permission.BLUETOOTH, REQUEST_BLUETOOTH_PERMISSION);
                forceUiRefresh();
                return true;
            }
            // Asks the system to enable Bluetooth through openBluetooth and fails this attempt.
            if (!BleDeviceManager.getInstance().isBleEnabled()) {
                Logger.tag(LOG_PATH).infoJoined("bluetooth is not open");
                stopRefresh(false, getString(R.string.device_ble_not_open));
                openBluetooth();
                forceUiRefresh();
                return true;
            }
            // Location permissions are required only when at least one device is bound; fine and
            // coarse are checked in turn, and each asks with REQUEST_LOCATION_PERMISSION.
            List<Device> devices = getDevices();
            if (devices != null && devices.size() > 0) {
                if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Logger.tag(LOG_PATH).infoJoined("lack location permission");
                    PermissionUtils.requestPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION_PERMISSION);
                    stopRefresh(false, getString(R.string.s_lack_loacation_permission));
                    forceUiRefresh();
                    return true;
                }
                if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Logger.tag(LOG_PATH).infoJoined("lack location permission");
                    PermissionUtils.requestPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_LOCATION_PERMISSION);
                    stopRefresh(false, getString(R.string.s_lack_loacation_permission));
                    forceUiRefresh();
                    return true;
                }
            }
            // Location services being off only blocks the refresh when the current band is not
            // already connected, since a connected band needs no scan.
            if (!CommonUtils.isLocationEnabled(context) && !isCurrentDeviceConnected()) {
                stopRefresh(false, getString(R.string.s_gps_not_open));
                Logger.tag(LOG_PATH).infoJoined("no open gps");
                delayOpenGpsSettings();
                forceUiRefresh();
                return true;
            }
            // A bound band whose connect state cannot be read fails the refresh here, because
            // execConnectDevice would otherwise do nothing for it.
            if (!isPedometerNull() && getDeviceConnectState() == null) {
                Logger.tag(LOG_PATH).infoJoined("can not get current device connect state");
                stopRefresh(false, getString(R.string.ble_connect_fail));
                forceUiRefresh();
                return true;
            }
        } else if (!NetworkUtil.isNetworkAvailable()) {
            // Reached only when no band or pillow is bound, where only the network matters.
            Logger.tag(LOG_PATH).infoJoined("no network");
            stopRefresh(false, getString(R.string.neterr_unopened), TIME_ERROR);
            return true;
        }
        // False means every check passed, or there is no bound band or pillow and the network is
        // up.
        return false;
    }

    /**
     * 下拉開始刷新
     */
    @Override
    public void onRefresh() {
        // Pillow sync is started first and runs alongside the band reconnect and the network
        // chain.
        syncPillowData();
        retryConnectDevice();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onRefreshEnd() {
    }

    //-----------------設備線上歷史數據監聽 start---------------------//

    private Runnable mListenerHistoryDataNotifyRunnable = new Runnable() {
        // Runs when history data from the band is complete or the 7000 ms wait has expired: it
        // enters the server stage, clears both results to -1, registers for upload callbacks,
        // uploads, and arms mSyncDataTimeoutRunnable for TIME_ERROR × 8 = 20000 ms.
        @Override
        public void run() {
            Logger.tag(LOG_PATH).infoJoined("receive history data finish, start upload data to service");
            //檢測服務器執行狀況
            type_refresh_step = TYPE_STEP_CHECK_SERVER;
            sleepSyncState = -1;
            stepSyncState = -1;
            LogWriter.writeLog("下拉刷新上报数据");
            Logger.tag(LOG_PATH).infoJoined("start upload origin data to server");
            LogicServices.getInstance().getSleepManager().addUploadOriginRecordObserver(HomeDataSyncManager.this);
            LogicServices.getInstance().getStepManager().addStepOriginUploadObserver(HomeDataSyncManager.this);
            uploadBleDataToService();
            execOnUiThread(mSyncDataTimeoutRunnable, TIME_ERROR * 8);
        }
    };

    /**
     * Acts only while refreshNetwork waits for history data; it cancels the pending 7000 ms wait
     * and runs the upload step at once, so the upload starts only once.
     */
    public void notificationHistoryDataFinish() {
        if (type_refresh_step != TYPE_STEP_CHECK_DATA_RECEIVE) {
            return;
        }
        Logger.tag(LOG_PATH).infoJoined("current history data receive complete by observer");
        removeDelayThread(mListenerHistoryDataNotifyRunnable);
        mListenerHistoryDataNotifyRunnable.run();
    }
    //-----------------設備線上歷史數據監聽 end---------------------//

    private Runnable mSyncDataTimeoutRunnable = new Runnable() {
        // Fires when both upload results have not arrived within 20000 ms; processingSyncDataState
        // then reports a timeout or error using whatever results have come in.
        @Override
        public void run() {
            Logger.tag(LOG_PATH).infoJoined("timeout on upload origin data to server by runnable");
            processingSyncDataState();
        }
    };
    //-----------------同步服务器数据监听 start---------------------//

    @Override
    public void onReceiveHistoryDataNotify(final HistoryDataNotify.HistoryDataState state) {
        // Only the END notification moves the flow on; START, SYNCING and null are ignored.
        if (state != null && HistoryDataNotify.HistoryDataState.END == state) {
            notificationHistoryDataFinish();
        }
    }

    /**
     * Results outside the server stage are ignored; a result is processed only when the step
     * result is also set, so whichever callback comes second finishes the refresh.
     */
    @Override
    public void onSleepOriginUploadState(int state) {
        if (type_refresh_step != TYPE_STEP_CHECK_SERVER) {
            Logger.tag(LOG_PATH).infoJoined("收到睡眠回调，但是当前不是正在上传数据中:" + type_refresh_step);
            return;
        }
        sleepSyncState = state;
        Logger.tag(LOG_PATH).infoJoined("下拉刷新睡眠回调：" + state);
        if (stepSyncState != -1) {
            processingSyncDataState();
        }
        LogWriter.writeLog("下拉刷睡眠回调：" + state);
    }

    /**
     * Mirror of the sleep callback: stores the step result and finishes only when the sleep result
     * is also set.
     */
    @Override
    public void onStepOriginUploadState(int state) {
        if (type_refresh_step != TYPE_STEP_CHECK_SERVER) {
            Logger.tag(LOG_PATH).infoJoined("收到步数回调，但是当前不是正在上传数据中:" + type_refresh_step);
            return;
        }
        stepSyncState = state;
        Logger.tag(LOG_PATH).infoJoined("下拉刷新步数回调：" + state);
        if (sleepSyncState != -1) {
            processingSyncDataState();
        }
        LogWriter.writeLog("下拉刷新步数回调：" + state);
    }

    //-----------------同步数据监听 end---------------------//
    //-----------------睡眠 start---------------------//
    private void syncPillowData() {
        // Delegates the pillow sync to the sleep manager; its outcome does not feed this refresh
        // chain.
        LogicServices.getInstance().getSleepManager().syncPillowData();
    }

    //-----------------網絡 start---------------------//

    private void retryConnectDevice() {
        // Without an active band there is no device data to wait for, so the flow skips straight
        // to the network check.
        if (!isPedometerNull()) {//重新连接
            execConnectDevice();
        } else {//没有绑定设备
            Logger.tag(LOG_PATH).infoJoined("no device, refresh network");
            refreshNetwork();
        }
    }

    //-----------------藍牙 start---------------------//

    public void execConnectDevice() {
        // Registers for history notifications before any data request so END cannot be missed; if
        // the connect state is null, the flow stops here with the observer still registered.
        isConnectedBeforeRefresh = false;
        if (isPedometerNull()) {
            return;
        }
        LogicServices.getInstance().getSportDeviceManager().addHistoryDataNotifyObserver(this);
        type_refresh_step = TYPE_STEP_CONNECT_DEVICE;
        DeviceConnectState connectState = getDeviceConnectState();
        if (connectState != null) {
            isMonitorDeviceConnectState = true;
            //设备已经链接成功
            if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                Logger.tag(LOG_PATH).infoJoined("current device is connected");
                isConnectedBeforeRefresh = true;
                isMonitorDeviceConnectState = false;
                updateDeviceBattery();
                getLsa6Data();
            } else {
                if (isFirstRefreshBleState) {
                    isFirstRefreshBleState = false;
                }
                Logger.tag(LOG_PATH).infoJoined("try to connect device");
                setRefreshState(getString(R.string.s_refresh_sync));
                if (connectState != DeviceConnectState.CONNECTING && connectState != DeviceConnectState.CONNECTED_GATT) {
                    BleDeviceManager.getInstance().reconnectDevice();
                }
                EventReportUtils.reportEventWithParams("band_manual_connecting", null);
                execOnUiThread(deviceStateMonitorRunnable, TIMEOUT_DEVICE_RETRY_CONNECT);
            }
        }
    }

    /**
     * Shared success path for the broadcast and the timeout check: stops monitoring, cancels the
     * 20000 ms timeout, then queries the battery and requests band data.
     */
    private void onRetryConnectSuccess() {
        Logger.tag(LOG_PATH).infoJoined("device retry connect success");
        isMonitorDeviceConnectState = false;
        removeDelayThread(deviceStateMonitorRunnable);
        setRefreshState(getString(R.string.s_refresh_sync));
        updateDeviceBattery();
        getLsa6Data();
    }

    /**
     * Any connect state change is handled the same as a success; the checks inside decide whether
     * it really connected.
     */
    public void onDeviceConnectStateChangedByBroadcast() {
        onDeviceConnectSuccessByBroadcast();
    }

    /**
     * Continues the refresh only while a reconnect is monitored and the band reports
     * CONNECTED_SUCCESS; the help dialog is dismissed on every call.
     */
    public void onDeviceConnectSuccessByBroadcast() {
        if (isMonitorDeviceConnectState && !isPedometerNull() && isCurrentDeviceConnected()) {
            onRetryConnectSuccess();
        }
        dismissBleNotConnectDialog();
    }

    /**
     * Runs the connection check at once instead of waiting out the 20000 ms, so a refresh with
     * Bluetooth turned off fails right away.
     */
    public void onBluetoothOff() {
        //如果蓝牙退出啦，则立即回调处理
        removeDelayThread(deviceStateMonitorRunnable);
        deviceStateMonitorRunnable.run();
    }

    /**
     * monitor device connect state runnable
     */
    private Runnable deviceStateMonitorRunnable = new Runnable() {
        // Checks the band one last time after the reconnect wait; if it is still not connected it
        // fails the refresh, still uploads the data held on the phone, and counts a failure for
        // the help dialog.
        @Override
        public void run() {
            isMonitorDeviceConnectState = false;
            if (isDestroyed()) {
                return;
            }
            if (!isPedometerNull()) {
                DeviceConnectState connectState = getDeviceConnectState();
                if (connectState != null && connectState.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
                    onRetryConnectSuccess();
                    return;
                }
            }
            type_refresh_step = TYPE_STEP_CONNECT_DEVICE_FAIL;
            Logger.tag(LOG_PATH).infoJoined("connect device 15s timeout ");
            if (isRefreshing()) {
                stopRefresh(false, getString(R.string.ble_connect_fail));
            }
            uploadBleDataToService();
            showBleNotConnectDialog();
        }
    };

    //-----------------check device battery state start---------------------//

    private Runnable deviceBatteryMonitorRunnable = new Runnable() {
        // The timeout passes state -1, so processBatteryState skips the low-battery check and just
        // continues to the network stage.
        @Override
        public void run() {
            Logger.tag(LOG_PATH).infoJoined("check device battery timeout");
            processBatteryState(-1, 100);
        }
    };

    /**
     * Only state 0 is checked for low battery; any other state goes straight to refreshNetwork.
     * For example, a MamboMid at software version 28 or later with battery 15 passes (needs more
     * than 10), an older one fails (needs more than 20), and any other type at 20 fails. A failure
     * uploads data and stops the refresh with a battery message, yet refreshNetwork still runs.
     */
    private void processBatteryState(int state, int battery) {
        if (isPedometerNull()) {
            return;
        }
        if (isRefreshing() && !isConnectedBeforeRefresh) {
            setRefreshState(getString(R.string.s_refresh_sync));
        }
        Logger.tag(LOG_PATH).infoJoined("check device battery is low power ?");
        if (state == 0) {
            boolean isSafeDevice = true;
            SaleType saleType = mPedometer.getSaleType();
            if (SaleType.MamboMid == saleType) {
                if (DeviceBindUtils.getSoftwareVersionNumber(mPedometer) >= 28) {
                    isSafeDevice = battery > 10;
                } else {
                    isSafeDevice = battery > 20;
                }
            } else {
                isSafeDevice = battery > 20;
            }
            if (!isSafeDevice) {
                uploadBleDataToService();
                if (SaleType.MamboHR == saleType) {
                    stopRefresh(false, getString(R.string.device_power_hr_tips), TIME_ERROR);
                } else {
                    stopRefresh(false, getString(R.string.device_power_tips), TIME_ERROR);
                }
                Logger.tag(LOG_PATH).infoJoined("current device battery low power!");
            }
            Logger.tag(LOG_PATH).infoJoined("current device battery is normal");
        }
        refreshNetwork();
    }
    //-----------------check device battery state end---------------------//

    private void refreshNetwork() {
        // Without network the refresh stops (500 ms later when the band is connected, so its
        // status can show first) and the observers are removed. Without a band it ends as a
        // success after 1000 to 2499 ms. Otherwise it waits 1000 ms and then either uploads at
        // once or waits up to 7000 ms for history data to finish.
        type_refresh_step = TYPE_STEP_CHECK_NET;
        if (!NetworkUtil.isNetworkAvailable()) {
            Logger.tag(LOG_PATH).infoJoined("current no network");
            stopRefreshDelay(false, getString(R.string.neterr_unopened), isCurrentDeviceConnected() ? 500 : 0);
            //防止失败的时候没有触发服务器回调
            refreshFinish();
            return;
        }
        if (isCurrentDeviceConnected()) {
            Logger.tag(LOG_PATH).infoJoined("receive history data, sync data start");
            setRefreshStateDelay(getString(R.string.s_refresh_sync), 500);
        } else {
            setRefreshState(getString(R.string.s_refresh_sync));
        }
        if (isPedometerNull()) {
            setRefreshAutoStop(1000 + new Random().nextInt(1500));
            uploadBleDataToService();
            refreshFinish();
            return;
        }
        type_refresh_step = TYPE_STEP_CHECK_DATA_RECEIVE;
        // 历史数据仍在接收时最多再等7s，否则直接同步服务
        execOnUiThread(new Runnable() {
            @Override
            public void run() {
                HistoryDataNotify.HistoryDataState state = LogicServices.getInstance().getSportDeviceManager().getLastHistoryDataState();
                if (state != HistoryDataNotify.HistoryDataState.START && state != HistoryDataNotify.HistoryDataState.SYNCING) {
                    Logger.tag(LOG_PATH).infoJoined("receive history data complete");
                    mListenerHistoryDataNotifyRunnable.run();
                } else {
                    Logger.tag(LOG_PATH).infoJoined("receive history data  state == " + state + " set listener wait " + 7000 / 1000 + "s");
                    execOnUiThread(mListenerHistoryDataNotifyRunnable, 7000);
                }
            }
        }, 1000);
    }

    /**
     * Hands every pending data set to the network manager for upload; results come back through
     * the sleep and step observers.
     */
    private void uploadBleDataToService() {
        LogicServices.getInstance().getNetWorkManager().uploadAllData();
    }

    /**
     * Unregisters all three observers so later notifications do not reach a finished refresh.
     */
    private void refreshFinish() {
        LogicServices.getInstance().getSportDeviceManager().removeHistoryDataNotifyObserver(this);
        LogicServices.getInstance().getSleepManager().removeUploadOriginRecordObserver(this);
        LogicServices.getInstance().getStepManager().removeStepOriginUploadObserver(this);
    }

    //-----------------網絡 end---------------------//
    //-----------------藍牙 end---------------------//
    //-----------------睡眠 end---------------------//
    //-----------------人體數據 start---------------------//

    private void updateDeviceBattery() {
        // Arms the 5000 ms fallback before asking the band, so a missing reply still moves the
        // flow on; a reply cancels the fallback and runs processBatteryState on the view's thread.
        if (isPedometerNull()) {
            return;
        }
        Logger.tag(LOG_PATH).infoJoined("check device battery state");
        type_refresh_step = TYPE_STEP_CHECK_BATTERY_STATE;
        execOnUiThread(deviceBatteryMonitorRunnable, TIMEOUT_BATTERY_STATE_UPDATE);
        LogicServices.getInstance().getSportDeviceManager().checkDeviceVoltageStatus(mPedometer.getId(), new IntResultCallback() {
            @Override
            public void onResult(final int battryState, final int battery) {
                execOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.tag(LOG_PATH).infoJoined("get device battery state: " + battryState + " battery: " + battery);
                        removeDelayThread(deviceBatteryMonitorRunnable);
                        processBatteryState(battryState, battery);
                    }
                });
            }
        });
    }

    /**
     * Fires the sport, sleep and ECG requests and the weather push together; none of them waits
     * for another.
     */
    private void getLsa6Data() {
        getAllSportData();
        getAllSleepData();
        syncEcg();
        loadWeatherToDevice();
    }

    /**
     * Skipped once the activity is gone, since the weather list is loaded through the fragment.
     */
    private void loadWeatherToDevice() {
        if (fragment != null && !fragment.isActivityGone()) {
            fragment.loadWeatherList();
        }
    }

    /**
     * 获取数据
     */
    public void getAllSportData() {
        // Uses mPedometer as it stands without reloading it, so a device id from the last
        // isPedometerNull call is used; a null device sends nothing.
        if (mPedometer == null) {
            return;
        }
        LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mPedometer.getId());
        DeviceSendCentre.getInstance().getAllSportData(deviceInfo, new RequestParsedCallback() {
            @Override
            public void onSuccess(Object o, LsDeviceInfo info) {
            }

            @Override
            public void onFail(int i) {
                PLogUtil.e("getAllSportData 发送错误，状态码 ========>" + i);
            }
        });
    }

    /**
     * 获取睡眠数据
     */
    public void getAllSleepData() {
        // Reloads the active device first, then asks the band for all sleep data; failures are
        // only logged with their status code.
        if (isPedometerNull()) {
            return;
        }
        LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mPedometer.getId());
        DeviceSendCentre.getInstance().getAllSleepData(deviceInfo, new RequestParsedCallback() {
            @Override
            public void onSuccess(Object o, LsDeviceInfo info) {
            }

            @Override
            public void onFail(int i) {
                PLogUtil.e("getAllSportData 发送错误，状态码 ========>" + i);
            }
        });
    }

    /**
     * Requests PPG data with code 0x42; both outcomes are ignored.
     */
    private void syncScatterDiagram() {
        LogicServices.getInstance().getPpgManager().getBleData(0x42, new PpgManager.PpgResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 同步心电数据
     */
    private void syncEcg() {
        // The PPG request in syncScatterDiagram is sent on every ECG state change and again on
        // finish, so it can go out more than once per sync.
        LogicServices.getInstance().getEcgManager().syncForBleEcg(new EcgSyncCallback() {
            @Override
            public void onSyncStateChanged(EcgSyncState state) {
                syncScatterDiagram();
            }

            @Override
            public void onFinish() {
                syncScatterDiagram();
            }

            @Override
            public void onProgress(int process, int total) {
            }
        });
    }
    //-----------------人體數據 end---------------------//

    //------------------------------藍牙邦定相關 start---------------------------------//

    /**
     * 沒打開就請求
     */
    public void autoRequestOpenBluetooth() {
        // Only prompts for Bluetooth when an active band exists.
        if (isPedometerNull()) {
            return;
        }
        if (!BleDeviceManager.getInstance().isBleEnabled()) {
            openBluetooth();
        }
    }

    /**
     * Does nothing once the fragment is gone, so a late request cannot start after the screen
     * closes.
     */
    private void openBluetooth() {
        if (isDestroyed()) {
            return;
        }
        BleDeviceManager.getInstance().enableBluetooth();
    }

    //------------------------------藍牙邦定相關 end---------------------------------//

    private void processingSyncDataState() {
        // Cancels the 20000 ms timeout first, so a second call cannot follow; results 1 and 4
        // count as success and 3 as a server error. For example, sleep 1 and step 4 succeed, sleep
        // 3 with step -1 is a server error, sleep 2 and step 2 is a network error, and both -1 is
        // a timeout.
        removeDelayThread(mSyncDataTimeoutRunnable);

        boolean isSleepSuccess = (sleepSyncState == 4 || sleepSyncState == 1);
        boolean isStepSuccess = (stepSyncState == 4 || stepSyncState == 1);
        boolean isServiceError = sleepSyncState == 3 || stepSyncState == 3;

        com.calrovia.common.Logger.debug("jordan ", "当前同步状态:sleepSyncState = " + sleepSyncState + " stepSyncState= " + stepSyncState);
        Logger.tag(LOG_PATH).infoJoined("upload origin data finish sleepSyncState is success= " + isSleepSuccess + " stepSyncState is success= " + isStepSuccess + " serviceState is error= " + isServiceError);
        if (isSleepSuccess && isStepSuccess) {
            Logger.tag(LOG_PATH).infoJoined("refresh success, all step is complete");
            stopRefresh(true, getString(R.string.s_refresh_success));
        } else if (isServiceError) {
            Logger.tag(LOG_PATH).infoJoined("refresh server error: sleepSyncState= " + sleepSyncState + " stepSyncState= " + stepSyncState);
            stopRefresh(false, getString(R.string.server_error_sync_data));
        } else if (sleepSyncState != -1 && stepSyncState != -1) {
            Logger.tag(LOG_PATH).infoJoined("refresh net error: sleepSyncState= " + sleepSyncState + " stepSyncState= " + stepSyncState);
            stopRefresh(false, getString(R.string.neterr_check_sync_data));
        } else {
            Logger.tag(LOG_PATH).infoJoined("refresh timeout: sleepSyncState= " + sleepSyncState + " stepSyncState= " + stepSyncState);
            stopRefresh(false, getString(R.string.upload_data_service_fail));
        }
        refreshFinish();
    }


    /**
     * Also resets the static failure counter, so a connection restarts the count toward the help
     * dialog.
     */
    public void dismissBleNotConnectDialog() {
        tipsBleHelpCount = 0;
        DialogHelper.dismissDialog(mBleNotConnectDialog);
        mBleNotConnectDialog = null;
    }

    public void resetTipsHelpCount() {
        tipsBleHelpCount = 0;
    }

    /**
     * Counts failures in a row: the first two do nothing, and the third shows the dialog when the
     * fragment is attached and resets the count to 0, so the dialog can appear again on the sixth.
     */
    private void showBleNotConnectDialog() {
        ++tipsBleHelpCount;
        Logger.tag(LOG_PATH).infoJoined("tipsBleHelpCount: " + tipsBleHelpCount);
        if (tipsBleHelpCount == 3) {
            if (fragment != null && fragment.isAdded() && context != null) {
                DialogHelper.getInstance().showLegacyTwoButtonDialog(
                        context,
                        getString(R.string.pedometer_connect_fail),
                        getString(R.string.pedometer_connect_fail_tip),
                        getString(R.string.view_help),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismissCurrentDialog();
                                if (context != null) {
                                    context.startActivity(new Intent(context, DeviceConnectHelpActivity.class));
                                }
                                LogicServices.getInstance().getEventReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "help_check_click", null, null, null, null);
                            }
                        },
                        getString(R.string.device_setting_closed),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismissCurrentDialog();
                                LogicServices.getInstance().getEventReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "help_close_click", null, null, null, null);
                            }
                        },
                        false);
                mBleNotConnectDialog = DialogHelper.getInstance().getDialog();
            }
            tipsBleHelpCount = 0;
        }
    }

    /**
     * Only turns band pages off: when the server config disables the 12-minute run or 6-minute
     * walk, any matching page the band has on is switched off. Without config both stay true and
     * nothing changes.
     */
    public void updateDeviceScreenPage() {
        AppConfigProperties appConfigProperties = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        boolean is12mintue = true;
        boolean is6min = true;
        if (appConfigProperties != null) {
            is12mintue = appConfigProperties.isRun12min();
            is6min = appConfigProperties.isWalk6min();
        }
        BloodSugarLogger.logMessage("蓝牙连接成功：updateDeviceScreenPage  " + is12mintue + "   " + is6min);
        //如果后台开关都开着则不需要去手环更新页数
        if (is12mintue && is6min) {
            return;
        }
        // Reads the active device without a null check, so this relies on a bound active device.
        String bleMac = BleDeviceManager.getInstance().getActiveDevice(getUserId()).getId();
        List<SreenContentInfo> screenContentInfoList = BleDeviceManager.getInstance().getScreenContents(bleMac);
        boolean needRefresh = false;
        // Collects changes in the same list that is sent back, so untouched pages keep their
        // state.
        for (SreenContentInfo sreenContentInfo : screenContentInfoList) {
            //12分钟跑
            if (sreenContentInfo.getType() == 0x19) {
                //手环开关打开,后台关闭则需要由打开变成关闭
                if (sreenContentInfo.isState() && !is12mintue) {
                    sreenContentInfo.setState(false);
                    needRefresh = true;
                }
                //6分钟走
            } else if (sreenContentInfo.getType() == 0x1A) {
                //手环开关打开,后台关闭则需要由打开变成关闭
                if (sreenContentInfo.isState() && !is6min) {
                    sreenContentInfo.setState(false);
                    needRefresh = true;
                }
            }
        }
        //需要刷新手环页面且手环已经链接
        if (needRefresh && BleDeviceManager.getInstance().getConnectState(bleMac) == DeviceConnectState.CONNECTED_SUCCESS) {
            // The change is sent only when a page changed and the band is connected; the result is
            // only logged.
            BleDeviceManager.getInstance().setScreenContent(bleMac, screenContentInfoList, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    BloodSugarLogger.logMessage("后台修改12分钟跑开关：onSuccess: ");
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    BloodSugarLogger.logMessage("后台修改12分钟跑开关：onFailed() called with: errorCode = [" + errorCode + "], msg = [" + message + "]");
                }
            });
        }
    }

    /**
     * Starts a new refresh only when the network is up, so the fragment retries the pre-checks.
     */
    private void forceUiRefresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (fragment != null) {
                fragment.startRefresh();
            }
        }
    }

    /**
     * Opens the system location settings from the fragment's activity while it still exists.
     */
    private void delayOpenGpsSettings() {
        if (fragment != null && !fragment.isActivityGone()) {
            gz.calrovia.weidong.utils.SystemUtil.openLocationSettings(fragment.getActivity());
        }
    }

    // ---------- 获取设备相关 start ----------
    public List<Device> getDevices() {
        // A user id of 0 or below counts as no logged-in user and yields null instead of a list.
        long userId = UserManager.getInstance().getLoginUserId();
        if (userId <= 0) {
            return null;
        }
        return BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
    }

    /**
     * Returns null for an empty product type or no devices, and otherwise a new list that may be
     * empty; codes are compared ignoring case.
     */
    public List<Device> filterDevices(String productType) {
        if (TextUtils.isEmpty(productType)) {
            return null;
        }
        List<Device> allDevices = getDevices();
        if (allDevices == null || allDevices.size() <= 0) {
            return null;
        }
        List<Device> resultDevices = new ArrayList<>();
        for (Device device : allDevices) {
            if (device != null && productType.equalsIgnoreCase(device.getProductTypeCode())) {
                resultDevices.add(device);
            }
        }
        return resultDevices;
    }

    /**
     * Pillows are identified by product type code "14".
     */
    public List<Device> getPillowDevice() {
        return filterDevices("14");
    }

}
