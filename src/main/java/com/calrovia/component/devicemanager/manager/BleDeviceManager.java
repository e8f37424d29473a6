/*
 * Acts as the app's single entry point to Bluetooth devices. It is a lazily created singleton that
 * wraps the SDK's LsBleManager and starts and stops its data receive service. It forwards binding,
 * upgrade, setting, sync and network work to the bind, upgrade, setting and net managers. The
 * devices handed to the SDK live in deviceInfoMap: search, pairing and restartDataReceive clear it
 * and stop receiving, while startDataReceiver rebuilds it from the stored devices and restarts the
 * service only when something changed. Most work is posted to TaskRunner, and many caller
 * callbacks arrive through TaskRunner's IO thread. The static init should run before getInstance
 * so the context and SDK log path exist, and startDeviceManager must have run for a delayed
 * service start to take effect.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnConnectExceptionListener;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.AerobicGPSStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.common.LogUtil;
import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.deviceconfig.manager.DeviceConfigManager;
import com.calrovia.component.deviceconfig.net.callback.ProductListCallback;
import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.callback.DeviceCallback;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.callback.DeviceListCallback;
import com.calrovia.component.devicemanager.callback.DeviceSearchCallback;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.DeviceStateCallback;
import com.calrovia.component.devicemanager.callback.FirmwareCheckCallback;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.callback.OtaCallback;
import com.calrovia.component.devicemanager.callback.SyncCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.callback.WifiConfigCallback;
import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRSection;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESportsInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NoDisturbModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.AerobicState;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.context.ContextHolder;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.alive.ScreenCallback;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.manager.message.AppMessageFilter;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.FirmwareCallback;
import com.calrovia.component.devicemanager.net.HistoryDevicesCallback;
import com.calrovia.component.devicemanager.net.LastTimeCallback;
import com.calrovia.component.devicemanager.net.SyncDownloadCallback;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.third.manager.ThirdDeviceManager;
import com.calrovia.component.devicemanager.util.AppInfo;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备管理入口
 */
public class BleDeviceManager {

    /**
     * Published through volatile so the double-checked locking in getInstance gives other threads
     * a fully constructed object, not one whose fields are still being set.
     */
    private static volatile BleDeviceManager instance;

    /**
     * Instance field initializers (bleManager, handler, deviceInfoMap, deviceStatusMap) run before
     * this body, so bleManager is already set when enableDebugLog checks it, and handler binds to
     * the looper of whichever thread first calls getInstance.
     */
    private BleDeviceManager() {
        enableDebugLog(true); //初始化开启日志
        // Uses the context stored by ContextHolder.init in the static init, so that init is
        // expected to have run before the first getInstance.
        bleManager.initialize(ContextHolder.getContext());
        bleManager.registerMessageService();
        // The same DeviceDataCallback is later given to the SDK in startBleService and
        // addMeasureDevice; giving it the dispatcher's internal listener is what routes SDK
        // measurements into DeviceDataDispatcher.
        dataCallback = new DeviceDataCallback();
        dataCallback.setMeasureListener(DeviceDataDispatcher.getInstance
                ().getInternalListener());

        // bleLogFilePath is only filled by the static init, so if getInstance runs first this
        // check fails and the SDK log file path is never set by this instance.
        if(!TextUtils.isEmpty(bleLogFilePath)){
            String userId=LSAccountManager.getInstance().getAccountInfo().getUserId();
            // The current account's user id is embedded as a label in the SDK log, which is why
            // the account must already be available when the singleton is built.
            bleManager.setBlelogFilePath(bleLogFilePath+"", "UserId["+userId+"]", AppInfo.getAppInfo());
        }
    }

    /**
     * Package-private so code in this package can clear it; while true the static init skips all
     * of its work.
     */
    static boolean initialized;

    /**
     * Set by the app from its debug mode.
     */
    public static boolean debugEnabled;

