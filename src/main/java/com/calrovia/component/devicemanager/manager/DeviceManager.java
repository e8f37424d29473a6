/*
 * Connects bound wearables and scales with the app, the BLE SDK, the local database and the device
 * service REST API, through one instance for the whole process. init stores the context, base URL
 * and log path, and it must run before getInstance, whose constructor prepares the SDK. Device
 * maps read through DeviceManagerUtils are pushed to the SDK and mirrored in cacheDeviceInfos. SDK
 * callbacks are filtered, converted and forwarded to the registered OnDataReceiveListener. Setting
 * writes pass checkPedometerSetting, go to the SDK, and are then stored and queued for sync. Work
 * runs on TaskManager background tasks, and results are posted to the main thread.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerRunningStatus;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.SwimmingData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.log.report.bean.ErrorRecord;
import com.calrovia.common.airkiss.LSAirKiss;
import com.calrovia.common.airkiss.LSAirKissCode;
import com.calrovia.common.airkiss.LSAirKissDelegate;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.DefaultConfig;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.StepTargetCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.WiFiCfg;
import com.calrovia.component.devicemanager.dao.DatabaseHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.interfaces.BindResultCallback;
import com.calrovia.component.devicemanager.interfaces.CheckFirmwareCallback;
import com.calrovia.component.devicemanager.interfaces.DeviceConnectionListener;
import com.calrovia.component.devicemanager.interfaces.DeviceListCallback;
import com.calrovia.component.devicemanager.interfaces.GetDevInfoCallback;
import com.calrovia.component.devicemanager.interfaces.OnDataReceiveListener;
import com.calrovia.component.devicemanager.interfaces.OnDeviceConnectStateListener;
import com.calrovia.component.devicemanager.interfaces.OnResultCallback;
import com.calrovia.component.devicemanager.interfaces.OnSettingListener;
import com.calrovia.component.devicemanager.interfaces.SyncDeviceDataCallback;
import com.calrovia.component.devicemanager.interfaces.UpgradeStateListener;
import com.calrovia.component.devicemanager.interfaces.ZipFileCallback;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;
import com.calrovia.component.devicemanager.net.bean.RespondData;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;
import com.calrovia.component.devicemanager.net.callback.LsRequestResult;
import com.calrovia.component.devicemanager.net.callback.NetRequestCallback;
import com.calrovia.component.devicemanager.task.TaskManager;
import com.calrovia.component.devicemanager.util.AppInfo;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.util.TextUtil;
import com.calrovia.component.devicemanager.utils.DMLog;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.utils.TimeUtil;
import com.calrovia.component.devicemanager.utils.file.FileUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.zip.ZipUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class DeviceManager {

    /**
     * Server root that buildUrl puts in front of every request path. It is set once by init and
     * read by every network call.
     */
    private static String mBaseUrl;
    /**
     * Application context kept from init, so the static field holds the application and not an
     * Activity. The constructor passes it to the SDK, and it is used to start DeviceService.
     */
    private static Context mContext;
    /**
     * Current AirKiss Wi-Fi setup session. configWifiDevice replaces it on each call and
     * interruptConfigWifiDevice sets it to null.
     */
    private LSAirKiss lsAirKiss;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a half-built
     * instance to another thread.
     */
    private static volatile DeviceManager singleton = null;
    private LsBleManager bleManager;

    /**
     * The no-argument Handler constructor binds to the looper of the current thread. This one
     * therefore belongs to the thread that first calls getInstance, and the 15 second pedometer
     * check timeout runs on that thread.
     */
    private Handler handler;
    /**
     * Single slot. monitorDeviceConnectionStatus replaces it, and while it is null, connection
     * changes are only logged.
     */
    private OnDeviceConnectStateListener deviceConnectStateListener;
    /**
     * Single slot for converted BLE measurements. registerDataReceiver replaces it, and while it
     * is null, incoming data is dropped rather than buffered.
     */
    private OnDataReceiveListener mDataReceiveListener;
    /**
     * Cached login user id. 0 means it has not been read yet; see getManagerId and
     * stopDeviceManger.
     */
    private long managerId;
    /**
     * Maps device id to the SDK device info last pushed to the SDK. startDataReceive compares it
     * with a fresh map to decide whether receiving must restart, and restartDataReceive empties
     * and refills it.
     */
    private Map<String, LsDeviceInfo> cacheDeviceInfos;
    /**
     * While true, canStart fails, so neither startDataReceive nor restartDataReceive starts BLE
     * receiving. startDeviceManger sets it back to false.
     */
    protected boolean isUpdating = false;

    /**
     * Pending 15 second timeout of the current pedometer check. It is removed when a matching
     * advert arrives before it fires.
     */
    private Runnable checkConnTimeoutRun;
    /**
     * Receives one outcome of a pedometer check. The private checkPedometerConnection overload
     * clears it after reporting.
     */
    private DeviceConnectionListener mPedometerListener;
    /**
     * Built once by startBleService and reused on every later start of the SDK receive service.
     */
    private ReceiveDataCallback mReceiveDataCallback;
    private static int mAppType;
    /**
     * Directory for BLE log files. An empty value means no log path was set: the constructor skips
     * setBlelogFilePath and getLogFile reports that no file exists.
     */
    protected static String mLogPath = "";
    public static boolean isDebug = false;
    /**
     * Guards init so that only the arguments of the first call take effect. Later calls are
     * ignored.
     */
    private static boolean hasInit = false;

    /**
     * Reads mContext and mLogPath, so init must have run before the first getInstance. Otherwise
     * the SDK gets a null context and no log path. The SDK log owner is the logged-in user's name,
     * or "UserId[" + id + "]" when no User object is loaded.
     */
    private DeviceManager() {
        bleManager = LsBleManager.getInstance();
        bleManager.enableWriteDebugMessageToFiles("calrovia bluetooth");
        bleManager.initialize(mContext);
        handler = new Handler();
        cacheDeviceInfos = new HashMap<>();
        if (!TextUtils.isEmpty(mLogPath)) {
            User user = UserManager.getInstance().getLoginUser();
            bleManager.setBlelogFilePath(mLogPath, user == null ? "UserId[" + UserManager.getInstance().getLoginUserId() + "]" : user.getName(), AppInfo.getAppInfo());
        }
    }

    /**
     * On its first call it stores the arguments and the app type. It then initialises
     * DatabaseHelper and StepCounterManager, which later calls in this class rely on. Calls after
     * the first change nothing.
     */
    public static void init(Context context, String baseUrl, String logPath) {
        if (!hasInit) {
            mContext = context.getApplicationContext();
            mBaseUrl = baseUrl;
            mLogPath = logPath;
            mAppType = DefaultConfig.getAppType();
            // init dao
            DatabaseHelper.init(mContext);
            // StepCounterManager
            StepCounterManager.init(mContext);
            hasInit = true;
        }
    }

    /**
     * Creates the single instance lazily. The lock on the class is taken only while the instance
     * is still null, and the second null check inside it stops two racing threads from each
     * building one.
     */
    public static DeviceManager getInstance() {
        if (singleton == null) {
            synchronized (DeviceManager.class) {
                if (singleton == null) {
                    singleton = new DeviceManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 设置用户信息
     *
     * @param userInfo
     */
    public void setUserInfo(final DeviceUserInfo userInfo) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                DeviceManagerHelper.saveUserInfo(userInfo);
            }
        });
    }

    /**
     * 设置用户信息
     *
     * @param weight      体重
     * @param stepsTarget 步数目标
     */
    public void setUserInfo(double weight, int stepsTarget) {
        // Loads the stored profile, overwrites only the weight and the step target, and saves it
        // through the other overload. Example: weight 62.5 and target 8000 replace those two
        // fields and keep every other stored field as it was.
        DeviceUserInfo userInfo = DeviceManagerHelper.loadUserInfo();
        userInfo.setWeight(weight);
        userInfo.setTargetSteps(stepsTarget);
        setUserInfo(userInfo);
    }

    /**
     * 初始化DeviceManager，在登录成功或者保持登录时使用
     */
    public void startDeviceManger() {
        // Cleared at once, before the background task, so that start calls made after this one are
        // not blocked by a flag left set earlier.
        isUpdating = false;
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing without a login. The log file name is saved only when the User
                // object can be loaded.
                if (UserManager.getInstance().isLogin()) {
                    if (UserManager.getInstance().getLoginUser() != null) {
                        DeviceManagerHelper.saveFileName(UserManager.getInstance().getLoginUser());
                    }

                    /* 启动BLE*/
                    if (isSupportBle()) {
                        // Registers the SDK's Bluetooth state receiver and starts DeviceService,
                        // but only on phones with BLE. BLE data receiving itself is started
                        // through startDataReceive or restartDataReceive, not here.
                        bleManager.registerBleStateChangeReceiver(mContext);
                        mContext.startService(new Intent(mContext, DeviceService.class));
                    }
                }
            }
        });
    }

    /**
     * Exposes the SDK status to classes in this package.
     */
    protected ManagerStatus getBleManagerStatus() {
        return bleManager.getLsBleManagerStatus();
    }

    /**
     * Rebuilds the receive session unconditionally. The cache is emptied and the SDK service
     * stopped before canStart is checked, so when canStart fails, receiving stays stopped with an
     * empty cache. Entries are copied into the existing map rather than replacing the map.
     */
    protected void restartDataReceive(final String tag) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                cacheDeviceInfos.clear();
                stopDataReceive(tag + "-->restartDataReceive");
                if (canStart()) {
                    Map<String, LsDeviceInfo> deviceInfoMap = DeviceManagerUtils.getDeviceInfoMap();
                    // With no bound devices there is nothing to listen for, so the service stays
                    // stopped and the cache stays empty.
                    if (deviceInfoMap == null || deviceInfoMap.size() <= 0) {
                        return;
                    } else {
                        for (Iterator<Entry<String, LsDeviceInfo>> it = deviceInfoMap.entrySet().iterator(); it.hasNext(); ) {
                            Entry<String, LsDeviceInfo> item = it.next();
                            cacheDeviceInfos.put(item.getKey(), item.getValue());
                        }
                    }
                    // The device list is handed to the SDK before its receive service starts.
                    DeviceManagerUtils.syncDevices(bleManager);
                    startBleService(tag + "-->restartDataReceive");
                }
            }
        });
    }

    /**
     * Restarts only on change. An empty or null device map clears the cache and stops receiving. A
     * non-empty map restarts only when hasDeviceChanges reports a difference from
     * cacheDeviceInfos, so repeated calls with the same devices leave a running session alone.
     * Bind, unbind and server sync call it.
     */
    private void startDataReceive(final String tag) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (canStart()) {
                    Map<String, LsDeviceInfo> newMap = DeviceManagerUtils.getDeviceInfoMap();
                    if (newMap == null || newMap.size() == 0) {
                        cacheDeviceInfos.clear();
                        stopDataReceive(tag + "-->startDataReceive");
                    } else {
                        boolean diff = DeviceManagerUtils.hasDeviceChanges(cacheDeviceInfos, newMap);
                        if (diff) {
                            stopDataReceive(tag + "-->startDataReceive");
                            // The fresh map replaces the cache reference, so the next comparison
                            // is made against the devices just pushed to the SDK.
                            cacheDeviceInfos = newMap;
                            DeviceManagerUtils.syncDevices(bleManager);
                            startBleService(tag + "-->startDataReceive");
                        }
                    }
                }
            }
        });
    }

    /**
     * All four must hold: a user is logged in, isUpdating is false, the phone supports BLE and
     * Bluetooth is switched on.
     */
    private boolean canStart() {
        return UserManager.getInstance().isLogin() && !isUpdating && isSupportBle() && isBleEnable();
    }

    /**
     * 开启Step Counter 计步，在登录成功或者保持登录时使用
     */
    public void startStepCounter() {
        // Passes StepCounterManager the listener registered at this moment, so
        // registerDataReceiver should run first. A listener registered later does not reach the
        // phone step counter until this method runs again. On phones without a step counter
        // nothing happens and the enabled flag is left unchanged.
        if (isSupportStepCounter()) {
            DeviceManagerHelper.enableStepCounter(true);
            StepCounterManager.getInstance().setDataReceiveListener(mDataReceiveListener);
            mContext.startService(new Intent(mContext, DeviceService.class));
        }
    }

    public void stopStepCounter() {
        // The enabled flag is cleared even on phones without a step counter. The listener and the
        // sensor are released only when the phone has one.
        DeviceManagerHelper.enableStepCounter(false);
        if (isSupportStepCounter()) {
            StepCounterManager.getInstance().setDataReceiveListener(null);
            StepCounterManager.getInstance().unRegisterSensor();
        }
    }

    /**
     * 将手机计步缓存的数据推送给数据回调
     */
    public void flushMobileSteps() {
        // Cached phone steps are pushed only when a listener is registered. Otherwise the call
        // does nothing.
        if (mDataReceiveListener != null) {
            StepCounterManager.getInstance().pushCacheData(mDataReceiveListener);
        }
    }

    /**
     * Builds the SDK callback lazily with double-checked locking on this instance. It then starts
     * the SDK receive service with that callback and returns the SDK's result. The tag only marks
     * the calling path in the log.
     */
    private boolean startBleService(String tag) {
        writeLog(tag + "-->startBleService()");
        if (mReceiveDataCallback == null) {
            synchronized (this) {
                if (mReceiveDataCallback == null) {
                    mReceiveDataCallback = new ReceiveDataCallback() {

                        /**
                         * 连接设备的状态改变时的回调
                         */
                        @Override
                        public void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String mac) {
                            Log.e("sky-test", "onDeviceManager callback >> mac=" + mac + "   >>连接状态改变:" + deviceConnectState);
                            // The MAC is normalised with TextUtil.stripColons before it is logged
                            // and forwarded. The pedometer check compares advertised addresses
                            // with Device.getMac in the same form.
                            mac = TextUtil.stripColons(mac);
                            DMLog.d("Connection Change:" + mac + "-->" + deviceConnectState.name());
                            if (deviceConnectStateListener != null) {
                                DMLog.d("Connection Change: call UI:" + mac + "-->" + deviceConnectState.name());
                                deviceConnectStateListener.onDeviceConnectStateChange(mac, deviceConnectState);
                            }
                        }

                        @Override
                        public void onPedometerUserInfoWriteSuccess(String s, String s1) {
                            super.onPedometerUserInfoWriteSuccess(s, s1);
                        }

                        /**
                         * 收到血压数据时的回调，只针对于血压设备
                         *
                         * @param bloodPressureData
                         *            血压数据
                         */
                        @Override
                        public void onReceiveBloodPressureData(BloodPressureData bloodPressureData) {
                            super.onReceiveBloodPressureData(bloodPressureData);
                        }

                        @Override
                        public void onCallerServiceStateChange(String mac, CallerServiceState callerServiceState) {
                            super.onCallerServiceStateChange(mac, callerServiceState);
                        }

                        @Override
                        public void onReceiveDeviceInfo(LsDeviceInfo lsDeviceInfo) {
                            super.onReceiveDeviceInfo(lsDeviceInfo);
                            // The local device row is rewritten and queued for server sync only
                            // when it exists and hasChangeInfo reports a difference. Info from
                            // devices missing from the database is ignored.
                            Device device = DatabaseHelper.getDevice(lsDeviceInfo.getDeviceId());
                            if (device != null && device.hasChangeInfo(lsDeviceInfo)) {
                                DatabaseHelper.saveDevice(device);
                                SyncManager.addToQueue(Device.class.getSimpleName());
                            }
                        }

                        /**
                         * 计步数据的回调
                         *
                         * @param pedometerData
                         *            计步数据
                         */
                        public void onReceivePedometerData(PedometerData pedometerData) {
                            super.onReceivePedometerData(pedometerData);
                        }

                        @Override
                        public void onReceivePedometerDataForA4(List list, int i) {
                            super.onReceivePedometerDataForA4(list, i);
                        }

                        @Override
                        public void onReceiveSleepInfoForA4(List list) {
                            super.onReceiveSleepInfoForA4(list);
                        }

                        /**
                         * 设置体重时调用的，目前只支持A3身体秤
                         *
                         * @param weightUserInfo
                         *            用户信息
                         */
                        @Override
                        public void onReceiveUserInfo(WeightUserInfo weightUserInfo) {
                            super.onReceiveUserInfo(weightUserInfo);
                        }

                        /**
                         * 收到的体重数据
                         *
                         * @param weightData_A3
                         *            体重数据
                         */
                        @Override
                        public void onReceiveWeightData_A3(WeightData_A3 weightData_A3) {
                            // Needs a listener, a non-null reading and a time that isLegalData
                            // accepts. getUtc is multiplied by 1000 before the check, while
                            // pedometer records pass getMeasureTime as it is.
                            if (mDataReceiveListener != null && weightData_A3 != null && DeviceManagerUtils.isLegalData(weightData_A3.getUtc() * 1000L)) {
                                mDataReceiveListener.onReceiveWeightData(ObjectConvertTools.toWeightDataFromA3(weightData_A3));
                            }
                        }

                        /**
                         * 收到的体重数据，低于A2版本的身体秤
                         *
                         * @param weightData_A2
                         *            体重数据
                         */

                        @Override
                        public void onReceiveWeightDta_A2(WeightData_A2 weightData_A2) {
                            // Unlike the A3 path, A2 readings are forwarded with no time check.
                            // Only the listener and the reading must be non-null.
                            if (mDataReceiveListener != null && weightData_A2 != null) {
                                mDataReceiveListener.onReceiveWeightData(ObjectConvertTools.toWeightDataFromA2(weightData_A2));
                            }
                        }

                        @Override
                        public void onVibrationVoiceWriteSuccess(String mac, String cmd) {
                            super.onVibrationVoiceWriteSuccess(mac, cmd);
                        }

                        @Override
                        public void onWeightUserInfoWriteSuccess(String mac, String cmd) {
                            super.onWeightUserInfoWriteSuccess(mac, cmd);
                        }

                        public void onAlarmClockWriteSuccess(String mac, String cmd) {
                            super.onAlarmClockWriteSuccess(mac, cmd);
                        }

                        /**
                         * 收到计步设备的计步数据
                         *
                         * @param data
                         * @param profile
                         */
                        @Override
                        public void onReceivePedometerMeasureData(Object data, PacketProfile profile, String mac) {
                            // With no listener or no payload the packet is dropped, not kept for
                            // later.
                            if (mDataReceiveListener == null || data == null) {
                                return;
                            }
                            // Each profile sets the payload type. List profiles cast data to
                            // List<PedometerData> and filter each record by time. Single-record
                            // profiles test the type with instanceof, so a payload of an
                            // unexpected type is skipped without error.
                            switch (profile) {
                                case DAILY_MEASUREMENT_DATA:
                                    // Unchecked cast. A record whose time fails isLegalData is
                                    // dropped, while the rest of the list still reaches the
                                    // listener. Example: three records with one rejected time give
                                    // two onReceiveWalkingData calls.
                                    List<PedometerData> pedDatas = (List<PedometerData>) data;
                                    for (PedometerData pData : pedDatas) {
                                        if (DeviceManagerUtils.isLegalData(pData.getMeasureTime())) {
                                            mDataReceiveListener.onReceiveWalkingData(ObjectConvertTools.toWalkingData(pData));
                                        }
                                    }
                                    break;
                                case HEART_RATE_DATA:
                                    if (data instanceof PedometerHeartRateData && DeviceManagerUtils.isLegalData(((PedometerHeartRateData) data).getMeasureTime())) {
                                        mDataReceiveListener.onReceiveHeartRateData(ObjectConvertTools.toHeartRateData((PedometerHeartRateData) data));
                                    }
                                    break;
                                case SLEEP_DATA:
                                    if (data instanceof PedometerSleepData && DeviceManagerUtils.isLegalData(((PedometerSleepData) data).getMeasureTime())) {
                                        mDataReceiveListener.onReceiveSleepingData(ObjectConvertTools.toSleepingData((PedometerSleepData) data));
                                    }
                                    break;
                                case PER_HOUR_MEASUREMENT_DATA:
                                    // Hourly records take the same walking callback as daily ones,
                                    // so the listener cannot tell them apart by the callback used.
                                    List<PedometerData> pedometerDatas = (List<PedometerData>) data;
                                    for (PedometerData pData : pedometerDatas) {
                                        if (DeviceManagerUtils.isLegalData(pData.getMeasureTime())) {
                                            mDataReceiveListener.onReceiveWalkingData(ObjectConvertTools.toWalkingData(pData));
                                        }
                                    }
                                    break;
                                case RUNNING_STATUS_DATA:
                                    // Running status gets only the type check, with no time check.
                                    if (data instanceof PedometerRunningStatus) {
                                        mDataReceiveListener.onReceiveRunningData(ObjectConvertTools.toRunningData((PedometerRunningStatus) data));
                                    }
                                    break;
                                case RUNNING_HEART_RATE_DATA:
                                    if (data instanceof PedometerHeartRateData && DeviceManagerUtils.isLegalData(((PedometerHeartRateData) data).getMeasureTime())) {
                                        mDataReceiveListener.onReceiveSportHeartRateData(ObjectConvertTools.toSportHeartRateData((PedometerHeartRateData) data));
                                    }
                                    break;
                                case SWIMMING_LAPS:
                                    // The swim start time is multiplied by 1000 before the check,
                                    // as the A3 weight time is.
                                    if (data instanceof SwimmingData && DeviceManagerUtils.isLegalData(((SwimmingData) data).getStartUtc() * 1000)) {
                                        mDataReceiveListener.onReceiveSwimmingData(ObjectConvertTools.toSwimmingData((SwimmingData) data));
                                    }
                                    break;
                                /** 以下为某些指令集设备的扩展 */
                                case PEDOMETER_DATA_CA:
                                    // The extension profiles CA, C9, 82 and 8B reuse the walking
                                    // path record by record, and 83 and CE below reuse the sleep
                                    // path.
                                    List<PedometerData> pedometerDatasCA = (List<PedometerData>) data;
                                    for (PedometerData pData : pedometerDatasCA) {
                                        if (DeviceManagerUtils.isLegalData(pData.getMeasureTime())) {
                                            mDataReceiveListener.onReceiveWalkingData(ObjectConvertTools.toWalkingData(pData));
                                        }
                                    }
                                    break;
                                case PEDOMETER_DATA_C9:
                                    List<PedometerData> pedometerDatasC9 = (List<PedometerData>) data;
                                    for (PedometerData pData : pedometerDatasC9) {
                                        if (DeviceManagerUtils.isLegalData(pData.getMeasureTime())) {
                                            mDataReceiveListener.onReceiveWalkingData(ObjectConvertTools.toWalkingData(pData));
                                        }
                                    }
                                    break;
                                case PEDOMETER_DATA_82:
                                    List<PedometerData> pedometerDatas82 = (List<PedometerData>) data;
                                    for (PedometerData pData : pedometerDatas82) {
                                        if (DeviceManagerUtils.isLegalData(pData.getMeasureTime())) {
                                            mDataReceiveListener.onReceiveWalkingData(ObjectConvertTools.toWalkingData(pData));
                                        }
                                    }
                                    break;
                                case PEDOMETER_DATA_8B:
                                    List<PedometerData> pedometerDatas8B = (List<PedometerData>) data;
                                    for (PedometerData pData : pedometerDatas8B) {
                                        if (DeviceManagerUtils.isLegalData(pData.getMeasureTime())) {
                                            mDataReceiveListener.onReceiveWalkingData(ObjectConvertTools.toWalkingData(pData));
                                        }
                                    }
                                    break;
                                case PEDOMETER_DATA_83:
                                    if (data instanceof PedometerSleepData && DeviceManagerUtils.isLegalData(((PedometerSleepData) data).getMeasureTime())) {
                                        mDataReceiveListener.onReceiveSleepingData(ObjectConvertTools.toSleepingData((PedometerSleepData) data));
                                    }

                                    break;
                                case PEDOMETER_DATA_CE:
                                    if (data instanceof PedometerSleepData && DeviceManagerUtils.isLegalData(((PedometerSleepData) data).getMeasureTime())) {
                                        mDataReceiveListener.onReceiveSleepingData(ObjectConvertTools.toSleepingData((PedometerSleepData) data));
                                    }
                                    break;
                                // Profiles not listed here are ignored.
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onReceiveErrorReport(String mac, ErrorRecord errorRecord) {
                            super.onReceiveErrorReport(mac, errorRecord);
                            // Stamps the report with the manager's user id, which getManagerId
                            // reads from the login on first use, then posts it to the warning
                            // upload endpoint.
                            errorRecord.setUserId(DeviceManager.this.getManagerId());
                            DeviceManager.this.uploadBleError(errorRecord);
                        }
                    };
                }
            }
        }
        return bleManager.startDataReceiveService(mReceiveDataCallback);
    }

    /**
     * 退出或者取消登录时调用
     */
    public void stopDeviceManger() {
        // Resetting the id makes the next getManagerId read the login again, so the next user gets
        // their own stored sync timestamp.
        this.managerId = 0;
        stopDataReceive("stopDeviceManger");
        // Any exception from unregistering is swallowed, so that setApplicationQuit still runs.
        try {
            bleManager.unregisterBleStateChangeReceiver();
        } catch (Exception e) {
        }
        bleManager.setApplicationQuit();
    }

    /**
     * 停止接收设备的蓝牙数据
     *
     * @param tag
     * @return
     */
    protected boolean stopDataReceive(String tag) {
        // Stops the SDK receive service and clears its measure device with setMeasureDevice(null).
        // Returns the SDK's stop result, or false without touching the SDK when bleManager is
        // null.
        boolean flag = false;
        if (bleManager != null) {
            writeLog(tag + "-->stopDataReceive()");
            flag = bleManager.stopDataReceiveService();
            bleManager.setMeasureDevice(null);
        }
        return flag;
    }

    /**
     * 是否支持蓝牙
     *
     * @return
     */
    public boolean isSupportBle() {
        return bleManager.isSupportLowEnergy();
    }

    /**
     * 是否已打开蓝牙
     *
     * @return
     */
    public boolean isBleEnable() {
        return bleManager.isOpenBluetooth();
    }

    /**
     * 打开蓝牙
     */
    public void enableBluetooth() {
        // Asks the adapter directly to switch Bluetooth on, with no user prompt, and ignores
        // whether the request was accepted.
        getBluetoothAdapter().enable();
    }

    /**
     * 关闭蓝牙
     */
    public void disableBluetooth() {
        // Asks the adapter directly to switch Bluetooth off. Until it is back on, canStart and
        // checkPedometerSetting fail.
        getBluetoothAdapter().disable();
    }

    /**
     * 是否支持手机计步器功能
     *
     * @return
     */
    public boolean isSupportStepCounter() {
        return StepCounterManager.isSupportStepCounter();
    }

    /**
     * 检查计步设备的连接是否连接上
     *
     * @param pedometer
     * @param pedometerListener
     */
    public void checkPedometerConnection(final Device pedometer, DeviceConnectionListener pedometerListener) {
        // Stops normal receiving, scans for pedometers of every broadcast type, and waits up to 15
        // seconds for this device to advertise. Whichever comes first, a match or the timeout, is
        // reported, and receiving is restarted either way. A second call before the first ends
        // replaces mPedometerListener and checkConnTimeoutRun.
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                mPedometerListener = pedometerListener;
                List<DeviceType> deviceTypes = new ArrayList<DeviceType>();
                deviceTypes.add(DeviceType.PEDOMETER);
                // Receiving is stopped before the scan starts. The private overload restarts it
                // when the check ends.
                stopDataReceive("checkPedometerConnection:" + pedometer.getMacConvert());
                bleManager.searchLsDevice(new SearchCallback() {
                    @Override
                    public void onSearchResults(LsDeviceInfo device) {
                        // The match succeeds only when Device.getMac holds the same form that
                        // stripColons makes of the advertised address.
                        if (TextUtil.stripColons(device.getMacAddress()).equals(pedometer.getMac())) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkPedometerConnection(true);
                                }
                            });
                        }
                    }
                }, deviceTypes, BroadcastType.ALL);

                checkConnTimeoutRun = new Runnable() {
                    @Override
                    public void run() {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                checkPedometerConnection(false);
                            }
                        });
                    }
                };
                // 15 * 1000 ms = 15 s. When it fires, the failure is posted to the main thread.
                handler.postDelayed(checkConnTimeoutRun, 15 * 1000);
            }
        });
    }

    /**
     * Synchronised and one-shot. The first call that finds a listener stops the scan, restarts
     * receiving and reports, then clears the listener, so a later match or timeout does nothing.
     * Example: a match at 4 s reports CONNECTED_SUCCESS and removes the timeout. If the timeout
     * fires first, a match at 20 s is ignored.
     */
    private synchronized void checkPedometerConnection(boolean bConnected) {
        if (mPedometerListener != null) {
            bleManager.stopSearch();
            restartDataReceive("checkPedometerConnection");
            // Only the success path cancels the timeout, because the failure path is reached only
            // from the timeout itself.
            if (bConnected) {
                mPedometerListener.onConnectionState(DeviceConnectState.CONNECTED_SUCCESS);
                if (checkConnTimeoutRun != null) {
                    handler.removeCallbacks(checkConnTimeoutRun);
                    checkConnTimeoutRun = null;
                }
            } else {
                mPedometerListener.onConnectionState(DeviceConnectState.CONNECTED_FAILED);
            }
        }
        mPedometerListener = null;
    }

    /**
     * 查询设备的连接状态
     *
     * @param deviceId 设备Id
     * @return
     */
    public DeviceConnectState checkDeviceConnectState(String deviceId) {
        // Returns null when the device id is not in the local database. Otherwise asks the SDK for
        // the state of the device's converted MAC.
        DeviceConnectState connectState = null;
        Device device = getDevice(deviceId);
        if (device != null) {
            connectState = bleManager.checkDeviceConnectState(device.getMacConvert());
        }
        return connectState;
    }

    /**
     * 根据二维码获取设备信息
     *
     * @param qrcode
     * @param callback
     */
    public void getDeviceByCode(String qrcode, final GetDevInfoCallback callback) {
        // A 200 response with null data is reported as a failure with code 200 and "Device Not
        // Found !". Any other code is forwarded with the server message. Every outcome reaches the
        // callback on the main thread.
        JSONObject data = new JSONObject();
        data.put("qrcode", qrcode);
        DeviceNetManager.post(buildUrl("/device_service/device_info/getByQrcode"), data.toJSONString(), new LsRequestResult() {
            @Override
            public void onResult(final RespondData response) {
                super.onResult(response);
                if (response.getCode() == 200) {
                    if (response.getData() == null) {
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailed(response.getCode(), "Device Not Found !");
                                }
                            });
                        }
                    } else {
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(JSON.parseObject(response.getData().toString(), Device.class));
                                }
                            });
                        }
                    }
                } else {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(response.getCode(), response.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 绑定设备，二维码获取的设备信息才能绑定
     *
     * @param userId   用户Id
     * @param qrcode   二维码
     * @param callback 绑定结果回调
     */
    public void bindDevice(long userId, String qrcode, final BindResultCallback callback) {
        // Binds on the server first. On success the server's device, user links, settings and
        // status replace the local copies for that device, each marked with setUploadFlag(true).
        // Receiving is then re-evaluated and the caller gets the device and its users on the main
        // thread. Failures forward the server code and message.
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("qrcode", qrcode);
        DeviceNetManager.post(buildUrl("/device_service/device_user/bind"), data.toJSONString(), new LsRequestResult() {
            @Override
            public void onResult(final RespondData response) {
                super.onResult(response);
                if (response.getCode() == 200) {
                    BindRespondData bindRespondData = JSON.parseObject(response.getData().toString(), BindRespondData.class);
                    final Device device = bindRespondData.getDevice();
                    device.setUploadFlag(true);

                    // Old local user links for the device are deleted before the server list is
                    // saved, so the local set matches the server's.
                    List<DeviceUser> deviceUsers = DatabaseHelper.getDeviceUsers(device.getId());
                    if (deviceUsers != null && deviceUsers.size() > 0) {
                        DatabaseHelper.deleteDeviceUsers(deviceUsers);
                    }
                    final List<DeviceUser> netDeviceUsers = bindRespondData.getDeviceUsers();
                    if (netDeviceUsers != null && netDeviceUsers.size() > 0) {
                        for (DeviceUser deviceUser : netDeviceUsers) {
                            deviceUser.setUploadFlag(true);
                        }
                    }
                    // Local settings for the device are replaced the same way. While each server
                    // setting is being marked, the loop records whether a CallReminderCfg is among
                    // them.
                    List<DeviceSetting> deviceSettings = DatabaseHelper.getDeviceSettings(device.getId());
                    if (deviceSettings != null && deviceSettings.size() > 0) {
                        DatabaseHelper.deleteDeviceSettings(deviceSettings);
                    }
                    deviceSettings = bindRespondData.getDeviceSettings();
                    boolean hasSetCall = false;
                    if (deviceSettings != null && deviceSettings.size() > 0) {
                        for (DeviceSetting item : deviceSettings) {
                            if (item.getSettingClass() != null && item.getSettingClass().equals(CallReminderCfg.class.getSimpleName())) {
                                hasSetCall = true;
                            }
                            item.setUploadFlag(true);
                        }
                        DatabaseHelper.saveDeviceSettings(deviceSettings);
                    }
                    DeviceStatus deviceStatus = bindRespondData.getDeviceStatus();
                    if (deviceStatus != null) {
                        DatabaseHelper.saveDeviceStatuses(deviceStatus);
                    }

                    DatabaseHelper.saveDevice(device);
                    DatabaseHelper.saveDeviceUsers(netDeviceUsers);
                    // Example: binding a device whose product type code is "04" and whose server
                    // settings have no CallReminderCfg stores an enabled reminder. If the server
                    // already sent one, its value is kept as it is.
                    if (!hasSetCall && "04".equals(device.getProductTypeCode())) {
                        // Stored and queued for sync, then handed to the SDK for the saved device
                        // without waiting for a connection. Its outcome is not reported to the
                        // bind caller.
                        CallReminderCfg callCfg = new CallReminderCfg();
                        callCfg.setEnable(true);
                        updateDeviceSettingUnique(device.getId(), CallReminderCfg.class, JSON.toJSONString(callCfg));
                        enableCallReminder(device, true);
                        try {
                            // Pauses this response thread 50 ms after handing the reminder to the SDK.
                            // An interruption is only printed and the bind carries on.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Called after all database writes. startDataReceive then compares the device
                    // list again on its own background task.
                    startDataReceive("bindDevice");
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(device, netDeviceUsers);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(response.getCode(), response.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 解除绑定设备
     *
     * @param userId   用户Id
     * @param deviceId 设备Id
     * @param callback 解绑定结果回调
     */
    public void unBindDevice(long userId, final String deviceId, final OnResultCallback callback) {
        // On success only the local link between this user and this device is deleted. The Device
        // row and other users' links remain, and startDataReceive then re-evaluates which devices
        // to receive from.
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("deviceId", deviceId);
        DeviceNetManager.post(buildUrl("/device_service/device_user/unbind"), data.toJSONString(), new LsRequestResult() {
            @Override
            public void onResult(RespondData response) {
                super.onResult(response);
                if (response.getCode() == 200) {
                    List<DeviceUser> deviceUsers = DatabaseHelper.getDeviceUsers(deviceId, userId);
                    if (deviceUsers != null && deviceUsers.size() > 0) {
                        DatabaseHelper.deleteDeviceUsers(deviceUsers);
                    }
                    startDataReceive("unBindDevice");
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(response.getCode(), response.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 升级固件
     *
     * @param context
     * @param deviceId
     * @param firmwareFile
     * @param upgradeListener
     */
    public void upgradeDevice(Activity context, String deviceId, String firmwareFile, UpgradeStateListener upgradeListener) {
        // Hands the whole upgrade to UpgradeManager along with the caller's Activity and listener.
        UpgradeManager.getInstance().upgradeDevice(context, deviceId, firmwareFile, upgradeListener);
    }

    /**
     * 固件更新 中断接口
     *
     * @param pedometer
     */
    public void interruptUpgrade(@NonNull Device pedometer) {
        UpgradeManager.getInstance().interruptUpgrade(pedometer);
    }

    /**
     * 检查是否有新的固件
     *
     * @param deviceId
     * @param callback
     */
    public void checkNewFirmware(final String deviceId, final CheckFirmwareCallback callback) {
        // Looks the device up locally first, so an unknown id fails with 101 and no request is
        // sent. A 200 response with null or empty data fails with 10008 and a message saying the
        // firmware is already current. Otherwise the data is parsed into FirmwareInfo.
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Device pedometer = DatabaseHelper.getDevice(deviceId);
                if (pedometer == null) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(101, "Device Not Found !");
                            }
                        });
                    }
                } else {
                    JSONObject data = new JSONObject();
                    data.put("deviceId", pedometer.getId());
                    DeviceNetManager.post(buildUrl("/device_service/device_info/getLastFirmware"), data.toJSONString(), new LsRequestResult() {
                        @Override
                        public void onResult(final RespondData response) {
                            super.onResult(response);
                            if (response.getCode() == 200) {
                                if (response.getData() == null || response.getData().size() == 0) {
                                    if (callback != null) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onFailed(10008, "当前为最新版本，不需要更新！");
                                            }
                                        });
                                    }
                                } else {
                                    if (callback != null) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(JSON.parseObject(response.getData().toString(), FirmwareInfo.class));
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailed(response.getCode(), response.getMsg());
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 注册当设备有数据时回调
     *
     * @param receiver
     */
    public void registerDataReceiver(OnDataReceiveListener receiver) {
        // Single slot. A new listener replaces the old one, and null stops delivery of BLE data.
        // The phone step counter keeps the listener passed to it in startStepCounter.
        mDataReceiveListener = receiver;
    }

    /**
     * 注册设备的连接状态回调
     *
     * @param listener
     */
    public void monitorDeviceConnectionStatus(OnDeviceConnectStateListener listener) {
        // Single slot. Passing null stops connection state callbacks, while the changes are still
        // logged.
        deviceConnectStateListener = listener;
    }

    /**
     * 根据Id获取线上直接存储的设备信息，一个设备可能对应多个用户，所以可能存在获取到的设备信息绑定多个用户的情况
     *
     * @param deviceId
     * @return
     */
    public Device getDevice(String deviceId) {
        return DatabaseHelper.getDevice(deviceId);
    }

    /**
     * Drops the requests still pending for the device's band, so that the next sync starts anew.
     */
    public void resetSyncState(String deviceId) {
        // Unknown ids are ignored. The SDK request queue is keyed by the device's converted MAC.
        Device device = getDevice(deviceId);
        if (device != null) {
            com.calrovia.ble.business.sync.DeviceSyncCentre.getInstance().clearRequest(device.getMacConvert());
        }
    }

    /**
     * 根据用户Id集合获取直接绑定在线用户的设备列表，设备可能重复
     *
     * @param userIds
     * @return
     */
    public List<Device> getDevices(List<Long> userIds) {
        return DatabaseHelper.getDevices(userIds);
    }

    /**
     * 判断用户是否绑定过设备
     *
     * @param userId
     * @return
     */
    public boolean hasDevice(long userId) {
        // True only for a non-empty list from getDevices. Null counts as no device.
        boolean has = false;
        List<Device> devices = getDevices(userId);
        if (devices != null && devices.size() > 0) {
            has = true;
        }
        return has;
    }

    /**
     * 获取用户绑定的计步设备
     *
     * @param userId
     * @return
     */
    public List<Device> getPedometers(long userId) {
        // Filters the user's devices by product type code "04", the same code
        // checkPedometerSetting requires.
        return DatabaseHelper.getDevices(userId, "04");
    }

    /**
     * 获取用户绑定的第一个设备
     *
     * @param userId
     * @return
     */
    public Device getPedometer(long userId) {
        // Returns the first of all the user's devices, not filtered by product type code, in the
        // order DatabaseHelper returns them. Returns null when the user has no device.
        List<Device> devices = getDevices(userId);
        if (devices == null || devices.size() <= 0) {
            return null;
        }
        return devices.get(0);
    }

    /**
     * 根据用户Id获取直接绑定在线用户的设备列表
     *
     * @param userId
     * @return
     */
    public List<Device> getDevices(long userId) {
        return DatabaseHelper.getDevices(userId);
    }

    /**
     * 获取用户的历史绑定设备，不一定是连接在线用户
     *
     * @param userId
     * @param callback
     */
    public void getHistoryDevices(String userId, final DeviceListCallback callback) {
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        // Uses the raw string callback and reads code, data and msg itself. A 200 response with
        // missing or empty data gives onSuccess(null) rather than an empty list. With a null
        // callback the response is parsed but nothing is delivered.
        DeviceNetManager.post(buildUrl("/device_service/device_user/getUsedDevices"), data.toJSONString(), new NetRequestCallback() {
            @Override
            public void onResult(String response) {
                final JSONObject result = JSON.parseObject(response);
                final int code = result.getIntValue("code");
                if (code == 200 && callback != null) {
                    final JSONArray jsonArray = result.getJSONArray("data");
                    if (jsonArray == null || jsonArray.size() <= 0) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(null);
                            }
                        });
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(JSON.parseObject(jsonArray.toString(), new TypeReference<List<Device>>() {
                                }));
                            }
                        });
                    }
                } else if (callback != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(code, result.getString("msg"));
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据设备Id获取设备绑定在线用户List
     *
     * @param deviceId
     * @return
     */
    public List<DeviceUser> getDeviceUsers(String deviceId) {
        return DatabaseHelper.getDeviceUsers(deviceId);
    }

    /**
     * 根据设备Id和用户Id获取设备绑定User信息
     *
     * @param deviceId 设备Id
     * @param userId   用户Id
     * @return
     */
    public DeviceUser getDeviceUser(String deviceId, long userId) {
        return DatabaseHelper.getDeviceUser(deviceId, userId);
    }

    /**
     * 根据用户的Id更新用户的体重值，同一个用户可能对应多个设备用户对象，一起更新
     *
     * @param userId 用户Id
     * @param weight 体重
     */
    public void updateDeviceUserWeight(final long userId, final double weight) {
        // Sets the weight on every local DeviceUser of the user and saves them all in one call.
        // This method itself makes no SyncManager call.
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                List<DeviceUser> deviceUsers = DatabaseHelper.getDeviceUsers(userId);
                if (deviceUsers != null && deviceUsers.size() > 0) {
                    for (DeviceUser deviceUser : deviceUsers) {
                        deviceUser.setWeight(weight);
                    }
                    DatabaseHelper.saveDeviceUsers(deviceUsers);
                }
            }
        });
    }

    /**
     * 根据设备Id获取设备最新的状态
     *
     * @param deviceId
     * @return
     */
    public DeviceStatus getDeviceStatus(String deviceId) {
        return DatabaseHelper.getDeviceStatus(deviceId);
    }

    /**
     * 将本地需要上传的信息同步到服务器
     */
    public void syncToServer() {
        // Starts SyncManager.syncAll. The methods in this class only queue work through
        // SyncManager.addToQueue.
        SyncManager.syncAll();
    }

    /**
     * 从服务器同步设备信息到本地
     *
     * @param callback
     */
    public void syncFromServer(final SyncDeviceDataCallback callback) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The last sync timestamp is stored per manager id, so each logged-in user asks
                // only for changes since their own last sync.
                final long cacheTs = DeviceManagerHelper.getLastSyncTime(getManagerId());
                // post data to server
                JSONObject data = new JSONObject();
                data.put("ts", cacheTs);
                DeviceNetManager.post(buildUrl("/device_service/sync/download"), data.toJSONString(), new LsRequestResult() {
                    @Override
                    public void onResult(final RespondData response) {
                        super.onResult(response);
                        // the full request URL carries the access token, so only the base path is logged
                        DMLog.d("DeviceManager SYNC DEVICE URL: " + mBaseUrl + "/device_service/sync/download");
                        DMLog.d("DeviceManager SYNC DEVICE TS: " + DeviceManagerHelper.getLastSyncTime(getManagerId()));
                        DMLog.d("DeviceManager SYNC DEVICE: " + JSON.toJSONString(response));
                        if (response.getCode() == 200) {
                            SyncFromServerData data1 = JSON.parseObject(response.getData().toString(), SyncFromServerData.class);
                            // saveServerData stores the downloaded records and returns a
                            // timestamp. It is saved only when it is not older than the cached
                            // one. Example: cache 5000 and returned 4800 keep 5000; returned 5200
                            // stores 5200.
                            long ts = DeviceManagerUtils.saveServerData(data1);
                            if (ts >= cacheTs) {
                                DeviceManagerHelper.saveLastSyncTime(getManagerId(), ts);
                            }
                            // Receiving is re-evaluated after the downloaded records are saved.
                            startDataReceive("syncFromServer");
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess();
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed(response.getCode(), response.getMsg());
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置计步设备的计步目标
     *
     * @param userId     用户Id
     * @param stepTarget 计步目标
     */
    public void setStepTarget(long userId, int stepTarget, final OnSettingListener listener) {
        // Works only when the user has exactly one device with product type code "04". None or
        // several fail with 101, and that failure is called on the caller's thread, unlike the
        // main-thread results of the deviceId overload.
        List<Device> devices = getPedometers(userId);
        if (devices != null && devices.size() == 1) {
            setStepTarget(devices.get(0).getId(), stepTarget, listener);
        } else if (listener != null) {
            listener.onFailed(101, "Device Not Found !");
        }
    }

    /**
     * 设置计步设备的计步目标,需要在设备处于连接状态下
     *
     * @param deviceId   设备Id
     * @param stepTarget 计步目标
     */
    public void setStepTarget(final String deviceId, final int stepTarget, final OnSettingListener listener) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // checkPedometerSetting has already reported any failure, so null just ends the
                // task.
                final Device pedometer = checkPedometerSetting(deviceId, listener);
                if (pedometer != null) {
                    // The body data for the stored config comes from the device's user link.
                    // Without a link the call fails with 104.
                    DeviceUser deviceUser = DatabaseHelper.getDeviceUser(deviceId);
                    if (deviceUser == null) {
                        if (listener != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed(104, "User Not Found !");
                                }
                            });
                        }
                    } else {
                        final StepTargetCfg config = new StepTargetCfg();
                        config.setStep(stepTarget);
                        config.setSex(deviceUser.getSex());
                        // Age is derived from the birthday's epoch milliseconds through TimeUtil.
                        config.setAge(TimeUtil.getAgeByBirthday(deviceUser.getBirthday().getTime()));
                        config.setHeight((float) deviceUser.getHeight());
                        config.setWeight((float) deviceUser.getWeight());
                        // Only the enable flag and the step count go to the band. The full config
                        // with body data is saved locally only after the SDK reports success, so a
                        // failed write leaves the stored target unchanged.
                        bleManager.setEncourageInfo(pedometer.getMacConvert(), true, stepTarget, new com.calrovia.ble.OnSettingListener() {
                            @Override
                            public void onFailure(int i) {
                                if (listener != null) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFailed(i, "");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(String s) {
                                updateDeviceSettingUnique(deviceId, StepTargetCfg.class, JSON.toJSONString(config));
                                if (listener != null) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取计步器的计步目标
     *
     * @param deviceId 设备Id
     * @return
     */
    public int getStepTarget(String deviceId) {
        // Returns 0 when no StepTargetCfg is stored for the device.
        int stepTarget = 0;
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, StepTargetCfg.class.getSimpleName());
        if (deviceSetting == null) {
            return stepTarget;
        } else {
            StepTargetCfg config = JSON.parseObject(deviceSetting.getContent(), StepTargetCfg.class);
            stepTarget = config.getStep();
        }
        return stepTarget;
    }

    /**
     * 设置计步器允许提醒来电
     *
     * @param pedometer 设备
     * @param enable    是否提醒来电
     */
    protected void enableCallReminder(Device pedometer, boolean enable) {
        // Maps the flag onto the SDK's GATT service set: ALL when enabled, USER_DEFINED when
        // disabled. It takes no listener and stores nothing. bindDevice calls it after storing the
        // setting itself.
        if (enable) {
            bleManager.setEnableGattServiceType(pedometer.getMacConvert(), GattServiceType.ALL);
        } else {
            bleManager.setEnableGattServiceType(pedometer.getMacConvert(), GattServiceType.USER_DEFINED);
        }
    }

    /**
     * 设置计步器允许提醒来电,需要在设备处于连接状态下
     *
     * @param deviceId 设备Id
     * @param enable   是否提醒来电
     */
    public void enableCallReminder(final String deviceId, final boolean enable, final OnSettingListener listener) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final Device pedometer = checkPedometerSetting(deviceId, listener);
                if (pedometer != null) {
                    CallReminderCfg config = new CallReminderCfg();
                    config.setEnable(enable);
                    // The setting is stored and queued before the SDK call, and success is
                    // reported right after it, because setEnableGattServiceType takes no result
                    // callback.
                    updateDeviceSettingUnique(deviceId, CallReminderCfg.class, JSON.toJSONString(config));

                    if (enable) {
                        bleManager.setEnableGattServiceType(pedometer.getMacConvert(), GattServiceType.ALL);
                        if (listener != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });
                        }
                    } else {
                        bleManager.setEnableGattServiceType(pedometer.getMacConvert(), GattServiceType.USER_DEFINED);
                        if (listener != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取设备是否允许提醒来电
     *
     * @param deviceId 设备Id
     * @return
     */
    public boolean isOpenCallReminder(String deviceId) {
        // Returns false when no CallReminderCfg is stored.
        boolean openCall = false;
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, CallReminderCfg.class.getSimpleName());
        if (deviceSetting == null) {
            return openCall;
        } else {
            CallReminderCfg config = JSON.parseObject(deviceSetting.getContent(), CallReminderCfg.class);
            openCall = config.isEnable();
        }
        return openCall;
    }

    /**
     * 设置闹钟,需要在设备处于连接状态下
     *
     * @param deviceId      设备Id
     * @param alarmClockCfg 闹钟设置
     */
    public void setAlarmClock(final String deviceId, final List<AlarmClockCfg> alarmClockCfg, final OnSettingListener listener) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // More than three alarms fail with 104 before any device check. Example: four
                // entries fail. Two entries become two converted clocks plus one default, so the
                // band always gets exactly three.
                if (alarmClockCfg != null && alarmClockCfg.size() > 3) {
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(104, "");
                            }
                        });
                    }
                    return;
                } else {
                    final Device pedometer = checkPedometerSetting(deviceId, listener);
                    if (pedometer != null) {

                        final List<PedometerAlarmClock> totalClocks = new ArrayList<>();
                        // A null or empty list sends three default clocks and stores "[]" once the
                        // SDK reports success.
                        if (alarmClockCfg == null || alarmClockCfg.size() == 0) {
                            for (int index = 0; index < 3; index++) {
                                totalClocks.add(ObjectConvertTools.defaultPedometerAlarmClock(pedometer));
                            }
                            bleManager.setPedometerAlarmClock(pedometer.getMacConvert(), true, totalClocks, new com.calrovia.ble.OnSettingListener() {

                                @Override
                                public void onFailure(int i) {
                                    if (listener != null) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onFailed(i, "");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onSuccess(String s) {
                                    updateDeviceSettingUnique(deviceId, AlarmClockCfg.class, "[]");
                                    if (listener != null) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onSuccess();
                                            }
                                        });
                                    }
                                }
                            });
                            return;
                        } else {
                            for (AlarmClockCfg item : alarmClockCfg) {
                                // calRingTime runs on the caller's objects before conversion, so
                                // the stored JSON includes whatever it sets.
                                item.calRingTime();
                                totalClocks.add(ObjectConvertTools.toPedometerAlarmClock(pedometer, item));
                            }
                            for (int index = totalClocks.size(); index < 3; index++) {
                                totalClocks.add(ObjectConvertTools.defaultPedometerAlarmClock(pedometer));
                            }
                            // After success the stored list is the caller's list, without the
                            // default padding.
                            bleManager.setPedometerAlarmClock(pedometer.getMacConvert(), true, totalClocks, new com.calrovia.ble.OnSettingListener() {

                                @Override
                                public void onFailure(int i) {
                                    if (listener != null) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onFailed(i, "");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onSuccess(String s) {
                                    updateDeviceSettingUnique(deviceId, AlarmClockCfg.class, JSON.toJSONString(alarmClockCfg));
                                    if (listener != null) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onSuccess();
                                            }
                                        });
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取设备闹钟配置
     *
     * @param deviceId 设备Id
     * @return
     */
    public List<AlarmClockCfg> getAlarmClocks(String deviceId) {
        // Returns null when nothing, or an empty array, is stored. resetEnable is called on each
        // item, and if any reports a change, the list is written back and queued for sync, so a
        // read can cause a write.
        List<AlarmClockCfg> alarmClockCfg = null;
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, AlarmClockCfg.class.getSimpleName());
        if (deviceSetting == null) {
            return alarmClockCfg;
        } else {
            alarmClockCfg = JSON.parseArray(deviceSetting.getContent(), AlarmClockCfg.class);
            if (alarmClockCfg != null && alarmClockCfg.size() > 0) {
                boolean hasChange = false;

                for (AlarmClockCfg item : alarmClockCfg) {
                    if (item.resetEnable()) {
                        hasChange = true;
                    }
                }
                if (hasChange) {
                    updateDeviceSettingUnique(deviceId, AlarmClockCfg.class, JSON.toJSONString(alarmClockCfg));
                }
            } else {
                alarmClockCfg = null;
            }
        }
        return alarmClockCfg;
    }

    /**
     * 设置久坐提醒,需要在设备处于连接状态下
     *
     * @param deviceId      设备Id
     * @param sedentaryCfgs 久坐提醒配置
     */
    public void setSedentary(final String deviceId, final SedentaryCfg sedentaryCfgs, final OnSettingListener listener) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Device pedometer = checkPedometerSetting(deviceId, listener);
                if (pedometer != null) {
                    // Sends one sedentary entry with the config's enable flag. sedentaryCfgs must
                    // be non-null because it is used after the device checks. The config is stored
                    // only after the SDK reports success.
                    List<PedometerSedentaryInfo> infos = new ArrayList<>();
                    infos.add(ObjectConvertTools.toPedometerSedentaryInfo(sedentaryCfgs));
                    bleManager.setPedometerSedentary(pedometer.getMacConvert(), sedentaryCfgs.isEnable(), infos, new com.calrovia.ble.OnSettingListener() {

                        @Override
                        public void onFailure(int i) {
                            if (listener != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailed(i, "");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            updateDeviceSettingUnique(deviceId, SedentaryCfg.class, JSON.toJSONString(sedentaryCfgs));
                            if (listener != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取设备久坐提醒配置
     *
     * @param deviceId 设备Id
     * @return
     */
    public SedentaryCfg getSedentary(String deviceId) {
        // Returns null when no SedentaryCfg is stored.
        SedentaryCfg sedentaryCfg = null;
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, SedentaryCfg.class.getSimpleName());
        if (deviceSetting != null) {
            sedentaryCfg = JSON.parseObject(deviceSetting.getContent(), SedentaryCfg.class);
        }
        return sedentaryCfg;
    }

    /**
     * 设置设备单位
     *
     * @param deviceId 设备Id
     * @param unit     单位
     */
    public void setWeightUnit(final String deviceId, final int unit, final OnSettingListener listener) {
        // Goes through the server, not the device. The unit is posted first and saved locally only
        // after a 200 response, so no Bluetooth or connection check applies.
        JSONObject data = new JSONObject();
        data.put("deviceId", deviceId);
        data.put("unit", unit);
        DeviceNetManager.post(buildUrl("/device_service/device_info/setUnit"), data.toJSONString(), new LsRequestResult() {
            @Override
            public void onResult(RespondData response) {
                super.onResult(response);
                if (response.getCode() == 200) {
                    DeviceUnitCfg cfg = new DeviceUnitCfg();
                    cfg.setUnit(unit);
                    updateDeviceSettingUnique(deviceId, DeviceUnitCfg.class, JSON.toJSONString(cfg));
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess();
                            }
                        });
                    }
                } else {
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(response.getCode(), response.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取设备的单位配置
     *
     * @param deviceId 设备Id
     * @return 单位，未设置时为0
     */
    public int getWeightUnit(String deviceId) {
        int unit = 0;
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, DeviceUnitCfg.class.getSimpleName());
        if (deviceSetting == null) {
            return unit;
        } else {
            DeviceUnitCfg cfg = JSON.parseObject(deviceSetting.getContent(), DeviceUnitCfg.class);
            unit = cfg.getUnit();
        }
        return unit;
    }

    /**
     * 配置wifi设备
     *
     * @param deviceId 设备Id
     * @param ssid     wifi名称
     * @param password wifi密码
     * @param listener 配置状态回调
     */
    public void configWifiDevice(final String deviceId, final String ssid, final String password, final OnSettingListener listener) {
        // Stops any running session before starting a new one, so only the latest delegate
        // reports. On success only the SSID is stored; the password goes to startConfig and is not
        // saved. Failures report code 0 with the LSAirKissCode name.
        interruptConfigWifiDevice();
        lsAirKiss = LSAirKiss.shared();
        lsAirKiss.setDelegate(new LSAirKissDelegate() {
            @Override
            public void airKissCallBack(LSAirKiss airKiss, LSAirKissCode code) {
                WiFiCfg wiFiCfg = new WiFiCfg();
                if (code.equals(LSAirKissCode.Success)) {
                    // Builds the setting row directly rather than through
                    // updateDeviceSettingUnique, so no BLE log line is written. It still queues
                    // DeviceSetting sync.
                    DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, WiFiCfg.class.getSimpleName());
                    if (deviceSetting == null) {
                        deviceSetting = new DeviceSetting();
                        deviceSetting.setId(StringUtil.randomUuid());
                        deviceSetting.setDeviceId(deviceId);
                    }
                    deviceSetting.setSettingClass(WiFiCfg.class.getSimpleName());
                    wiFiCfg.setSsid(ssid);
                    deviceSetting.update(JSON.toJSONString(wiFiCfg));
                    DatabaseHelper.saveDeviceSetting(deviceSetting);
                    SyncManager.addToQueue(DeviceSetting.class.getSimpleName());
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess();
                            }
                        });
                    }
                } else {
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(0, code.name());
                            }
                        });
                    }
                }
            }
        });
        lsAirKiss.startConfig(ssid, password);
    }

    /**
     * 中断配置wifi设备
     */
    public void interruptConfigWifiDevice() {
        // With no session it only clears the field, so repeated calls are harmless.
        if (lsAirKiss != null) {
            lsAirKiss.stopConfig();
        }
        lsAirKiss = null;
    }

    /**
     * 获取设备的wifi配置
     *
     * @param deviceId 设备Id
     * @return
     */
    public String getDevWifiStatus(String deviceId) {
        // Returns null when no Wi-Fi config is stored for the device.
        String ssid = null;
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, WiFiCfg.class.getSimpleName());
        if (deviceSetting == null) {
            return ssid;
        } else {
            WiFiCfg wiFiCfg = JSON.parseObject(deviceSetting.getContent(), WiFiCfg.class);
            return wiFiCfg.getSsid();
        }
    }

    /**
     * 删除本地存储的设备绑定关系
     *
     * @param deviceId
     * @param userId
     */
    public void deleteDeviceUser(String deviceId, long userId) {
        // Deletes only locally. This method sends no server request and queues no sync.
        DatabaseHelper.deleteDeviceUsers(deviceId, userId);
    }

    /**
     * Keeps one DeviceSetting per device and config class, keyed by the class's simple name. An
     * existing row has its content updated, otherwise a new row is made. Every call queues
     * DeviceSetting sync and writes the content to the BLE log. Example: two StepTargetCfg writes
     * for one device leave one row holding the second content.
     */
    private void updateDeviceSettingUnique(String deviceId, Class cfg, String content) {
        DeviceSetting deviceSetting = DatabaseHelper.getDeviceSetting(deviceId, cfg.getSimpleName());
        if (deviceSetting == null) {
            deviceSetting = new DeviceSetting(deviceId, cfg.getSimpleName(), content);
        } else {
            deviceSetting.update(content);
        }
        DatabaseHelper.saveDeviceSetting(deviceSetting);
        SyncManager.addToQueue(DeviceSetting.class.getSimpleName());
        writeBleLog("-->Setting-->" + cfg.getSimpleName() + "-->" + content);
    }

    /**
     * Checks in a fixed order and reports the first failure on the main thread. Bluetooth off
     * gives 6, an unknown device 101, a product type code other than "04" 102, and any state other
     * than CONNECTED_SUCCESS, including null, 7. Returns the device only when every check passes.
     */
    private Device checkPedometerSetting(String deviceId, final OnSettingListener listener) {
        if (!isBleEnable()) {
            if (listener != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(6, "Bluetooth is not available !");
                    }
                });
            }
            return null;
        } else {
            Device pedometer = DatabaseHelper.getDevice(deviceId);
            if (pedometer == null) {
                if (listener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(101, "Device Not Found !");
                        }
                    });
                }
                return null;
            } else if (!pedometer.getProductTypeCode().equals("04")) {
                if (listener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(102, "Device Not Support !");
                        }
                    });
                }
                return null;
            } else {
                DeviceConnectState connectState = checkDeviceConnectState(pedometer.getId());
                if (connectState == null || !connectState.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
                    if (listener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(7, "Device Not Connect !");
                            }
                        });
                    }
                    return null;
                }
            }
            return pedometer;
        }
    }

    /**
     * Posts the record as JSON and only logs the server's reply. Nothing is retried.
     */
    private void uploadBleError(final ErrorRecord record) {
        DeviceNetManager.post(buildUrl("/commons_rest/warninfo/upload"), JSON.toJSONString(record), new NetRequestCallback() {
            @Override
            public void onResult(String s) {
                DMLog.d("ReportError:" + s);
            }
        });
    }

    /**
     * Caches the login user id on first use. 0 means it has not been read yet, so a login id of 0
     * is read again on every call.
     */
    protected long getManagerId() {
        if (managerId == 0) {
            managerId = UserManager.getInstance().getLoginUserId();
        }
        return managerId;
    }

    /**
     * Adds the app type, a fresh random requestId and the access token as query parameters.
     * Example: path "/a" gives mBaseUrl + "/a?appType=" + type + "&requestId=" + uuid +
     * "&accessToken=" + token. Paths passed in must carry no query string of their own.
     */
    protected static String buildUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(mBaseUrl);
        builder.append(url);
        builder.append("?appType=" + mAppType);
        builder.append("&requestId=" + StringUtil.randomUuid());
        builder.append("&accessToken=" + UserManager.getInstance().getAccessToken());
        return builder.toString();
    }

    /**
     * Reads the default adapter once and reuses it.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * Zips the log path into a new archive in its parent directory. Names ending in .zip listed
     * under mLogPath are first passed to FileUtil.deletedFile. An empty path or a path that does
     * not exist reports "Not Such File !". A failure during compression reaches the callback with
     * the exception message.
     */
    public void getLogFile(final ZipFileCallback callback) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mLogPath)) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                } else {
                    File file = new File(mLogPath);
                    if (!file.exists()) {
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(false, "Not Such File !");
                                }
                            });
                        }
                        return;
                    } else {
                        String[] zipFiles = file.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String name) {
                                if (name.endsWith(".zip")) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        FileUtil.deletedFile(zipFiles);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
                        // Example: mLogPath "/x/logs" gives "/x/[BleLog]" + the saved file name +
                        // "[" + the current time in yyyy-MM-dd HH-mm-ss form + "].zip".
                        final String target = mLogPath.substring(0, mLogPath.lastIndexOf(File.separator)) + File.separator + "[BleLog]" + DeviceManagerHelper.readFileName() + "[" + format.format(new Date()) + "]" + ".zip";
                        try {
                            ZipUtils.compressFile(mLogPath, target);
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(true, target);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(false, e.getMessage());
                                    }
                                });
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the string "false" to the SDK's debug switch.
     */
    public void cancelDebug() {
        if (bleManager != null) {
            bleManager.setDebugMode("false");
        }
    }

    /**
     * Runs on a background task, so the line may be written after the caller has moved on.
     */
    public void writeBleLog(final String msg) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                bleManager.setLogMessage(msg);
            }
        });
    }

    /**
     * Writes to the SDK log file, with a class prefix, and to DMLog at error level.
     */
    private void writeLog(String msg) {
        writeBleLog("[DeviceManager]" + msg);
        DMLog.e("DeviceManagerLog:" + msg);
    }

    /**
     * All background work in this class goes through TaskManager.execute.
     */
    private void runOnBackgroundThread(Runnable action) {
        TaskManager.execute(action);
    }

    /**
     * Posts asynchronously, so callbacks run after the current task returns, even when it is
     * already on the main thread.
     */
    private void runOnMainThread(Runnable action) {
        TaskManager.runOnMainThreadAsync(action);
    }
}
