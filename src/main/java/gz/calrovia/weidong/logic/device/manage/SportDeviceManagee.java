package gz.calrovia.weidong.logic.device.manage;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.callback.SyncCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * The app's device module: bluetooth receivers, device sync observers and status listeners,
 * and the sale type checks screens use. Device work itself goes to BleDeviceManager.
 */
public class SportDeviceManagee implements SportDeviceManagerInterface {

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
    private final List<RefreshListener> syncRefreshListeners = new CopyOnWriteArrayList<>();
    private final List<IndexListener> bluetoothObservers = new CopyOnWriteArrayList<>();
    private final List<HistoryDataListener> historyDataObservers = new CopyOnWriteArrayList<>();
    private volatile HistoryDataNotify.HistoryDataState lastHistoryDataState;
    private final Map<String, int[]> voltageCache = new ConcurrentHashMap<>();
    private final List<SportItemListener> trackModeObservers = new CopyOnWriteArrayList<>();
    private volatile boolean receivedAuthRunData;

    public static boolean isM5S(Device device) {
        return device != null && device.getSaleType() == SaleType.M5S;
    }

    public static boolean isNewM5(Device device) {
        return device != null && device.getSaleType() == SaleType.M5;
    }

    public static boolean isM5Series(Device device) {
        return isM5S(device) || isNewM5(device);
    }

    public static boolean isHR2(Device device) {
        return device != null && device.getSaleType() == SaleType.HR2;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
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
        for (RefreshListener listener : syncRefreshListeners) listener.onRefresh();
    }

    /** Screens that take the end of a device sync as a refresh. */
    public void registerSyncObserver(RefreshListener listener) {
        if (listener != null && !syncRefreshListeners.contains(listener)) syncRefreshListeners.add(listener);
    }

    public void unregisterSyncObserver(RefreshListener listener) {
        syncRefreshListeners.remove(listener);
    }

    /** Told the bluetooth adapter state (BluetoothAdapter.STATE_ON, STATE_OFF ...) on each change. */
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

    /** State of the last history data notification of a device, null before any. */
    public HistoryDataNotify.HistoryDataState getLastHistoryDataState() {
        return lastHistoryDataState;
    }

    /** Told each track (sport) data state a device reports: type, state and the sport item. */
    public void setTrackModeObserver(SportItemListener observer) {
        if (observer != null && !trackModeObservers.contains(observer)) trackModeObservers.add(observer);
    }

    public void removeTrackModeObserver(SportItemListener observer) {
        trackModeObservers.remove(observer);
    }

    /** Whether a device has sent run data since the start (see notifyTrackMode0bserver). */
    public boolean isReceivedAuthRunData() {
        return receivedAuthRunData;
    }

    /** Reads the device's voltage; the answer is kept for getCacheVoltageStatus. */
    public void checkDeviceVoltageStatus(final String sn, final IntResultCallback callback) {
        BleDeviceManager.getInstance().readVoltage(sn, new IntResultCallback() {
            @Override
            public void onResult(int code, int value) {
                voltageCache.put(sn, new int[]{code, value});
                if (callback != null) callback.onResult(code, value);
            }
        });
    }

    /** The last voltage answer of the device ({code, value}), or null. */
    public int[] getCacheVoltageStatus(String sn) {
        return voltageCache.get(sn);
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

    /** The user's band labels sport type 5 "strength": the M5S does. */
    public static boolean isShowStrength() {
        return isM5S(BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2()));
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

    /** A device reports how its history-data sync goes: kept and handed to the observers. */
    public void onReceiveHistoryDataNotify(HistoryDataNotify notify) {
        lastHistoryDataState = notify.getState();
        for (HistoryDataListener observer : historyDataObservers) observer.onReceiveHistoryDataNotify(notify.getState());
    }

    /** Takes a device's track data state to the observers; run types (1-3) mark run data as received. */
    public void notifyTrackMode0bserver(int updateType, int selectType, SportItem sportItem) {
        if (updateType == 1 || updateType == 2 || updateType == 3) receivedAuthRunData = true;
        for (SportItemListener observer : trackModeObservers) observer.onSportItemSelected(updateType, selectType, sportItem);
    }

    /** The band started an aerobic session that waits for the phone's GPS. */
    public void onReceiveAerobicStartGps(int aerobicId) {
        LogicServices.getInstance().getAerobicsManager().onReceiveAerobicStartGps(aerobicId);
    }

    /** Drops the observers and receivers of the user who logs out. */
    public void logout() {
        syncObservers.clear();
        statusListeners.clear();
        syncRefreshListeners.clear();
        historyDataObservers.clear();
        trackModeObservers.clear();
        receivedAuthRunData = false;
        voltageCache.clear();
    }

    /**
     * Sends the user's target to the active device as its encourage setting: type 2 calories,
     * 3 distance, otherwise steps, with the values the target screens stored; once the device
     * has it, the target counts as synced.
     */
    public void setDeviceTarget(boolean open) {
        Device device = getActiveDevice();
        if (device == null) return;
        Context context = CalroviaApplication.getAppContext();
        int type = PreferenceUtils.getTargetType(context);
        float step = (float) PreferenceUtils.getStepTarget(context);
        float calories = (float) PreferenceUtils.getTargetCalories(context);
        float distance = (float) PreferenceUtils.getTargetDistance(context);
        if (type != 2 && type != 3) type = 1;
        float value = type == 2 ? calories : type == 3 ? distance : step;
        BleDeviceManager.getInstance().setEncourage(device.getId(), new EncourageCfg(type, open, value, step, distance, calories), new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                PreferenceUtils.setTargetStepSynced(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                PreferenceUtils.setTargetStepSynced(false);
            }
        });
    }
}
