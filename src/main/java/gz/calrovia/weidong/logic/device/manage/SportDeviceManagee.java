package gz.calrovia.weidong.logic.device.manage;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.ble.bean.PedometerPpgData;
import com.calrovia.component.devicemanager.bean.datareceive.*;
import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.SyncCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.MobileCombineSwitchListener;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.logic.step.manager.MobileCombineSwitchSetListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * The app's device module: bluetooth receivers, device sync observers and status listeners,
 * and the sale type checks screens use. Device work itself goes to BleDeviceManager. It is the
 * device manager's data listener: device data goes on to the app's step, heart-rate, PPG, ECG and
 * aerobic managers (sport, sleep and weight data the device manager stores itself).
 */
public class SportDeviceManagee implements SportDeviceManagerInterface, DeviceDataListener {

    /** Weight unit names, as shown in the unit picker. */
    public static final String kg = "kg";
    public static final String lb = "lb";
    public static final String st = "st";
    public static final String jin = "jin";
    public static final String gong_jin = "gong jin";

    private Context context;
    private BroadcastReceiver bluetoothReceiver;
    private final List<SyncDeviceObserver> syncObservers = new CopyOnWriteArrayList<>();
    private final List<DeviceStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    /** Told the adapter state (BluetoothAdapter.STATE_ON 12, STATE_OFF 10...). */
    private final List<IndexListener> bluetoothObservers = new CopyOnWriteArrayList<>();
    private final List<HistoryDataListener> historyDataObservers = new CopyOnWriteArrayList<>();
    private final List<SportItemListener> trackModeObservers = new CopyOnWriteArrayList<>();
    private volatile boolean receivedAuthRunData;
    private volatile HistoryDataNotify.HistoryDataState lastHistoryDataState;

    public static boolean isM5S(Device device) {
        return device != null && device.getSaleType() == SaleType.M5S;
    }

    public static boolean isNewM5(Device device) {
        return device != null && device.getSaleType() == SaleType.M5;
    }

    public static boolean isM5Series(Device device) {
        return isM5S(device) || isNewM5(device);
    }