    /**
     * before use,you can call this function first
     */
    public static void init(Context context, String tag, String path) {
        // The whole block runs once per process; a later call with another context, tag or path is
        // ignored until initialized is cleared.
        if (!initialized) {
            ContextHolder.init(context);
            FileLogUtils.setLogDirectory(path);
            AppMessageFilter.getInstance().loadMessages();
            // Opening the database session is only a warm-up here; a failure is printed and
            // swallowed, and init still marks itself initialized.
            try {
                DeviceDbHelper.getDaoSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored before the singleton reads it in the constructor and reused by init(String)
            // when it re-runs this method.
            bleLogFilePath = path;
            initialized = true;
            DeviceConfigManager.getInstance().init(context);
            StepCounterManager.init(context);
        }
    }

    /**
     * Cache of the account's numeric user id: getUserId refreshes it from the account manager on
     * each call and stopDeviceManager resets it to 0.
     */
    private long userIdLong;

    /**
     * The unsynchronized check avoids taking the lock once the instance exists; the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static BleDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BleDeviceManager.class) {
                if (instance == null) {
                    instance = new BleDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives SDK data and connection events; its measure listener and connect listener are set
     * through setDataListener's dispatcher and setConnectStateListener.
     */
    private DeviceDataCallback dataCallback;
    /**
     * Loaded from storage on first use by getUserInfo and replaced by setUserInfo.
     */
    private DeviceUserInfo userInfo;
    /**
     * Devices handed to the SDK for data receive, keyed by device id. startDataReceiver swaps in a
     * whole new map, hence volatile, while search, pairing, restart and the weight-device handlers
     * clear or edit it in place.
     */
    private volatile Map<String, LsDeviceInfo> deviceInfoMap = new ConcurrentHashMap<>();

    /**
     * Log directory given to the static init; stays at its default until init runs.
     */
    static String bleLogFilePath = "";

    /**
     * 设置用户信息
     *
     * @param userInfo
     */
    public void setUserInfo(DeviceUserInfo userInfo) {
        // Kept in memory and persisted, so getUserInfo can reload it after the process restarts.
        this.userInfo = userInfo;
        DeviceManagerHelper.saveUserInfo(userInfo);
    }

    /** A new weight of the user: kept in the stored user info when it is the current user's. */
    public void updateWeight(long userId, double weight) {
        // getUserInfo may load from storage; when nothing is stored or the stored user is someone
        // else, the new weight is dropped.
        DeviceUserInfo info = getUserInfo();
        if (info == null || info.getUserId() != userId) return;
        info.setWeight(weight);
        setUserInfo(info);
    }

    public DeviceUserInfo getUserInfo() {
        // The stored value is loaded once and cached; callers such as updateWeight still check the
        // result for null.
        if (userInfo == null) userInfo = DeviceManagerHelper.loadUserInfo();
        return userInfo;
    }

    /**
     * 刷新蓝牙状态
     */
    public void refreshBleState() {
        // Runs on TaskRunner so the SDK refresh never blocks the caller's thread.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                bleManager.refreshBleState();
            }
        });

    }
    /**
     * While true, canStart refuses to start data receive; startDeviceManager resets it to false on
     * every start.
     */
    boolean upgrading = false;
    /**
     * Last GPS state reported to the SDK, kept by setPhoneState so repeated broadcasts with the
     * same value can be ignored.
     */
    private boolean gpsEnabled=false;

    /**
     * Set at once by startDeviceManager and cleared by stopDeviceManager; startBleService reads it
     * only when its delayed task runs, so a stop within that delay cancels a pending start.
     */
    private boolean deviceManagerStarted = false;

    /**
     * 启动设备管理
     */
    public void startDeviceManager() {
        // Each start begins a fresh start log, so the log only covers the latest start sequence.
        FileLogUtils.clearStartDeviceLog();
        FileLogUtils.writeStartDeviceLog("DeviceManager", "startDeviceManger", "\n-----------------startDeviceManger-----------------");
        // Set synchronously before the posted work, so a startBleService scheduled soon after
        // already sees the manager as started.
        deviceManagerStarted = true;
        upgrading = false;  //重置upgrading状态
        post(new Runnable() {
            @Override
            public void run() {
                // Without a logged-in account nothing is prepared or registered, but
                // deviceManagerStarted stays true.
                if (!LSAccountManager.getInstance().haslogin()) {
                    FileLogUtils.writeStartDeviceLog("DeviceManager", "startDeviceManger", "isLogin--false,");
                    return;
                }
                DeviceManagerHelper.prepare();
                FileLogUtils.writeStartDeviceLog("DeviceManager", "startDeviceManger", "isSupportBle--"
                        + isBleSupported());
                // The Bluetooth broadcast receiver and DeviceService are only started on phones
                // that report Bluetooth Low Energy support.
                if (isBleSupported()) {
                    Context context = ContextHolder.getContext();
                    bleManager.registerBluetoothBroadcastReceiver(context);
                    // Any exception from starting the service is ignored so the screen callback
                    // below is still notified.
                    try {
                        context.startService(new Intent(context, DeviceService.class));
                    } catch (Exception ignored) {
                    }
                    ScreenCallback.notifyListener();
                }
            }
        });
    }

    /**
     * Package-private read of the SDK's current mode, the same value pairDevice,
     * pairAndStartMeasuring and stopSearch test.
     */
    ManagerStatus getManagerStatus() {
        return bleManager.getLsBleManagerStatus();
    }

    /**
     * restart data receive
     *
     * @param tag
     */
    public void restartDataReceive(final String tag) {
        // Unlike startDataReceiver this always clears the map and stops the service before
        // checking canStart, so when a check fails, or no stored devices exist, receiving stays
        // stopped.
        FileLogUtils.writeStartDeviceLog("DeviceManager", "restartDataReceive,tag=" + tag);
        post(new Runnable() {
            @Override
            public void run() {
                deviceInfoMap.clear();
                stopDataReceive(tag + "-->restartDataReceive"); //结束服务
                if (canStart()) {
                    // Entries are copied into the existing map instead of replacing it, so the
                    // same map object keeps being used.
                    Map<String, LsDeviceInfo> map = DeviceManagerUtils.getDeviceInfoMap();
                    if (map != null && map.size() > 0) {
                        for (Map.Entry<String, LsDeviceInfo> entry : map.entrySet()) {
                            deviceInfoMap.put(entry.getKey(), entry.getValue());
                        }
                        // Hands the devices to the SDK before startBleService schedules the
                        // service start.
                        DeviceManagerUtils.syncDevices(bleManager); //加入对应设备给底层
                        startBleService(tag + "-->restartDataReceive"); //开启服务
                        FileLogUtils.writeStartDeviceLog("DeviceManager", "restartDataReceive,tag=" + tag, "startBleService--success");
                    } else {
                        FileLogUtils.writeStartDeviceLog("DeviceManager", "restartDataReceive,tag=" + tag, "deviceInfoMap--null");
                    }
                } else {
                    // Logs each condition of canStart separately so the failing one can be found
                    // in the start log.
                    FileLogUtils.writeStartDeviceLog("DeviceManager", "restartDataReceive,tag=" + tag, "canStart--false" +
                            ",isLogin:" + LSAccountManager.getInstance().haslogin() +
                            ",!isUpdating:" + !upgrading +
                            ",isSupportBle:" + isBleSupported() +
                            ",isBleEnable:" + isBleEnabled());
                }
            }
        });
    }

    /**
     * Registered directly on the SDK; this class keeps no reference to the listener.
     */
    public void setConnectExceptionListener(OnConnectExceptionListener listener) {
        bleManager.registerConnectExceptionListener(listener);
    }

    /**
     * Package-private; called after a server sync, an active-device change, stopSearch and
     * onActiveDeviceChanged. It only stops and restarts the service when the stored devices differ
     * from deviceInfoMap, so repeated calls with no change are cheap.
     */
    void startDataReceiver(final String tag) {
        FileLogUtils.writeStartDeviceLog("DeviceManager", "startDataReceiver,tag=" + tag);
        post(new Runnable() {
            @Override
            public void run() {
                if (canStart()) {
                    // 1、查找符合条件的设备
                    Map<String, LsDeviceInfo> newMap = DeviceManagerUtils.getDeviceInfoMap();
                    // No stored devices left: the map is cleared and receiving stopped, so no old
                    // device keeps receiving.
                    if (newMap == null || newMap.size() == 0) {
                        deviceInfoMap.clear();
                        stopDataReceive(tag + "-->startDataReceiver");
                        FileLogUtils.writeStartDeviceLog("DeviceManager", "startDataReceiver,tag=" + tag, "newMap--null");
                        return;
                    }
                    // 2、与原有的设备信息进行对比，没有变化时，不进行更新
                    boolean hasChange = DeviceManagerUtils.hasDeviceChanges(deviceInfoMap, newMap);
                    // Nothing changed: return without stopping, leaving the running service and
                    // current map untouched.
                    if (!hasChange) return;
                    // 3、停止服务
                    stopDataReceive(tag + "-->startDataReceiver");
                    // 4、保存设备信息
                    deviceInfoMap = new ConcurrentHashMap<>(newMap);
                    // 5、加入对应设备给底层
                    DeviceManagerUtils.syncDevices(bleManager);
                    // 6、重启服务
                    startBleService(tag + "-->startDataReceiver");
                    // Logged only after the delayed start was scheduled, not after the SDK service
                    // actually started.
                    FileLogUtils.writeStartDeviceLog("DeviceManager", "startDataReceiver,tag=" + tag, "startBleService--success");
                } else {
                    // Same diagnostic as restartDataReceive, carrying that method's label in the
                    // log.
                    FileLogUtils.writeStartDeviceLog("DeviceManager", "restartDataReceive,tag=" + tag, "canStart--false" +
                            ",isLogin:" + LSAccountManager.getInstance().haslogin() +
                            ",!isUpdating:" + !upgrading +
                            ",isSupportBle:" + isBleSupported() +
                            ",isBleEnable:" + isBleEnabled());
                }
            }
        });
    }

    /**
     * All four must hold: a logged-in account, no upgrade in progress, BLE hardware, and Bluetooth
     * switched on. Example: during an upgrade upgrading is true, so false is returned even with
     * Bluetooth on and a user logged in.
     */
    private boolean canStart() {
        return LSAccountManager.getInstance().haslogin() && !upgrading && isBleSupported() && isBleEnabled();
    }

    /**
     * Turns on the stored service flag, starts the phone step counter with the same measure
     * listener that SDK data uses, then starts DeviceService; a failed service start is swallowed.
     */
    public void startStepCounter() {
        Context context = ContextHolder.getContext();
        DeviceManagerHelper.setServiceEnabled(true);
        TodayStepCounter.getInstance().start(context, dataCallback.getMeasureListener());
        try {
            context.startService(new Intent(context, DeviceService.class));
        } catch (Exception e) {

        }
    }

    /**
     * start data receive service
     */
    private void startBleService(final String tag) {
        // Scheduled rather than run now; the 500 ms delay gives the stop and syncDevices steps
        // that precede it time to take effect in the SDK.
        FileLogUtils.writeStartDeviceLog("DeviceManager", "startBleService,tag=" + tag);
        TaskRunner.executeDelayed(new Runnable() {
            @Override
            public void run() {
                // deviceManagerStarted is read when the delayed task runs, so stopDeviceManager
                // within the 500 ms prevents the start.
                if (deviceManagerStarted) {
                    logDeviceManager(tag + "-->startBleService()");
                    // SDK data goes to dataCallback, and the third-party device map is rebuilt
                    // alongside so both device families restart together.
                    bleManager.startDataReceiveService(dataCallback);
                    ThirdDeviceManager.getInstance().rebuildDeviceMap();
                } else {
                    FileLogUtils.writeStartDeviceLog("DeviceManager", "startBleService,tag=" + tag, "isStartDeviceManager=false");
                }
                // Message filters are registered whether or not the service was started.
                AppMessageFilter.getInstance().registerAllFilters();
            }
        }, 500);
    }

    /**
     * stop device manager
     */
    public void stopDeviceManager() {
        // Cleared at once, before the posted stop, so a startBleService still waiting on its delay
        // sees false.
        deviceManagerStarted = false;
        FileLogUtils.writeStartDeviceLog("DeviceManager", "stopDeviceManger");
        post(new Runnable() {
            @Override
            public void run() {
                // Dropping the cached id makes the next getUserId read the account again.
                userIdLong = 0;
                stopDataReceive("stopDeviceManger");
                try {
                    // Any exception from unregistering is ignored, so the stop completes even when
                    // startDeviceManager never registered the receiver.
                    bleManager.unregisterBluetoothBroadcastReceiver();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * add other devices
     *
     * @param deviceInfo
     */
    public void addMeasureDevice(Device deviceInfo) {
        // Sets the receive callback first so data from the added device reaches dataCallback; the
        // device is not put in deviceInfoMap, so startDataReceiver does not track it.
        bleManager.setReceiveDataCallback(dataCallback);
        LsDeviceInfo lsDeviceInfo = ObjectConvertTools.toLsDeviceInfo(deviceInfo);
        bleManager.addMeasureDevice(lsDeviceInfo);
    }

    /**
     * delete others devices
     *
     * @param deviceInfo
     */
    public boolean removeMeasureDevice(Device deviceInfo) {
        // The conversion is only used to get the broadcast id; the SDK's result tells whether a
        // device with that id was removed.
        LsDeviceInfo lsDeviceInfo = ObjectConvertTools.toLsDeviceInfo(deviceInfo);
        return bleManager.deleteMeasureDevice(lsDeviceInfo.getBroadcastID());
    }


    /**
     * Package-private; returns the SDK's stop result, or false when no SDK manager exists.
     */
    boolean stopDataReceive(String tag) {
        FileLogUtils.writeStartDeviceLog("DeviceManager", "stopDataReceive,tag=" + tag);
        if (bleManager != null) {
            logDeviceManager(tag + "-->stopDataReceive()");
            boolean result = bleManager.stopDataReceiveService();
            // Clearing the measure device and third-party devices means a later start needs
            // syncDevices and rebuildDeviceMap to hand them back.
            bleManager.setMeasureDevice(null);  // 清除测量设备
            ThirdDeviceManager.getInstance().clearDevices();
            return result;
        }
        return false;
    }

    /**
     * Refreshes userIdLong on every call, so callers always get the account's current id rather
     * than a stale cache.
     */
    protected long getUserId() {
        userIdLong = LSAccountManager.getInstance().getUserIdWithLong();
        return userIdLong;
    }

    /**
     * The SDK singleton; all Bluetooth work in this class goes through it.
     */
    private LsBleManager bleManager = LsBleManager.getInstance();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the looper of the constructing thread and used only to delay weightRemoveTask.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * 查询设备是否支持ble
     */
    public boolean isBleSupported() {
        // Asked of the SDK on every call, not cached.
        return bleManager.isSupportLowEnergy();
    }

    /**
     * 查询手机的蓝牙是否打开
     */
    public boolean isBleEnabled() {
        // Asked of the SDK each time, so it reflects the switch state at the moment of the call.
        return bleManager.isOpenBluetooth();
    }

    /**
     * The default adapter is fetched once and cached; on a phone without Bluetooth it stays null
     * and is fetched again next time.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter;
    }

    /**
     * 打开蓝牙
     *
     * @return
     */
    public boolean enableBluetooth() {
        // Any exception, including one from a missing adapter, gives false instead of propagating.
        try {
            BluetoothAdapter adapter = getBluetoothAdapter();
            return adapter.enable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void disableBluetooth() {
        try {
            BluetoothAdapter adapter = getBluetoothAdapter();
            // The adapter's result is not returned; the log entry is written only if disable did
            // not throw.
            adapter.disable();
            logDeviceManager("disableBluetooth");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region: 搜索相关

    public void searchDevices(DisplayProduct product, DeviceSearchCallback callback) {
        // The map is cleared and receiving stopped before searching; because the map is now empty,
        // a later startDataReceiver compares the stored devices against an empty map.
        deviceInfoMap.clear();
        stopDataReceive("search Device");
        DeviceBindManager.getInstance().searchDevices(product, callback);
    }

    public void loadProductList(ProductListCallback callback) {
        // Product list loading is owned by DeviceConfigManager; the callback is passed through
        // unchanged.
        DeviceConfigManager.getInstance().loadProductList(callback);
    }

    public void saveAlgorithm(String dataSoftwareId, String algorithm) {
        // Stored under the software id with "Algorithm" appended. Example: id "abc" is saved under
        // key "abcAlgorithm", which getAlgorithm reads back.
        DeviceManagerHelper.putString(dataSoftwareId + "Algorithm", algorithm);
    }
    public String getAlgorithm(String dataSoftwareId) {
        return DeviceManagerHelper.getString(dataSoftwareId + "Algorithm");
    }
    /**
     * 配对设备
     *
     * @param deviceInfo 要配对设备信息
     * @param callback   设备回调
     */
    public void pairDevice(long userId, LSEDeviceInfo deviceInfo, DeviceCallbackAdapter callback) {
        // A pairing already in progress makes this call return at once, without stopping receive
        // and without calling the callback.
        if (bleManager.getLsBleManagerStatus() == ManagerStatus.DEVICE_PAIR) {
            logDeviceManager("repeat pair device");
            return;
        }
        deviceInfoMap.clear();
        stopDataReceive("bindDevice");
        // Pairing starts only after data receive has been stopped and the map cleared.
        DeviceBindManager.getInstance().pairDevice2(userId, deviceInfo, callback);
    }

    public void cancelPairing(LSEDeviceInfo deviceInfo) {
        // Cancels through the bind manager; data receive is not restarted here.
        DeviceBindManager.getInstance().cancelPairing(deviceInfo);
    }

    public PairRandomStatus inputRandomCode(String address, String pinCode) {
        // The bind manager's status is returned to the caller as is.
        return DeviceBindManager.getInstance().inputRandomCode(address, pinCode);
    }

    /**
     * 停止扫描
     */
    public void stopSearch() {
        // Receive is restarted only when the SDK was searching; the third-party scan is stopped in
        // every case.
        if (bleManager.getLsBleManagerStatus() == ManagerStatus.DEVICE_SEARCH) {
            bleManager.stopSearch();
            startDataReceiver("stop Search");
        }
        ThirdDeviceManager.getInstance().stopScan();
    }

    //endregion

    /////////////////////// 绑定相关

    /**
     * 查询设备连接状态
     *
     * @param sn 设备的sn
     * @return DeviceConnectState
     */
    public DeviceConnectState getConnectState(String sn) {
        // Null when the sn is not in the database; otherwise the SDK is asked using the device's
        // converted MAC.
        Device device = getDevice(sn);
        if (device != null) {
            return bleManager.checkDeviceConnectState(device.getMacConvert());
        } else {
            return null;
        }
    }

    /** Whether the device is connected and ready. */
    public boolean isConnected(Device device) {
        // Passes the device id as the sn; any state other than CONNECTED_SUCCESS, or a device no
        // longer stored, counts as not connected.
        return device != null && getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS;
    }

    /**
     * @param qrCode
     * @param callback
     */
    public void getDeviceByQrCode(String qrCode, DeviceCallback callback) {
        // Looked up by the bind manager; this class adds nothing to the request or result.
        DeviceBindManager.getInstance().getDeviceByQrCode(qrCode, callback);
    }

    /**
     * 查询设备详细信息
     *
     * @param sn       设备的sn
     * @param callback
     */
    public void getDeviceBySn(String sn, DeviceCallback callback) {
        // Delegates to getDeviceBySn2 of the bind manager, which fills the callback.
        DeviceBindManager.getInstance().getDeviceBySn2(sn, callback);
    }

    /**
     * 绑定设备
     */
    public void bindDevice(long userId, String address, DeviceCallbackAdapter callback) {
        // Unlike pairDevice, binding neither clears deviceInfoMap nor stops data receive.
        DeviceBindManager.getInstance().bindDevice2(userId, address, callback);

    }

    /**
     * Same repeat guard and teardown as pairDevice, but also passes dataCallback so measurements
     * taken right after pairing reach the dispatcher.
     */
    public void pairAndStartMeasuring(long userId, LSEDeviceInfo lseDeviceInfo, DeviceCallbackAdapter callbackAdapter) {
        if (bleManager.getLsBleManagerStatus() == ManagerStatus.DEVICE_PAIR) {
            logDeviceManager("repeat pair device");
            return;
        }
        deviceInfoMap.clear();
        stopDataReceive("bindDevice");
        DeviceBindManager.getInstance().pairAndStartMeasuring(userId, lseDeviceInfo, dataCallback, callbackAdapter);
    }

    /**
     * 解绑设备
     */
    public void unbindDevice(long userId, String sn, UnbindCallback callback) {
        // Unbinding goes through the bind manager; receive is not restarted here.
        DeviceBindManager.getInstance().unbindDevice2(userId, sn, callback);
    }

    /////////////////// upgrade相关

    /**
     * 立即升级设备
     */
    public void upgradeDevice(Activity context, String sn, String path, OtaCallback callback) {
        // The upgrade itself is run by DeviceUpgradeManager with the given firmware path.
        DeviceUpgradeManager.getInstance().upgradeDevice(context, sn, path, callback);
    }

    public DeviceUpgradeStatus getOtaStatus(String address) {
        // The status is logged at error level on every query, then returned unchanged.
        DeviceUpgradeStatus status = DeviceUpgradeManager.getInstance().getOtaStatus(address);
        Log.e("ota >>>", "get device ota status >>" + status);
        return status;
    }

    public void interruptUpgrade(Device device) {
        // Stopping the upgrade is left to DeviceUpgradeManager.
        DeviceUpgradeManager.getInstance().interruptUpgrade(device);
    }


    /**
     * 检测设备固件版本
     */
    public void checkFirmware(final String sn, final FirmwareCheckCallback callback) {
        // The database lookup runs off the caller's thread; each outcome reaches the callback
        // through runOnCallbackThread, and a null callback is skipped.
        post(new Runnable() {
            @Override
            public void run() {
                final Device device = DeviceDbHelper.getDevice(sn);
                if (device == null) {
                    if (callback != null) {
                        runOnCallbackThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 101: the sn is not in the local database, so no server
                                // request is made.
                                callback.onFailed(101, "Device Not Found !");
                            }
                        });

                    }
                    return;
                }
                DeviceNetManager.getInstance().checkNewFirmware(device, new FirmwareCallback() {
                    @Override
                    public void onFirmwareSuccess(final FirmwareInfo info) {
                        // A null FirmwareInfo from the server means no newer firmware and is
                        // reported as failure 10008, not as success.
                        if (info == null) {
                            if (callback != null) {
                                runOnCallbackThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed(10008, "当前为最新版本，不需要更新！");
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                runOnCallbackThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(info);
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onError(final String msg, final int errorCode) {
                        if (callback != null) {
                            runOnCallbackThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Server errors are forwarded with the server's own code and
                                    // message.
                                    callback.onFailed(errorCode, msg);
                                }
                            });
                        }
                    }
                });

            }
        });
    }

    ///////////// 设备状态

    /**
     * 设置数据回调接口
     * {@link #setConnectStateListener(com.calrovia.component.devicemanager.callback.ConnectStateListener)}
     */
    public void setDataListener(DeviceDataListener listener) {
        // The listener is held by the dispatcher, which receives data through dataCallback's
        // measure listener.
        DeviceDataDispatcher.getInstance().setListener(listener);
    }

    /**
     * Last status seen per device id; updateDeviceStatus fills it and getDeviceStatus reads it
     * before the database.
     */
    private Map<String, DeviceStatus> deviceStatusMap = new HashMap<>();

    /**
     * 更新设备电量等状态
     *
     * @param status
     */
    public void updateDeviceStatus(DeviceStatus status) {
        // Only a battery change counts: a status with the same battery as the cached one is
        // dropped even if other fields differ. Example: cached 80, incoming 80, nothing saved or
        // notified; incoming 79, cached, saved and passed to the measure listener.
        if (status == null) return;
        // 过滤一下 只有电量发生变化才存储电量
        if (deviceStatusMap.get(status.getDeviceId()) == null ||
                deviceStatusMap.get(status.getDeviceId()).getBattery() != status.getBattery()) {
            deviceStatusMap.put(status.getDeviceId(), status);
            DeviceDbHelper.saveDeviceStatuses(status);
            // The listener is read at call time, so no notification is sent before one is set.
            DeviceDataListener listener = dataCallback.getMeasureListener();
            if (listener != null) listener.onDeviceStatusChange(status);
        }
    }

    public void setConnectStateListener(ConnectStateListener listener) {
        // Stored on dataCallback, so connection events from the SDK reach it.
        dataCallback.setConnectListener(listener);
    }

    public Device getDevice(String sn) {
        // Reads straight from the database on every call.
        return DeviceDbHelper.getDevice(sn);
    }

    public boolean hasDevice(long userId) {
        // Counts every stored device of the user, unlike hasBindDevice which uses the "04" filter.
        List<Device> devices = getDevices(userId);
        if (devices != null && devices.size() > 0) return true;
        return false;
    }

    public List<Device> getDevicesByType(long userId) {
        // The fixed filter "04" is applied here. hasBindDevice and getActiveDevice both depend on
        // it.
        return DeviceDbHelper.getDevices(userId, "04");
    }

    public List<Device> getMioDevices(long userId) {
        // Mio devices are selected by the database helper.
        return DeviceDbHelper.getMioDevices(userId);
    }

    /**
     * Never returns null: an empty list when the database has no BLE devices or none of them is a
     * weight device.
     */
    public List<Device> getWeightDevices(long userId) {
        List<Device> bleDeviceList = DeviceDbHelper.getBleDevices(userId);
        List<Device> deviceList = new ArrayList<>();
        if (bleDeviceList != null) {
            for (int i = 0; i < bleDeviceList.size(); i++) {
                Device device = bleDeviceList.get(i);
                if (device.isWeight()) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * True when the "04" filter returns at least one device.
     */
    public boolean hasBindDevice(long userId) {
        List<Device> devices = getDevicesByType(userId);
        return devices != null && !devices.isEmpty();
    }

    /**
     * 获取当前活跃设备
     *
     * @param userId
     * @return
     */
    public Device getActiveDevice(long userId) {
        // With one filtered device it is returned even when not marked active; with several the
        // first active one in list order wins; with none active, null.
        List<Device> devices = getDevicesByType(userId);
        if (devices != null && devices.size() > 0) {
            if (devices.size() == 1) return devices.get(0);
            for (Device device : devices) {
                if (device.isActive()) {
                    return device;
                }
            }
        }
        return null;
    }

    public List<Device> getDevices(long userId) {
        // All stored devices of the user, without the type filter used by getDevicesByType.
        return DeviceDbHelper.getDevices(userId);
    }

    /**
     * 获得历史设备
     *
     * @param userId
     * @param callback
     */
    public void getHistoryDevices(long userId, DeviceListCallback callback) {
        // Both outcomes go through runOnCallbackThread; a null callback means the result is
        // dropped.
        DeviceNetManager.getInstance().getHistoryDevices(userId, new HistoryDevicesCallback() {
            @Override
            public void onHistorySuccess(final List<Device> devices) {
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDevicesLoaded(devices);
                        }
                    });
                }
            }

            @Override
            public void onError(final String message, final int errorCode) {
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(errorCode, message);
                        }
                    });
                }
            }
        });
    }

    public List<DeviceUser> getDeviceUsers(String sn) {
        // Device users are read straight from the database by sn.
        return DeviceDbHelper.getDeviceUsers(sn);
    }

    public DeviceUser getDeviceUser(String sn, long userId) {
        return DeviceDbHelper.getDeviceUser(sn, userId);
    }

    /**
     * The in-memory user info is updated at once only when it belongs to this user; the stored
     * device-user rows are updated in the background for any user id.
     */
    public void updateDeviceUserWeight(final long userId, final double weight) {
        DeviceUserInfo deviceUserInfo = getUserInfo();
        writeBleLog(">>start updateDeviceUserWeight:" + userId + " weight:" + weight);
        if (deviceUserInfo != null && deviceUserInfo.getUserId() == userId) {
            deviceUserInfo.setWeight(weight);
            setUserInfo(deviceUserInfo);
            writeBleLog(">>updateDeviceUserWeight:" + deviceUserInfo);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Every device-user row of this user gets the new weight, independent of the
                // in-memory check above.
                List<DeviceUser> users = DeviceDbHelper.getDeviceUsers(userId);
                if (users != null && users.size() > 0) {
                    for (DeviceUser user : users) {
                        user.setWeight(weight);
                    }
                    DeviceDbHelper.saveDeviceUsers(users);
                }
            }
        });
    }

    public DeviceStatus getDeviceStatus(String sn) {
        // The cache wins unless it has no entry or its battery is negative; then the database row
        // is read instead.
        DeviceStatus status = deviceStatusMap.get(sn);
        if (status == null || status.getBattery() < 0) {
            status = DeviceDbHelper.getDeviceStatuses(sn);
        }
        return status;
    }

    //region 数据同步

    /**
     * 与本地的数据进行同步
     */
    public void uploadDeviceData() {
        // Local upload is handled by SyncManager.
        SyncManager.syncAll();
    }

    /**
     * 与服务器的数据进行同步
     */
    public void syncFromServer(final SyncCallback callback) {
        // userId here holds the last sync time stored for the current account; it is sent as the
        // download start point.
        final long userId = DeviceManagerHelper.getLastSyncTime(getUserId());
        DeviceNetManager.getInstance().syncDownload(userId, new SyncDownloadCallback() {
            @Override
            public void onSyncDownloadSuccess(final SyncFromServerData data) {
                // saveServerData returns a time that is stored only when not earlier than the
                // start point. Example: start 1000, returned 900, stored value stays 1000;
                // returned 1200, 1200 is saved.
                final long utc = DeviceManagerUtils.saveServerData(data);
                if (utc >= userId) DeviceManagerHelper.saveLastSyncTime(getUserId(), utc);
                // Restarts receive so devices downloaded from the server are handed to the SDK;
                // this happens before the callback is posted.
                startDataReceiver("syncFromServer");
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(final String msg, final int errorCode) {
                if (callback != null) {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(errorCode, msg);
                        }
                    });
                }
            }
        });
    }

    //endregion

    //region 设备设置相关

    /**
     * 设置Gatt服务类型
     */
    public void setGattServiceType(Device device, boolean isOn) {
        // Setting writes go through DeviceSettingController and reads through DeviceSettingReader,
        // both keyed by the device's sn or address.
        DeviceSettingController.setGattServiceType(device, isOn);
    }

    /**
     * 来电提醒
     */
    public void setCallRemind(String sn, boolean enable, DeviceSettingCallback callback) {
        // Sends the on or off state; the callback reports the device's answer.
        DeviceSettingController.setCallRemind(sn, enable, callback);
    }

    /**
     * 获取来电提醒
     */
    public boolean isCallReminderEnabled(String sn) {
        // Read from stored settings by DeviceSettingReader.
        return DeviceSettingReader.isCallReminderEnabled(sn);
    }

    /**
     * 设置闹钟
     */
    public void addAlarmClock(String sn, AlarmClockCfg cfg, DeviceSettingCallback callback) {
        // The type is 0 to add an alarm; updateAlarmClock and deleteAlarmClock use 1 and 2.
        DeviceSettingController.setAlarmClock(sn, cfg, 0, callback);
    }

    /**
     * Wraps the single config in a one-element JSON array, the same array form that
     * applyDeviceSettings parses with parseArray for alarm clocks.
     */
    public void saveAlarmClock(String sn, AlarmClockCfg cfg) {
        List<AlarmClockCfg> cfgList = new ArrayList<>();
        cfgList.add(cfg);
        SyncManager.updateDeviceSettingUnique(sn, AlarmClockCfg.class, JSON.toJSONString(cfgList));
    }

    public void updateAlarmClock(String sn, AlarmClockCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setAlarmClock(sn, cfg, 1, callback);
    }

    public void deleteAlarmClock(String sn, AlarmClockCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setAlarmClock(sn, cfg, 2, callback);
    }

    /**
     * 获取闹钟列表
     */
    public List<AlarmClockCfg> getAlarmClocks(String sn) {
        // Read from stored settings, not from the device.
        return DeviceSettingReader.getAlarmClocks(sn);
    }

    public int getMaxAlarmCount(String sn) {
        // The limit is read per device sn.
        return DeviceSettingReader.getMaxAlarmCount(sn);
    }

    /**
     * 设置表盘
     */
    public void setDialType(String sn, int dialType, DeviceSettingCallback callback) {
        // The dial type is passed as an int without checking.
        DeviceSettingController.setDialType(sn, dialType, callback);
    }

    /**
     * 获取表盘
     */
    public int getDialModelType(String sn) {
        return DeviceSettingReader.getDialModelType(sn);
    }


    /**
     * 设置久坐提醒
     */
    public void setSedentary(String sn, SedentaryCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setSedentary(sn, cfg, callback);
    }

    /**
     * 获取久坐配置
     */
    public SedentaryCfg getSedentaryCfg(String sn) {
        return DeviceSettingReader.getSedentaryCfg(sn);
    }

    /**
     * 天气设置
     */
    public void sendWeatherData(String sn, WeatherData weatherData, DeviceSettingCallback callback) {
        DeviceSettingController.setWeather(sn, weatherData, callback);
    }

    /**
     * 心率开关
     */
    public void setHeartRateSwitch(String sn, int enable, DeviceSettingCallback callback) {
        // enable is an int and is passed through as given.
        DeviceSettingController.setHeartRateSwitch(sn, enable, callback);
    }

    /**
     * 获取心率开关
     */
    public int getHeartRateSwitchState(String sn) {
        // Returns the stored heart-rate switch type as an int.
        return DeviceSettingReader.getHeartrateSwitchType(sn);
    }

    /**
     * 心率提醒
     */
    public void setHeartRateRemind(String sn, LSEHRRemindCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setHeartRateRemind(sn, cfg, callback);
    }

    public LSEHRRemindCfg getHeartrateRemindCfg(String sn) {
        return DeviceSettingReader.getHeartrateRemindCfg(sn);
    }

    /**
     * 个人心率区间
     */
    public void setHeartRateRanges(String sn, int maxHeartRate, List<LSEHRSection> heartRateRanges, DeviceSettingCallback callback) {
        // The maximum rate and the list of sections go together in one call.
        DeviceSettingController.setHeartRateRanges(sn, maxHeartRate, heartRateRanges, callback);
    }

    public void setWearingWrist(String sn, int enable, DeviceSettingCallback callback) {
        // Forwards to setWearState; the int is passed unchanged.
        DeviceSettingController.setWearState(sn, enable, callback);
    }

    public int getWearingWrist(String sn) {
        return DeviceSettingReader.getWearStateType(sn);
    }

    /**
     * 表盘方向设置
     */
    public void setScreenDirection(String sn, int type, DeviceSettingCallback callback) {
        // The direction type is passed as an int without checking.
        DeviceSettingController.setScreenDirection(sn, type, callback);
    }

    public int getScreenDirectionType(String sn) {
        return DeviceSettingReader.getScreenDirectionType(sn);
    }

    public void setScreenContent(String sn, List<SreenContentInfo> infoList, DeviceSettingCallback callback) {
        // The whole list of screen items is sent in one call.
        DeviceSettingController.setScreenContent(sn, infoList, callback);
    }

    public boolean isBasicFunctionSupported(String sn) {
        return DeviceSettingReader.isBasicFunctionSupported(sn);
    }

    public boolean isExtendedFunctionSupported(String sn) {
        return DeviceSettingReader.isExtendedFunctionSupported(sn);
    }

    public List<SreenContentInfo> getScreenContents(String sn) {
        return DeviceSettingReader.getScreenContents(sn);
    }

    public void setNightMode(String sn, NightModeCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setNightMode(sn, cfg, callback);
    }

    public void setPpgCfg(String sn, PpgCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setPpgSwitch(sn, cfg, callback);
    }

    public void setHeartRateInterval(String sn, int minVal, int maxVal, DeviceSettingCallback callback) {
        // Forwards minVal and maxVal unchanged to the controller's setMaf180Switch.
        DeviceSettingController.setMaf180Switch(sn, minVal, maxVal, callback);
    }

    public void setNoDisturbMode(String sn, NoDisturbModeCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setNoDisturbMode(sn, cfg, callback);
    }

    public NightModeCfg getNightModeCfg(String sn) {
        return DeviceSettingReader.getNightModeCfg(sn);
    }

    public PpgCfg getPpgCfg(String sn) {
        return DeviceSettingReader.getPpgCfg(sn);
    }

    public NoDisturbModeCfg getNoDisturbModeCfg(String sn) {
        return DeviceSettingReader.getNoDisturbModeCfg(sn);
    }

    /**
     * 设置小时制
     */
    public void setTimeFormat(String sn, int format, DeviceSettingCallback callback) {
        // The format value is passed as an int without checking.
        DeviceSettingController.setTimeFormat(sn, format, callback);
    }

    public int getTimeFormat(String sn) {
        return DeviceSettingReader.getTimeFormat(sn);
    }

    /**
     * 设置运动信息
     */
    public void sendSportInfo(String sn, LSESportsInfoCfg cfg, DeviceSettingCallback callback) {
        // The sports info config goes straight to the controller.
        DeviceSettingController.setSportsInfo(sn, cfg, callback);
    }

    public void setSwimmingInfo(String sn, LSESwimmingInfoCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setSwimmingInfo(sn, cfg, callback);
    }

    public LSESwimmingInfoCfg getSwimmingInfoCfg(String sn) {
        return DeviceSettingReader.getSwimmingInfoCfg(sn);
    }


    public void setEncourage(String sn, EncourageCfg cfg, DeviceSettingCallback callback) {
        DeviceSettingController.setEncourage(sn, cfg, callback);
    }


    public EncourageCfg getEncourageCfg(String sn) {
        return DeviceSettingReader.getEncourageCfg(sn);
    }

    public void setSportItems(String sn, List<SportType> list, DeviceSettingCallback callback) {
        // The whole list of sport types is sent in one call.
        DeviceSettingController.setSportItems(sn, list, callback);
    }

    public List<SportType> getSportTypes(String sn) {
        return DeviceSettingReader.getSportTypes(sn);
    }

    /**
     * Needs a non-null user info. Without a device-user row for this address and user the callback
     * gets -1 and nothing is sent; with a null callback the failure is silent and unlogged.
     */
    public void syncDeviceUserInfo(String address, DeviceSettingCallback callback) {
        DeviceUser deviceUser = DeviceDbHelper.getDeviceUser(address, getUserInfo().getUserId());
        if (deviceUser == null) {
            if (callback != null) {
                getInstance().writeBleLog("set weight user info:no device user");
                callback.onFailed(-1, "no device user");
            }
            return;
        }
        // Only the device user's number is sent, not the whole row.
        DeviceSettingController.setWeightUserInfo(address, deviceUser.getUserNo(), callback);
    }

    public void sendMioUserInfo(String address, DeviceSettingCallback callback) {
        // The row is passed on as found, null included, and the controller decides what to send.
        DeviceUser deviceUser = DeviceDbHelper.getDeviceUser(address, getUserInfo().getUserId());
        DeviceSettingController.setDeviceUserInfo(address, deviceUser, callback);
    }

    /**
     * 解绑体重秤设备
     */
    public void unbindWeightScale(String address, long userId, DeviceSettingCallback callback) {
        // Checks run in order: a missing device gives -1, a missing device user -2, an unsupported
        // type -3; only then is the unbind sent.
        DeviceUser deviceUser = DeviceDbHelper.getDeviceUser(address, userId);
        Device device = DeviceDbHelper.getDevice(address);
        if (device == null) {
            if (callback != null) {
                callback.onFailed(-1, " device is null");
            }
            return;
        }
        if (deviceUser == null) {
            if (callback != null) {
                callback.onFailed(-2, "no device user");
            }
            return;
        }
        if (isSupportedWeightDevice(device)) {
            DeviceSettingController.unbindWeightScale(device, deviceUser, callback);
        } else {
            if (callback != null) {
                callback.onFailed(-3, "no a6 device");
            }
        }
    }

    //是否为支持的A6体重秤
    public boolean isSupportedWeightDevice(Device device) {
        // True only for communication type 4, a weight device, and one of four listed sale types;
        // a null device gives false.
        if (device != null
                && device.getCommunicationType() == 4
                && device.isWeight()) {
            if (device.getSaleType() == SaleType.S5Mini ||
                    device.getSaleType() == SaleType.InterConnection ||
                    device.getSaleType() == SaleType.S9Fit
                    || device.getSaleType() == SaleType.S12Fit) {
                return true;
            }
        }
        return false;
    }

    public void setWeightUnit2(String address, int unit, DeviceSettingCallback callback) {
        // Sends the unit to the scale through the controller's second unit method.
        DeviceSettingController.setWeightUnit2(address, unit, callback);
    }

    public int getDeviceUnit(String address) {
        // The unit is read from stored settings for the address.
        return DeviceSettingReader.getDeviceUnit(address);
    }

    /**
     * 配网
     *
     * @param deviceMac
     * @param wifiName
     * @param wifiPwd
     * @param callback
     */
    public void startWifiConfig(String deviceMac, String wifiName, String wifiPwd, WifiConfigCallback callback) {
        // Wi-Fi configuration is run by WifiConfigManager with the given network name and
        // password.
        WifiConfigManager.getInstance().startWifiConfig(deviceMac, wifiName, wifiPwd, callback);
    }

    public String getWifiSsid(String sn) {
        return DeviceSettingReader.getWifiSsid(sn);
    }

    /**
     * Main-thread handler used only for status polling.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single polling task; only one device can be polled at a time.
     */
    private Runnable pendingRunnable;

    /**
     * 定时读取电压
     */
    public void startStatusPolling(final String sn, final IntResultCallback callback, final long delayMillis) {
        // Cancels any earlier polling first, whatever its device, since one pending runnable is
        // shared. The first read happens after delayMillis, not at once. Example: delay 5000 gives
        // reads at about 5 s, 10 s, 15 s until stopped.
        stopStatusPolling(sn);
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Reposting before the read keeps the period steady; the null check stops
                // rescheduling once stopStatusPolling cleared the field.
                if (pendingRunnable != null) {
                    mainHandler.postDelayed(pendingRunnable, delayMillis);
                }
                readVoltage(sn, callback);
            }
        };
        mainHandler.postDelayed(pendingRunnable, delayMillis);
    }

    public void stopStatusPolling(String address) {
        // Removes the shared pending runnable and clears it so a run already in progress does not
        // repost.
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    public void readVoltage(final String sn, final IntResultCallback callback) {
        // The read is posted to TaskRunner so it never runs on the main-thread polling handler.
        post(new Runnable() {
            @Override
            public void run() {
                DeviceSettingController.readVoltage(sn, callback);
            }
        });
    }

    /**
     * 消息提醒
     */
    public boolean isAllMessageReminderEnabled(String sn) {
        // Read from stored reminder settings.
        return DeviceSettingReader.isAllMessageReminderEnabled(sn);
    }
    public void setAllMessageReminder(String sn, boolean enable, DeviceSettingCallback callback) {
        // The ALL alert type switches every message reminder at once.
        DeviceSettingController.setMessageReminder(sn, enable, LSEMsgReminderAlertType.ALL, callback);
    }

    public void setMessageReminder(String sn, boolean enable, LSEMsgReminderAlertType type, DeviceSettingCallback callback) {
        DeviceSettingController.setMessageReminder(sn, enable, type, callback);
    }

    public void setMessageReminderAlt(String sn, boolean enable, LSEMsgReminderAlertType type, DeviceSettingCallback callback) {
        // Makes the same controller call as setMessageReminder.
        DeviceSettingController.setMessageReminder(sn, enable, type, callback);
    }

    public boolean isMessageReminderEnabled(String sn, LSEMsgReminderAlertType type) {
        // The check is per alert type.
        return DeviceSettingReader.isMessageReminderEnabled(sn, type);
    }

    public boolean isDeviceSettingEnabled(String sn, DeviceSettingType deviceSettingType) {
        // Looks the device up by sn; the overload below takes the device itself.
        return DeviceSettingReader.isDeviceSettingEnabled(sn, deviceSettingType);
    }

    public boolean isDeviceSettingEnabled(Device device, DeviceSettingType deviceSettingType) {
        return DeviceSettingReader.isDeviceSettingEnabled(device, deviceSettingType);
    }

    //endregion

    //region 日志


    public void enableDebugLog(boolean enable) {
        // Called from the constructor. enable true writes SDK debug messages to files under the
        // "calrovia bluetooth" label.
        if (bleManager != null) {
            // false passes a null label, turning file writing off.
            if (enable) {
                bleManager.enableWriteDebugMessageToFiles(true, "calrovia bluetooth");
            } else {
                bleManager.enableWriteDebugMessageToFiles(false, null);
            }
        }
    }

    void writeBleLog(String log) {
        // Written both to the debug log and to the SDK's own log.
        LogUtil.debug("ble", "writeBleLog: " + log);
        bleManager.setLogMessage(log);
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void logDeviceManager(String log) {
        // Every entry carries the account's user id, read at call time, and goes both to the SDK
        // log and to the error log.
        writeBleLog("[DeviceManager][UserId=" + LSAccountManager.getInstance().getUserIdWithLong() + "]" + log);
        Logger.error("[DeviceManager][UserId=" + LSAccountManager.getInstance().getUserIdWithLong() + "]" + log);
    }
    //endregion

    /** ============= util =============== */
    private void post(Runnable runnable) {
        // Background work on TaskRunner's executor, off the caller's thread.
        TaskRunner.execute(runnable);
    }

    private void runOnCallbackThread(Runnable runnable) {
        // Caller callbacks here run on TaskRunner's IO thread, not the main thread.
        TaskRunner.runOnIoThread(runnable);
    }

    public static boolean isSupportedSale(SaleType saleType) {
        // True for thirteen listed sale types, compared by identity; null gives false.
        return saleType == SaleType.MamboWatch ||
                saleType == SaleType.MamboGold ||
                saleType == SaleType.MamboMT ||
                saleType == SaleType.MamboMid ||
                saleType == SaleType.MamboAir ||
                saleType == SaleType.Mambo3 ||
                saleType == SaleType.S9Fit ||
                saleType == SaleType.S12Fit ||
                saleType == SaleType.M5 ||
                saleType == SaleType.M5S ||
                saleType == SaleType.HR2 ||
                saleType == SaleType.AliPayCard ||
                saleType == SaleType.LSWatch;
    }

    public static boolean isMamboDevice(Device device) {
        // Compares with equals on the constants, so a null sale type gives false; five sale types
        // qualify.
        if (device == null) return false;
        SaleType saleType = device.getSaleType();
        return SaleType.MamboHR.equals(saleType)
                || SaleType.MamboWatch.equals(saleType)
                || SaleType.MamboGold.equals(saleType)
                || SaleType.MamboMT.equals(saleType)
                || SaleType.MamboMid.equals(saleType);
    }

    public static boolean isFunctionEnabled(String sn) {
        // The device must be stored for this sn.
        return DeviceDbHelper.getDevice(sn).getFunction().isEnabled();
    }

    /**
     * 停止设备数据同步
     *
     * @param filters
     */
    public void disableDataSync(List<String> filters) {
        // The filter list goes straight to the SDK singleton.
        LsBleManager.getInstance().disableDeviceDataSync(filters);
    }

    /**
     * 启用设备数据同步
     *
     * @param filters
     */
    public void enableDataSync(List<String> filters) {
        // The filter list goes straight to the SDK singleton.
        LsBleManager.getInstance().enableDeviceDataSync(filters);
    }

    /**
     * @param fromBroadcast 为true时直接使用gpsOpen，否则重新查询GPS状态
     * @param gpsOpen       GPS是否打开
     */
    public void setPhoneState(final boolean fromBroadcast, final boolean gpsOpen) {
        // From a broadcast an unchanged value is ignored so repeated broadcasts are not resent;
        // otherwise the state is re-read with its permission check and always sent to the SDK.
        post(new Runnable() {
            @Override
            public void run() {
                if (fromBroadcast) {
                    if (gpsOpen == gpsEnabled) {
                        return;
                    }
                    gpsEnabled = gpsOpen;
                    LsBleManager.getInstance().updatePhoneGpsStatus(gpsEnabled);
                } else {
                    boolean isGPS = DeviceManagerUtils.isGpsEnabledWithPermission();
                    gpsEnabled = isGPS;
                    LsBleManager.getInstance().updatePhoneGpsStatus(gpsEnabled);
                }
            }
        });
    }

    public boolean isGpsEnabled(){
        // Last value set by setPhoneState; false until that first runs.
        return gpsEnabled;
    }

    public void setActiveDevice(String address, final DeviceSettingCallback callback) {
        // The active device is set through the controller.
        DeviceSettingController.setActiveDevice(address,callback);
    }

    // 活跃设备信息的存储
    public void updateActiveDevices(final List<ActiveDeviceInfo> activeDeviceInfos) {
        post(new Runnable() {
            @Override
            public void run() {
                // Saved first, then receive restarts so the device set handed to the SDK follows
                // the new active devices.
                DeviceDbHelper.saveActiveDeviceInfos(activeDeviceInfos);
                startDataReceiver("saveActiveDeviceInfos");
            }
        });
    }

    // 从服务器同步设备的lastTime
    public void syncLastTime(final String deviceId, final DeviceStateCallback callback) {
        // Uses the account's id directly, so userIdLong is not refreshed here.
        DeviceNetManager.getInstance().syncDeviceLastTime(LSAccountManager.getInstance().getUserIdWithLong(), deviceId, new LastTimeCallback() {
            @Override
            public void onLastTimeSuccess(final ActiveDeviceInfo activeDeviceInfos) {
                // A returned info is saved as a one-element list, then the callback gets true and
                // the stored device for that id, read on the callback thread; a null info gives
                // false and no device.
                if (activeDeviceInfos != null) {
                    List<ActiveDeviceInfo> activeInfos = new ArrayList<>();
                    activeInfos.add(activeDeviceInfos);
                    DeviceDbHelper.saveActiveDeviceInfos(activeInfos);
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResult(true, DeviceDbHelper.getDevice(activeDeviceInfos.getDeviceId()));
                        }
                    });
                } else {
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResult(false,null);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errorCode, String Message) {
                Logger.debug("sync device lastTime >> " + Message);
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResult(false,null);
                    }
                });
            }

        });
    }

    // 设置有氧需要的 gps等状态
    public void setAerobicState(AerobicState aerobicState) {
        // Starts at GPS_OPEN, so a state not in the switch keeps that value; USER_BACK maps to
        // REJECT and each other case to the SDK status of the same name.
        AerobicGPSStatus status = AerobicGPSStatus.GPS_OPEN;
        switch (aerobicState) {
            case USER_BACK:
                status = AerobicGPSStatus.REJECT;
                break;
            case ISRUNNING:
                status = AerobicGPSStatus.ISRUNNING;
                break;
            case GPS_OPEN:
                status = AerobicGPSStatus.GPS_OPEN;
                break;
            case GPS_NOT_OPEN:
                status = AerobicGPSStatus.GPS_NOT_OPEN;
                break;
            case GPS_READY:
                status = AerobicGPSStatus.GPS_READY;
                break;
            default:
                break;
        }

        // Logged through the singleton with the received state, then the mapped status goes to the
        // SDK.
        BleDeviceManager.getInstance().logDeviceManager("DeviceManager:   setAerobicState = " + aerobicState);
        LsBleManager.getInstance().updateAerobicGPSStatus(status);
    }

    public void sendDeviceCommand(String address, int mode, final DeviceSettingCallback callback) {
        // mode 13 sends value 18 and any other mode 17; the fourth-from-last argument, 1, is
        // fixed.
        int value = 17;
        switch (mode) {
            case 13:
                value = 18 ;
                break;
            default:
                break;
        }
        DeviceSettingController.commandAerobicByPhone(address, value, 1, callback);
    }

    /**
     * Runs one minute after the app goes to background. For each supported weight device of the
     * current user found in deviceInfoMap, drops it from the map and from the SDK's measure
     * devices; others are only logged.
     */
    private Runnable weightRemoveTask = new Runnable() {  //退到后台超过了1分钟删除设备
        @Override
        public void run() {
            // Needs a non-null user info when the task runs.
            long userId = getUserInfo().getUserId();
            List<Device> weightDevices = getWeightDevices(userId);
            if(weightDevices == null) {
                weightDevices = new ArrayList<>();
            }
            bleManager.setLogMessage("start remove weight,cache device:"+ deviceInfoMap.size()+"weightDevices:"+weightDevices.size());

            if (!weightDevices.isEmpty()) {
                for (int i = 0; i < weightDevices.size(); i++) {
                    Device device = weightDevices.get(i);
                    if (isSupportedWeightDevice(device)) {
                        // A device missing from the map was never handed over or was already
                        // removed, so nothing is deleted for it.
                        LsDeviceInfo lsDeviceInfo = deviceInfoMap.get(device.getId());
                        if (lsDeviceInfo != null) {
                            deviceInfoMap.remove(device.getId());
                            boolean state = bleManager.deleteMeasureDevice(lsDeviceInfo.getBroadcastID());
                            writeBleLog("remove weight isDelete:" + state);
                            Log.d("sinyi", "run:bleManager deleteMeasureDevice " + state);
                        } else {
                            writeBleLog("lsDeviceInfo is null deviceId:" + device.getId());
                        }
                    } else {
                        writeBleLog("no A6 device:" + device.getId());
                    }
                }
            }
        }
    };


    /**
     * app运行状态变化
     *
     * @param open
     */
    public void onAppStateChanged(final boolean open) {
        // 1 for foreground and 0 for background is passed to the SDK before any device handling.
        bleManager.setAppRunningState(open ? 1 : 0);
        // Returning to foreground cancels a pending removal, so a return within the minute keeps
        // the devices, and re-adds supported weight devices missing from the map, the reverse of
        // weightRemoveTask.
        if (open) {
            //恢复app的时候
            handler.removeCallbacks(weightRemoveTask);
            //A6(需要恢复A6到搜索队列)
            List<Device> weightDevices = getWeightDevices(getUserInfo().getUserId());
            if (weightDevices != null && !weightDevices.isEmpty()) {
                for (int i = 0; i < weightDevices.size(); i++) {
                    Device device = weightDevices.get(i);
                    if (isSupportedWeightDevice(device)) {
                        LsDeviceInfo lsDeviceInfo = deviceInfoMap.get(device.getId());
                        if (lsDeviceInfo == null) {
                            LsDeviceInfo info = ObjectConvertTools.toLsDeviceInfo(device);
                            deviceInfoMap.put(device.getId(), info);
                            bleManager.addMeasureDevice(info);
                        }
                    }
                }

            }
        } else {
            //退到后台延时删除A6设备
            handler.removeCallbacks(weightRemoveTask);
            // 1 * 60 * 1000 = 60000 ms; removing first means repeated background events restart
            // the minute instead of stacking tasks.
            handler.postDelayed(weightRemoveTask, 1 * 60 * 1000);
        }
    }

    /**
     * 发送数据请求，通过设备sn
     *
     * @param address 设备sn
     * @param command 类型
     * @param callback 回调
     */
    public void sendRequest(String address,ReqestComand command,RequestCallback  callback) {
        // Only stored devices are sent; for an unknown address the callback is never called.
        Device device = getDevice(address);
        if (device != null) {
            LsDeviceInfo lsDeviceInfo = DeviceUtils.getDeviceInfo(address);
            sendRequest(lsDeviceInfo, command,callback);
        }
    }

    /**
     * 发送数据请求，通过设备
     * @param deviceInfo 设备
     * @param command 类型
     * @param callback 回调
     */
    public void sendRequest(LsDeviceInfo deviceInfo,ReqestComand command,final RequestCallback  callback){
        // Wraps the caller's callback so both results arrive on TaskRunner's IO thread; callback
        // is used without a null check, so pass one.
        LsBleManager.getInstance().sendRequest(deviceInfo, command, new RequestCallback() {
            @Override
            public void onSuccess(final DeviceDataPackage dataPackage, final LsDeviceInfo deviceInfo) {
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(dataPackage, deviceInfo);
                    }
                });
            }

            @Override
            public void onFail(final int errorCode) {
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(errorCode);
                    }
                });
            }
        });
    }

    /**
     * Re-runs init with the context and log path of the first init, then re-initializes the SDK.
     * DeviceService clears initialized first so that this is not skipped.
     */
    public void init(String tag) {
        // While initialized is still true the static init skips its body, and only the SDK
        // initialize call below takes effect.
        logDeviceManager(tag + "-->init");
        init(ContextHolder.getContext(), tag, bleLogFilePath);
        bleManager.initialize(ContextHolder.getContext());
    }

    public boolean isBleReady() {
        // Both BLE support and the Bluetooth switch must hold.
        return isBleSupported() && isBleEnabled();
    }



    public void reportAppStatus(String status) {
        // These three log helpers only prefix a label before logDeviceManager adds the user id.
        logDeviceManager("app status: " + status);
    }


    public void logEvent(String event) {
        logDeviceManager("event: " + event);
    }

    public void logState(String state) {
        logDeviceManager("state: " + state);
    }



    /**
     * A band (pedometer) gets the app message filters.
     */
    public boolean isWristBand(String id) {
        Device device = getDevice(id);
        // A device missing from the database counts as not a band.
        return device != null && device.isPedometer();
    }

    /**
     * A user keeps the background service while the user has devices.
     */
    public boolean isUserEnabled(long userId) {
        // Ids of 0 or below are never enabled, without a database read.
        return userId > 0 && hasDevice(userId);
    }


    /**
     * The bound or active devices changed: hand the new set to the SDK.
     */
    public void onActiveDeviceChanged(String tag) {
        // Goes through startDataReceiver, so nothing restarts when the stored devices did not
        // change.
        startDataReceiver(tag);
    }

    /**
     * Devices on the newer (protobuf) protocol take single event reminders instead of the alarm
     * table.
     */
    public static boolean supportsEventReminder(String sn) {
        // Decided by DeviceUtils from the id alone.
        return DeviceUtils.isSpecialDeviceById(sn);
    }

    public List<DeviceSetting> getDeviceSettings(String sn) {
        // All stored setting rows for the sn, read straight from the database.
        return DeviceDbHelper.getDeviceSettings(sn);
    }

    /**
     * Sends the settings stored for a device to it again (after it reconnects or is re-bound).
     * Rows of other kinds are left alone.
     */
    public void applyDeviceSettings(Device device, List<DeviceSetting> settings) {
        // Each row's settingClass is matched to a config's simple class name and its JSON content
        // parsed into that class; alarm clocks are parsed as a list. Sends pass no callback, so
        // results are not reported. Rows with null kind or content are skipped.
        if (device == null || settings == null) return;
        String sn = device.getId();
        for (DeviceSetting setting : settings) {
            String kind = setting.getSettingClass();
            String content = setting.getContent();
            if (kind == null || content == null) continue;
            if (kind.equals(SedentaryCfg.class.getSimpleName())) {
                DeviceSettingController.setSedentary(sn, JSON.parseObject(content, SedentaryCfg.class), null);
            } else if (kind.equals(NightModeCfg.class.getSimpleName())) {
                DeviceSettingController.setNightMode(sn, JSON.parseObject(content, NightModeCfg.class), null);
            } else if (kind.equals(NoDisturbModeCfg.class.getSimpleName())) {
                DeviceSettingController.setNoDisturbMode(sn, JSON.parseObject(content, NoDisturbModeCfg.class), null);
            } else if (kind.equals(PpgCfg.class.getSimpleName())) {
                DeviceSettingController.setPpgSwitch(sn, JSON.parseObject(content, PpgCfg.class), null);
            } else if (kind.equals(EncourageCfg.class.getSimpleName())) {
                DeviceSettingController.setEncourage(sn, JSON.parseObject(content, EncourageCfg.class), null);
            } else if (kind.equals(LSEHRRemindCfg.class.getSimpleName())) {
                DeviceSettingController.setHeartRateRemind(sn, JSON.parseObject(content, LSEHRRemindCfg.class), null);
            } else if (kind.equals(AlarmClockCfg.class.getSimpleName())) {
                DeviceSettingController.setAlarmClocks(sn, JSON.parseArray(content, AlarmClockCfg.class), null);
            }
        }
    }

    // Names the app's screens and managers call for the members above.













    public String getSdkVersion() {
        // Fixed text returned as is, trailing space included.
        return "ble_module_v1.6.1 formal1 20180806 ";
    }





    public void registerCallback(SyncCallback callback) {
        // Starts a server sync at once rather than storing the callback.
        syncFromServer(callback);
    }


    /** Whether the user's band is connected now. */
    public boolean hasConnectedDevice() {
        // getUserId refreshes userIdLong; with no active device isConnected gives false.
        return isConnected(getActiveDevice(getUserId()));
    }

    public boolean isDeviceConnected() {
        return hasConnectedDevice();
    }

    public boolean isDeviceAvailable(String sn) {
        // This overload checks the live connection; the one taking a user id only checks for a
        // bound device.
        return getConnectState(sn) == DeviceConnectState.CONNECTED_SUCCESS;
    }

    public boolean isDeviceAvailable(long userId) {
        // True when the user has a device matching the "04" filter, connected or not.
        return hasBindDevice(userId);
    }

    /** Only Bluetooth bands hold a connection whose state can be shown. */
    public boolean isConnectStateSupported(Device device) {
        return device != null && device.isBluetooth() && device.isPedometer();
    }

    public static boolean isOnlineDevice(Device device) {
        // Static shortcut; it may create the singleton if none exists yet.
        return getInstance().isConnected(device);
    }

    public boolean isSupportSportTip(String sn) {
        // Sport tips depend on the stored SPORTS_INFO setting of the device.
        return isDeviceSettingEnabled(sn, DeviceSettingType.SPORTS_INFO);
    }

    public boolean isUpgrading() {
        // Reads the flag canStart also checks.
        return upgrading;
    }

    /** Restarts data receive so the SDK connects to the bound devices again. */
    public void reconnectDevice() {
        // Goes through restartDataReceive, which stops and restarts even when the devices did not
        // change.
        restartDataReceive("reconnectDevice");
    }

    public void reconnect() {
        reconnectDevice();
    }

    public boolean isStepCounterStarted(long userId) {
        // Reports the step counter's state; userId is not consulted.
        return TodayStepCounter.isRunning();
    }

    public boolean isBluetoothTurningOn() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // False when the phone has no adapter.
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_TURNING_ON;
    }

    /**
     * The device that the user bound last (greatest bind time), or null.
     */
    public Device getLastBoundDevice(long userId) {
        // Bind times are compared as strings. The first device seeds last, and a later one
        // replaces it only with a non-null bind time greater than last's. Example: times "05",
        // null, "07" give "07"; equal times keep the earlier entry.
        Device last = null;
        List<Device> devices = getDevices(userId);
        if (devices != null) {
            for (Device device : devices) {
                if (last == null || (device.getBindTime() != null
                        && device.getBindTime().compareTo(last.getBindTime() == null ? "" : last.getBindTime()) > 0)) {
                    last = device;
                }
            }
        }
        return last;
    }

    /**
     * Sends the settings stored for the device to it again, after a failed write.
     */
    public void refreshDeviceSetting(final String sn) {
        // Reads the device and its stored settings on TaskRunner, then resends them through
        // applyDeviceSettings.
        post(new Runnable() {
            @Override
            public void run() {
                applyDeviceSettings(getDevice(sn), getDeviceSettings(sn));
            }
        });
    }

    /**
     * Drops the user's last sync time so that the device data is downloaded again from the
     * start, then syncs from the server.
     */
    public void resetDeviceData(long userId, String sn, final UnbindCallback callback) {
        // sn is only logged. Zero is stored as the last sync time for userId, then syncFromServer
        // reads the time stored for the current account, so the reset only reaches the download
        // when both ids are the same.
        logDeviceManager("resetDeviceData:" + sn);
        DeviceManagerHelper.saveLastSyncTime(userId, 0);
        syncFromServer(new SyncCallback() {
            @Override
            public void onSuccess() {
                // The sync callback already runs on the callback thread, so this forwards without
                // posting again.
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) callback.onFailed(code, msg);
            }
        });
    }

    /** Whether the app may switch Bluetooth itself; from Android 13 only the user can. */
    public boolean canRestartBluetooth() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU;
    }

    /** Switches Bluetooth off and on again, where the app may. */
    public void restartBluetooth() {
        // Off and on are issued back to back; the second call is made without waiting for the
        // adapter to reach the off state.
        if (canRestartBluetooth()) {
            disableBluetooth();
            enableBluetooth();
        }
    }

    /** A band's steps can be added to the phone's own when the phone counts steps. */
    public static boolean supportsMobileCombine(Device device) {
        return device != null && device.isPedometer() && TodayStepCounter.isSupported();
    }

}