    /** The user's band labels sport type 5 "strength": the M5S does. */
    public static boolean isShowStrength() {
        return isM5S(BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2()));
    }

    public static boolean isHR2(Device device) {
        return device != null && device.getSaleType() == SaleType.HR2;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        BleDeviceManager.getInstance().setDataListener(this);
        // connect-state changes go to the screens as the broadcast they listen for
        BleDeviceManager.getInstance().setConnectStateListener(new ConnectStateListener() {
            @Override
            public void onDeviceConnectStateChange(String macAddress, DeviceConnectState connectStatus) {
                SportDeviceManagee.this.context.sendBroadcast(new Intent(DeviceActionConst.ACTION)
                        .putExtra("DEVICE_CONNECT_STATE", connectStatus));
            }
        });
    }

    /** Follows the bluetooth adapter: once it is back on, the devices are synced again. */
    public void registerReceivers() {
        if (context == null || bluetoothReceiver != null) return;
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) syncDeviceinfo();
                for (IndexListener observer : bluetoothObservers) observer.onIndexChanged(state);
            }
        };
        context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unRegisterReceivers() {
        if (context == null || bluetoothReceiver == null) return;
        context.unregisterReceiver(bluetoothReceiver);
        bluetoothReceiver = null;
    }

    /** The active device of the logged-in user, or null. */
    public Device getActiveDevice() {
        return BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
    }

    /** Sends the user's body info to the active device. */
    public void setDeviceUserInfo() {
        Device device = getActiveDevice();
        if (device != null) BleDeviceManager.getInstance().sendMioUserInfo(device.getId(), null);
    }

    public boolean isHasMid() {
        Device device = getActiveDevice();
        return device != null && device.getSaleType() == SaleType.MamboMid;
    }

    public boolean isPedometer() {
        Device device = getActiveDevice();
        return device != null && device.isPedometer();
    }

    /** Syncs the devices with the server, then tells the sync observers. */
    public void syncDeviceinfo() {
        BleDeviceManager.getInstance().syncFromServer(new SyncCallback() {
            @Override
            public void onSuccess() {
                notifySyncObserver();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    public void registerSyncObserver(SyncDeviceObserver observer) {
        if (observer != null && !syncObservers.contains(observer)) syncObservers.add(observer);
    }

    public void unregisterSyncObserver(SyncDeviceObserver observer) {
        syncObservers.remove(observer);
    }

    public void notifySyncObserver() {
        for (SyncDeviceObserver observer : syncObservers) observer.syncDeviceSucceed();
    }

    public void registerDeviceStatusChange(DeviceStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public void unregisterDeviceStatusChange(DeviceStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void notifyDeviceStatusChange(DeviceStatus status) {
        for (DeviceStatusListener listener : statusListeners) listener.onStatusChanged(status);
    }

    /** Drops the observers and receivers of the user who logs out. */
    public void logout() {
        syncObservers.clear();
        statusListeners.clear();
        receivedAuthRunData = false;
    }

    /** Last voltage result per device: {state, level}, as the device screens show it at once. */
    private final Map<String, int[]> voltageStatusCache = new ConcurrentHashMap<>();

    public int[] getCacheVoltageStatus(String deviceId) {
        return deviceId == null ? null : voltageStatusCache.get(deviceId);
    }

    /** Reads the device's voltage; the result is cached and handed to the callback. */
    public void checkDeviceVoltageStatus(final String deviceId, final IntResultCallback callback) {
        BleDeviceManager.getInstance().readVoltage(deviceId, new IntResultCallback() {
            @Override
            public void onResult(int state, int level) {
                voltageStatusCache.put(deviceId, new int[]{state, level});
                if (callback != null) callback.onResult(state, level);
            }
        });
    }

    /** The unit picker's values for the device. */
    public List<String> getWeightUnitList(Device device) {
        return java.util.Arrays.asList(kg, lb, st, jin, gong_jin);
    }

    /** The name of the device's unit code: 1 kg, 2 jin, 3 lb, 6 st, 7 gong jin; others kg. */
    public String getWeightUnitStringByUnitType(Device device) {
        switch (BleDeviceManager.getInstance().getDeviceUnit(device.getId())) {
            case 2:
                return jin;
            case 3:
                return lb;
            case 6:
                return st;
            case 7:
                return gong_jin;
            default:
                return kg;
        }
    }

    public Device getDevice(String deviceId) {
        return BleDeviceManager.getInstance().getDevice(deviceId);
    }

    public void addBluetoothStateChangedObserver(IndexListener observer) {
        if (observer != null && !bluetoothObservers.contains(observer)) bluetoothObservers.add(observer);
    }

    public void removeBluetoothStateChangedObserver(IndexListener observer) {
        bluetoothObservers.remove(observer);
    }

    public void addHistoryDataNotifyObserver(HistoryDataListener observer) {
        if (observer != null && !historyDataObservers.contains(observer)) historyDataObservers.add(observer);
    }

    public void removeHistoryDataNotifyObserver(HistoryDataListener observer) {
        historyDataObservers.remove(observer);
    }

    /** The state of the last history-data sync a device reported, or null before any. */
    public HistoryDataNotify.HistoryDataState getLastHistoryDataState() {
        return lastHistoryDataState;
    }

    /** A device reports how its history-data sync goes: kept and handed to the observers. */
    @Override
    public void onReceiveHistoryDataNotify(HistoryDataNotify notify) {
        lastHistoryDataState = notify.getState();
        for (HistoryDataListener observer : historyDataObservers) observer.onReceiveHistoryDataNotify(notify.getState());
    }

    public void setTrackModeObserver(SportItemListener observer) {
        if (observer != null && !trackModeObservers.contains(observer)) trackModeObservers.add(observer);
    }

    public void removeTrackModeObserver(SportItemListener observer) {
        trackModeObservers.remove(observer);
    }

    public void notifyTrackMode0bserver(int updateType, int selectType, SportItem sportItem) {
        if (updateType == 1 || updateType == 2 || updateType == 3) receivedAuthRunData = true;
        for (SportItemListener observer : trackModeObservers) observer.onSportItemSelected(updateType, selectType, sportItem);
    }

    /** The band started an aerobic session that waits for the phone's GPS. */
    public void onReceiveAerobicStartGps(int aerobicId) {
        LogicServices.getInstance().getAerobicsManager().onReceiveAerobicStartGps(aerobicId);
    }

    @Override
    public void onDeviceStatusChange(DeviceStatus deviceStatus) {
        notifyDeviceStatusChange(deviceStatus);
    }

    @Override
    public void onReceiveWalkingData(WalkingData walkingData) {
        LogicServices.getInstance().getStepManager().receiveBleWalkingData(walkingData);
    }

    @Override
    public void onReceiveWalkingDataFromMobile(WalkingData walkingData) {
        LogicServices.getInstance().getStepManager().receivePhoneWalkingData(walkingData);
    }

    @Override
    public void onReceiveHeartRateData(HeartRateData data) {
        LogicServices.getInstance().getHeartRateNewManager().analyseHeartRateData(data, null);
    }

    @Override
    public void onReceiveWatchPpgData(PedometerPpgData ppgData) {
        LogicServices.getInstance().getPpgManager().onReceiveBleData(ppgData);
    }

    @Override
    public void onReceiveWatchEcg(PedometerEcgData ecgData) {
        LogicServices.getInstance().getEcgManager().receiveEcgDetailData(ecgData);
    }

    @Override
    public void onReceiveWatchSummaryEcg(PedometerEcgSummaryData summaryEcgData) {
        LogicServices.getInstance().getEcgManager().receivePedometerEcgSummaryData(summaryEcgData);
    }

    // The watch's live measurement (its state, then its samples) goes to the ECG manager, which
    // hands it to the live ECG screen.
    @Override
    public void onReceiveWatchEcgRealtimeStatus(PedometerEcgStatus mStatus) {
        LogicServices.getInstance().getEcgManager().receiveWatchEcgRealtimeStatus(mStatus);
    }

    @Override
    public void onReceiveWatchRealtimeEcg(PedometerEcgData ecgData) {
        LogicServices.getInstance().getEcgManager().receiveWatchRealtimeEcg(ecgData);
    }

    @Override
    public void onReceiveAerobicStartGpsFail() {
        LogicServices.getInstance().getAerobicsManager().onReceiveAerobicStartGpsFail();
    }

    @Override
    public void onReceiveAerobicStartRun(int status) {
        LogicServices.getInstance().getAerobicsManager().onReceiveAerobicStartRun(status);
    }

    @Override
    public void onReceiveAerobicData(AerobicData data) {
        LogicServices.getInstance().getAerobicsManager().onReceiveAerobicData(data);
    }

    @Override
    public void onReceiveAerobicEnd() {
        LogicServices.getInstance().getAerobicsManager().onReceiveAerobicEnd();
    }

    // Stored by the device manager (sport, sleep, weight) or not used by the app.
    @Override public void onReceiveRealTimeHeartRateData(String macAddress, HeartRateData hrData) { }
    @Override public void onReceiveWatchGps(Object object) { }
    @Override public void onReceiveRunningData(RunningData data) { }
    @Override public void onReceiveIndoorRunningData(IndoorRunningData data) { }
    @Override public void onReceiveSportsData(SportsData data) { }
    @Override public void onReceiveRunningCaloriesData(RunningCalorieData mCalData) { }
    @Override public void onReceiveHealthWalking(HealthWalkingData mWalkingData) { }
    @Override public void onReceiveWeightData(WeightData data) { }
    @Override public void onReceiveBloodPressureData(BloodPressureData data) { }
    @Override public void onReceiveSleepingData(SleepingData sleepingData) { }
    @Override public void onReceiveSleepingResultData(SleepingData.SleepResult sleepingData) { }
    @Override public void onReceiveBloodPressureData(BPMeasureInfo bpData) { }
    @Override public void onReceiveTrackMode(TrackMode mode) { }
    @Override public void onReceiveSwimmingData(SwimmingData swimmingData) { }
    @Override public void onReceiveSportHeartRateData(SportHeartRateData sportHeartRateData) { }
    @Override public void onReceiveHRSectionStatisticData(HRSectionStatisticData hrSectionStatisticData) { }
    @Override public void onReceiveGamingData(GamingData gamingData) { }
    @Override public void onReceiveBasketballData(BasketballData basketballData) { }
    @Override public void onReceiveBodyBuildingData(BodyBuildingData bodyBuildingData) { }
    @Override public void onReceiveFootballData(FootballData footballData) { }
    @Override public void onReceiveYogaData(YogaData yogaData) { }
    @Override public void onReceiveVolleyballData(VolleyballData volleyballData) { }
    @Override public void onReceivePingPongData(PingPongData pingPongData) { }
    @Override public void onReceiveBadmintonData(BadmintonData badmintonData) { }
    @Override public void onReceiveCyclingData(CyclingData cyclingData) { }

    /** Forgets what was read from the devices (after a firmware upgrade, say). */
    public void cleanCache() {
        voltageStatusCache.clear();
        lastHistoryDataState = null;
    }

    /** The switch that adds the phone's steps to the band's, kept by the server. */
    public void setMobileCombineSwitch(int status, String client, MobileCombineSwitchSetListener listener) {
        LogicServices.getInstance().getStepGradeManager().setMobileCombineSwitch(status, client, listener);
    }

    public void getMobileCombineSwitch(MobileCombineSwitchListener listener) {
        LogicServices.getInstance().getStepGradeManager().getMobileCombineSwitch(listener);
    }

    /**
     * Sends the user's step goal to the active band. changed marks a new goal, which is then owed
     * to the band; otherwise it goes only while one is still owed (after a failed or missed send).
     * The debt is cleared when the band accepts.
     */
    public void setDeviceTarget(boolean changed) {
        if (changed) PreferenceUtils.setTargetStepSynced(false);
        Device device = getActiveDevice();
        if (device == null || PreferenceUtils.isDeviceTargetSynced()) return;
        float steps = (float) PreferenceUtils.getStepTarget(CalroviaApplication.getLoginUserId2());
        BleDeviceManager.getInstance().setEncourage(device.getId(), new EncourageCfg(1, true, steps, steps, 0, 0), new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                PreferenceUtils.setTargetStepSynced(true);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    public void setStepTarget(boolean changed) {
        setDeviceTarget(changed);
    }

    /** Whether a device has sent run data (run types 1-3) since the start (see notifyTrackMode0bserver). */
    public boolean isReceivedAuthRunData() {
        return receivedAuthRunData;
    }

    /**
     * Push "unbind": the server unbound a device. True when the device the push's data names is one
     * of the user's devices here; the caller then syncs the devices again.
     */
    public boolean receivePushUnbind(JSONObject json, boolean isNotify) {
        JSONObject data = json.optJSONObject("data");
        String deviceId = data == null ? null : data.optString("deviceId", null);
        return deviceId != null && BleDeviceManager.getInstance().getDevice(deviceId) != null;
    }

    /**
     * Tells the active band the distance unit the user chose (UnitsActivity). The boolean is the
     * caller's; the band's answer is not awaited.
     */
    public void setDeviceLengthUnit(boolean notify, LengthUnit unit) {
        Device device = getActiveDevice();
        if (device == null || device.getMac() == null) return;
        LsBleManager.getInstance().updateDeviceDistanceUnit(device.getMac(), unit, new OnSettingListener() {
        });
    }
}
