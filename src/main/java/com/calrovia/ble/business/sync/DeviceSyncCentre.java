/*
 * Keeps the list of measure devices and drives their sync. startDataReceiveService sets the
 * receiving flag, and startupDataSync points the scan centre at each listed device without an
 * active worker. Each scan hit reaches handleScannedDevice, which makes or reuses that device's
 * worker, registers workerListener on it and connects it with the device's sync protocol stack.
 * workerListener turns worker events into ReceiveDataCallback calls, adds connected workers to the
 * push centre and scans again when a worker stops reconnecting. Both maps are keyed through key()
 * and shared by the public methods, the scan listener and the worker listener.
 */
package com.calrovia.ble.business.sync;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.INewPushMessageListener;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.scan.BleScanCentre;
import com.calrovia.ble.protobuf.bean.LSHSportRec;
import com.calrovia.ble.protocol.ProtocolWorkerBuilder;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.sync.LSA6SyncWorker;
import com.calrovia.ble.protocol.worker.sync.PedometerWorker;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.DataFormatUtils;

import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data sync of the measure devices: scans for them, gives each one found a sync worker that
 * connects and runs its protocol, and decodes what the workers receive with the SDK's parsers
 * for the app's ReceiveDataCallback. Connected sync workers also take the device's pushes.
 */
public class DeviceSyncCentre extends IBaseBusinessCentre {

    /**
     * Created on the first getInstance call and never replaced, so all callers share the maps and
     * flags below.
     */
    private static DeviceSyncCentre instance;

    /**
     * The devices to sync, keyed by their upper-case address.
     */
    private final Map<String, LsDeviceInfo> measureDevices = new ConcurrentHashMap<String, LsDeviceInfo>();
    /**
     * One worker per device, under the same key() form as measureDevices; an entry stays after its
     * device disconnects, so a later scan hit can reconnect it.
     */
    private final Map<String, IBaseDeviceWorker> syncWorkers = new ConcurrentHashMap<String, IBaseDeviceWorker>();
    /**
     * Keys are made by key(); enableDataSync and disableDataSync change it, and
     * isDisableDataSyncDevice reads it.
     */
    private final Set<String> disabledSyncDevices = new HashSet<String>();
    /**
     * Kept after stopDataReceiveService so resumeDataReceiveService can reuse it; each event
     * handler reads it once into a local, so the null check and the call use the same object.
     */
    private ReceiveDataCallback dataCallback;
    /**
     * Gates startupDataSync and handleScannedDevice: while false, no sync scan is started and scan
     * hits are ignored.
     */
    private boolean receiving;
    /**
     * Created once by initBusinessCentre; its looper runs the handler given to
     * historyDataSyncProfiles.
     */
    private HandlerThread syncThread;
    private Handler syncHandler;
    /**
     * Null until initBusinessCentre runs, which is why the event and stop paths check it before
     * use.
     */
    private HistoryDataSyncProfiles historyDataSyncProfiles;
    private OnGetA6SleepPushDataCallback a6SleepPushDataCallback;
    private OnGetA6SportPushDataCallback a6SportPushDataCallback;

    /**
     * Sleep summaries an LS A6 band pushes.
     */
    public interface OnGetA6SleepPushDataCallback {
        void onGetA6SleepPushData(LSHSportRec.LSHSleepData sleepData);
    }

    /**
     * Sport summaries an LS A6 band pushes.
     */
    public interface OnGetA6SportPushDataCallback {
        void onGetA6SportPushData(LSHSportRec.LSHSportTotalData sportData);
    }

    private DeviceSyncCentre() {
    }

    /**
     * Synchronized so two first calls on different threads cannot make two instances.
     */
    public static synchronized DeviceSyncCentre getInstance() {
        if (instance == null) {
            instance = new DeviceSyncCentre();
        }
        return instance;
    }

    @Override
    public synchronized void initBusinessCentre(Context context, IDeviceBusinessListener listener) {
        super.initBusinessCentre(context, listener);
        // The null check makes a second init keep the running thread and the cached history
        // profiles, while the super call still runs each time.
        if (syncThread == null) {
            syncThread = new HandlerThread("ble-sync");
            syncThread.start();
            syncHandler = new Handler(syncThread.getLooper());
            historyDataSyncProfiles = new HistoryDataSyncProfiles(syncHandler);
        }
    }

    // ---- the devices to sync ----

    public synchronized void setMeasureDevices(List<LsDeviceInfo> devices) {
        // Replaces the whole list: entries without an address are skipped by addMeasureDevice, and
        // afterwards every worker whose key is no longer listed is stopped.
        measureDevices.clear();
        if (devices != null) {
            for (LsDeviceInfo device : devices) {
                addMeasureDevice(device);
            }
        }
        // Iterates a copy of the keys because stopWorker removes from syncWorkers.
        for (String mapKey : new ArrayList<String>(syncWorkers.keySet())) {
            if (!measureDevices.containsKey(mapKey)) {
                stopWorker(mapKey);
            }
        }
    }

    /**
     * A second device with the same address replaces the first under the same key.
     */
    public synchronized boolean addMeasureDevice(LsDeviceInfo device) {
        if (device == null || device.getMacAddress() == null) {
            return false;
        }
        measureDevices.put(key(device.getMacAddress()), device);
        // The scan centre gets the address with its colons stripped, while the map key comes from
        // key().
        BleScanCentre.getInstance().addScanTargetDevice(device.getMacAddress().replace(":", ""));
        return true;
    }

    /**
     * Removes the device with the broadcast id (or address) and drops its connection.
     */
    public synchronized boolean deleteMeasureDevice(String broadcastIdOrMac) {
        // Matches case-insensitively on broadcast id or address, removes only the first hit and
        // stops its worker; a null argument matches nothing and gives false.
        for (Map.Entry<String, LsDeviceInfo> entry : measureDevices.entrySet()) {
            LsDeviceInfo device = entry.getValue();
            if (broadcastIdOrMac != null && (broadcastIdOrMac.equalsIgnoreCase(device.getBroadcastID())
                    || broadcastIdOrMac.equalsIgnoreCase(device.getMacAddress()))) {
                measureDevices.remove(entry.getKey());
                stopWorker(entry.getKey());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the same entries.
     */
    public Map<String, LsDeviceInfo> getMeasuredDeviceMap() {
        return measureDevices;
    }

    // ---- the receive service ----

    /**
     * Starts syncing: the measure devices are scanned for and connected as they are found.
     */
    public synchronized boolean startDataReceiveService(ReceiveDataCallback callback) {
        // Refuses to start with no callback or an empty list, leaving receiving and the stored
        // callback as they were.
        if (callback == null || measureDevices.isEmpty()) {
            return false;
        }
        this.dataCallback = callback;
        this.receiving = true;
        startupDataSync();
        return true;
    }

    /**
     * Returns whether it was receiving before. Stops the scan and every worker and clears cached
     * history, but keeps measureDevices and dataCallback for a later resume.
     */
    public synchronized boolean stopDataReceiveService() {
        boolean wasReceiving = receiving;
        receiving = false;
        BleScanCentre.getInstance().stopScan("stop data receive");
        for (String mac : new ArrayList<String>(syncWorkers.keySet())) {
            stopWorker(mac);
        }
        if (historyDataSyncProfiles != null) {
            historyDataSyncProfiles.clearCache();
        }
        return wasReceiving;
    }

    /** Starts syncing again with the callback of the last start. */
    public synchronized boolean resumeDataReceiveService() {
        // If no start has stored a callback yet, this returns false without starting.
        return startDataReceiveService(dataCallback);
    }

    public void setReceiveDataCallback(ReceiveDataCallback callback) {
        this.dataCallback = callback;
    }

    public boolean isReceiving() {
        return receiving;
    }

    /**
     * Scans again for the measure devices that are not connected (after a start, a disconnect
     * or a failed connect).
     */
    public synchronized void startupDataSync() {
        // Also called after a worker gives up reconnecting; while not receiving it does nothing.
        if (!receiving) {
            return;
        }
        // Only devices whose worker is missing, disconnected or failed are scanned for, so a call
        // with every device connecting or connected returns without touching the scan.
        Map<String, LsDeviceInfo> targets = new HashMap<String, LsDeviceInfo>();
        for (Map.Entry<String, LsDeviceInfo> entry : measureDevices.entrySet()) {
            if (!isConnectingOrConnected(entry.getKey())) {
                targets.put(entry.getKey(), entry.getValue());
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        // The scan looks for the kinds of the devices to sync (a search before may have narrowed
        // the filter to other kinds); unknown kinds fall back to the scan centre's defaults.
        List<DeviceType> kinds = new ArrayList<DeviceType>();
        // If any target's type matches no DeviceType, the filter gets null instead of the list, so
        // one unknown target widens the scan for all; e.g. one device with a known type plus one
        // with an unmatched type gives allKnown false.
        boolean allKnown = true;
        for (LsDeviceInfo target : targets.values()) {
            DeviceType found = null;
            // There is no break: if two kinds shared a value, the last one in enum order would
            // win.
            for (DeviceType kind : DeviceType.values()) {
                if (kind != DeviceType.UNKNOWN && kind.getValue().equals(target.getDeviceType())) {
                    found = kind;
                }
            }
            allKnown &= found != null;
            if (found != null && !kinds.contains(found)) {
                kinds.add(found);
            }
        }
        // Results arrive at scanListener, which passes them to handleScannedDevice.
        BleScanCentre.getInstance().setScanFilter(BroadcastType.ALL, allKnown ? kinds : null);
        BleScanCentre.getInstance().setScanTargetDevices(targets);
        BleScanCentre.getInstance().startScan(ScanMode.SCAN_FOR_SYNC, scanListener);
    }

    public void enableDataSync(String macAddress) {
        disabledSyncDevices.remove(key(macAddress));
    }

    public void disableDataSync(String macAddress) {
        disabledSyncDevices.add(key(macAddress));
    }

    /**
     * A device whose data sync is off only keeps its call (message) service.
     */
    public boolean isDisableDataSyncDevice(String macAddress) {
        // A null address counts as enabled.
        return macAddress != null && disabledSyncDevices.contains(key(macAddress));
    }

    /**
     * A device with no worker reports DISCONNECTED.
     */
    public DeviceConnectState checkConnectState(String macAddress) {
        IBaseDeviceWorker worker = getProtocolHandler(macAddress);
        return worker == null ? DeviceConnectState.DISCONNECTED : worker.getDeviceConnectState();
    }

    /**
     * The sync worker of the device (address with or without colons).
     */
    public IBaseDeviceWorker getProtocolHandler(String macAddress) {
        if (macAddress == null) {
            return null;
        }
        // Tries the key() form first, then compares every key with colons removed and case
        // ignored, so an address with or without colons still finds its worker.
        IBaseDeviceWorker worker = syncWorkers.get(key(macAddress));
        if (worker == null) {
            for (Map.Entry<String, IBaseDeviceWorker> entry : syncWorkers.entrySet()) {
                if (entry.getKey().replace(":", "").equalsIgnoreCase(macAddress.replace(":", ""))) {
                    return entry.getValue();
                }
            }
        }
        return worker;
    }

    // ---- requests to LS A6 devices ----

    public void sendRequest(LsDeviceInfo device, ReqestComand command, RequestCallback callback) {
        // Only an LSA6SyncWorker takes requests; a null device, no worker or a worker of another
        // type all fail the callback with ERROR_NO_CONNECTION.
        IBaseDeviceWorker worker = device == null ? null : getProtocolHandler(device.getMacAddress());
        if (worker instanceof LSA6SyncWorker) {
            ((LSA6SyncWorker) worker).sendRequest(device, command, callback);
        } else if (callback != null) {
            callback.onFail(PushCentre.ERROR_NO_CONNECTION);
        }
    }

    /**
     * Drops the pending requests of the LS A6 device with the address.
     */
    public void clearRequest(String macAddress) {
        // Does nothing unless the device's worker is an LSA6SyncWorker.
        IBaseDeviceWorker worker = getProtocolHandler(macAddress);
        if (worker instanceof LSA6SyncWorker) {
            ((LSA6SyncWorker) worker).clearRequest();
        }
    }

    /**
     * Starts or stops the band's real time heart rate stream.
     */
    public void syncRealtimeHeartRateData(String macAddress, boolean open, OnSettingListener listener) {
        // Only a PedometerWorker can stream heart rate; any other case reports ERROR_NO_CONNECTION
        // to a non-null listener.
        IBaseDeviceWorker worker = getProtocolHandler(macAddress);
        if (worker instanceof PedometerWorker) {
            ((PedometerWorker) worker).setSyncRealTimeHeartRata(open, listener);
        } else if (listener != null) {
            listener.onFailure(PushCentre.ERROR_NO_CONNECTION);
        }
    }

    /**
     * Stored for readers of the getter; nothing in this class calls it itself.
     */
    public void setOnGetA6SleepPushDataCallback(OnGetA6SleepPushDataCallback callback) {
        this.a6SleepPushDataCallback = callback;
    }

    public void setOnGetA6SportPushDataCallback(OnGetA6SportPushDataCallback callback) {
        this.a6SportPushDataCallback = callback;
    }

    public OnGetA6SleepPushDataCallback getOnGetA6SleepPushDataCallback() {
        return a6SleepPushDataCallback;
    }

    public OnGetA6SportPushDataCallback getOnGetA6SportPushDataCallback() {
        return a6SportPushDataCallback;
    }

    // ---- scan results ----

    private final IDeviceBusinessListener scanListener = new IDeviceBusinessListener() {
        // The address argument is ignored; the scanned device carries its own.
        @Override
        public void onDeviceScanResults(String macAddress, LsDeviceInfo scanned) {
            handleScannedDevice(scanned);
        }
    };

    /**
     * Ignores hits while not receiving, for unlisted devices, and for devices whose worker is
     * already connecting or connected, so repeated scan results cannot start a second connect.
     */
    private synchronized void handleScannedDevice(LsDeviceInfo scanned) {
        if (!receiving || scanned == null || scanned.getMacAddress() == null) {
            return;
        }
        String mapKey = key(scanned.getMacAddress());
        LsDeviceInfo device = measureDevices.get(mapKey);
        if (device == null || isConnectingOrConnected(mapKey)) {
            return;
        }
        // A listed device without a protocol type takes the one seen in the scan; this changes the
        // stored LsDeviceInfo itself, so later connects reuse it.
        if (device.getProtocolType() == null) {
            device.setProtocolType(scanned.getProtocolType());
        }
        java.util.Queue<ProtocolMessage> protocolStack = ProtocolStackClassifier.getDataSyncProtocolStack(device);
        // Without a protocol stack the device cannot be synced; it stays listed, and a later hit
        // goes through the same check.
        if (protocolStack == null) {
            printLogMessage(getGeneralLogInfo(device.getMacAddress(), "no sync protocol for " + device.getProtocolType(), ActionEvent.Warning_Message, null, false));
            return;
        }
        // a worker whose device disconnected connects it again
        IBaseDeviceWorker worker = syncWorkers.get(mapKey);
        if (worker == null) {
            worker = ProtocolWorkerBuilder.getInstance().createDataSyncingWorker(mAppContext, device);
            syncWorkers.put(mapKey, worker);
            worker.registerDeviceCentreCallback(workerListener);
        }
        // The device being handled counts as connecting; e.g. with three listed devices of which
        // two are connecting or connected, this hit stops the scan before connecting the third.
        boolean allConnecting = true;
        for (String other : measureDevices.keySet()) allConnecting &= other.equals(mapKey) || isConnectingOrConnected(other);
        if (allConnecting) {
            BleScanCentre.getInstance().stopScan("all measure devices found");
        }
        worker.connectDevice(device.getMacAddress(), protocolStack, BusinessCentreStatus.SYNCING);
    }

    /** Whether the device has a sync worker that is not left disconnected or failed. */
    private boolean isConnectingOrConnected(String mapKey) {
        // Any state other than DISCONNECTED and CONNECTED_FAILED counts, so a worker that is still
        // connecting keeps its device out of new scans.
        IBaseDeviceWorker worker = syncWorkers.get(mapKey);
        return worker != null && DeviceConnectState.DISCONNECTED != worker.getDeviceConnectState()
                && DeviceConnectState.CONNECTED_FAILED != worker.getDeviceConnectState();
    }

    private void stopWorker(String mapKey) {
        // Removing first means isConnectingOrConnected sees the device as free right away; the
        // push listener is dropped under the map key.
        IBaseDeviceWorker worker = syncWorkers.remove(mapKey);
        PushCentre.getInstance().unregisterPushCentreLisener(mapKey);
        if (worker != null) {
            worker.disconnect();
        }
    }

    // ---- worker events ----

    private final IDeviceBusinessListener workerListener = new IDeviceBusinessListener() {

        // Falls back to the broadcast id as the address when the worker or its device is unknown.
        @Override
        public void onDeviceConnectStateChange(String broadcastId, DeviceConnectState state, IBaseDeviceWorker worker) {
            LsDeviceInfo device = worker == null ? null : worker.getCurrentDevice();
            String mac = device == null ? broadcastId : device.getMacAddress();
            // Only workers implementing INewPushMessageListener receive pushes, and only after a
            // successful connect; a disconnect or failure removes them again.
            if (DeviceConnectState.CONNECTED_SUCCESS == state && worker instanceof INewPushMessageListener) {
                PushCentre.getInstance().registerPushCentreListener(mac, (INewPushMessageListener) worker);
            }
            if (DeviceConnectState.DISCONNECTED == state || DeviceConnectState.CONNECTED_FAILED == state) {
                PushCentre.getInstance().unregisterPushCentreLisener(mac);
            }
            ReceiveDataCallback callback = dataCallback;
            if (callback != null) {
                callback.onDeviceConnectStateChange(state, mac);
            }
        }

        // Drops the worker so isConnectingOrConnected treats the device as free, then scans again;
        // startupDataSync returns at once if receiving is off.
        @Override
        public void onCancelReconnectReauest(LsDeviceInfo device, IBaseDeviceWorker worker) {
            if (device != null) {
                syncWorkers.remove(key(device.getMacAddress()));
                PushCentre.getInstance().unregisterPushCentreLisener(device.getMacAddress());
            }
            startupDataSync();
        }

        @Override
        public void onDeviceCallServiceStateChange(String macAddress, CallerServiceState state) {
            ReceiveDataCallback callback = dataCallback;
            if (callback != null) {
                callback.onCallerServiceStateChange(macAddress, state);
            }
        }

        @Override
        public void onDeviceInformationNotify(LsDeviceInfo device) {
            ReceiveDataCallback callback = dataCallback;
            if (callback != null) {
                callback.onReceiveDeviceInfo(device);
            }
        }

        /**
         * A packet of a band or scale: decoded by the SDK's parser for its command, then handed to the app.
         */
        @Override
        public void onNewDeviceMeasureDataNotify(LsDeviceInfo device, String data, PacketProfile profile) {
            // Wraps the hex string with its device so DataParseUtils can pick a parser by profile;
            // a null result or no callback drops the packet.
            HandlerMessage message = new HandlerMessage();
            message.setLsDevice(device);
            message.setMacAddress(device == null ? null : device.getMacAddress());
            message.setData(data);
            Object result = DataParseUtils.parseInObject(profile, message);
            ReceiveDataCallback callback = dataCallback;
            if (result == null || callback == null) {
                return;
            }
            String mac = device == null ? null : device.getMacAddress();
            // The sports mode check comes before the type checks, so this profile always goes to
            // onPedometerSportsModeNotify.
            if (PacketProfile.SPORTS_MODE_NOTIFY == profile) {
                callback.onPedometerSportsModeNotify(mac, (com.calrovia.ble.bean.SportsModeData) result);
                return;
            }
            if (result instanceof WeightData_A3) {
                // A6 scales hand their weight records through the command parser too.
                callback.onReceiveWeightData_A3((WeightData_A3) result);
                return;
            }
            if (result instanceof WeightData_A2) {
                callback.onReceiveWeightDta_A2((WeightData_A2) result);
                return;
            }
            // Everything else goes to the pedometer callback and then, once initBusinessCentre has
            // made the history profiles, to history sync with the raw bytes decoded from the hex
            // string.
            callback.onReceivePedometerMeasureData(result, profile, mac);
            if (historyDataSyncProfiles != null) {
                historyDataSyncProfiles.startReceiveHistoryData(device, result, callback, DataFormatUtils.hexStringToBytes(data));
            }
        }

        // Parsed under the fixed real-time profile; the service and characteristic UUIDs travel
        // with the data so the parser gets them.
        @Override
        public void onRealTimeDeviceMeasureDataNotify(LsDeviceInfo device, String data, UUID serviceUUID, UUID characteristicUUID) {
            HandlerMessage message = new HandlerMessage();
            message.setLsDevice(device);
            message.setData(data);
            message.setServiceName(serviceUUID);
            message.setCharacteristicName(characteristicUUID);
            Object result = DataParseUtils.parseInObject(PacketProfile.REAL_TIME_MEASURE_DATA, message);
            ReceiveDataCallback callback = dataCallback;
            if (result != null && callback != null) {
                callback.onReceiveRealtimeMeasureData(device == null ? null : device.getMacAddress(), result);
            }
        }

        /**
         * A record a device worker has decoded itself (scales, monitors, meters).
         */
        @Override
        public void onDeviceMeasureDataNotify(LsDeviceInfo device, Object data) {
            // Routes by runtime type in this order; anything unmatched goes to the A6 pedometer
            // callback with 0 as its second argument.
            ReceiveDataCallback callback = dataCallback;
            if (callback == null || data == null) {
                return;
            }
            if (data instanceof WeightData_A3) {
                callback.onReceiveWeightData_A3((WeightData_A3) data);
            } else if (data instanceof WeightData_A2) {
                callback.onReceiveWeightDta_A2((WeightData_A2) data);
            } else if (data instanceof PedometerData) {
                callback.onReceivePedometerData((PedometerData) data);
            } else if (data instanceof BPMeasureInfo) {
                callback.onReceiveBloodPressureData((BPMeasureInfo) data);
            } else if (data instanceof BloodPressureData) {
                callback.onReceiveBloodPressureData((BloodPressureData) data);
            } else if (data instanceof BloodGlucoseData) {
                callback.onReceiveBloodGlucoseData((BloodGlucoseData) data);
            } else if (data instanceof KitchenScaleData) {
                callback.onReceiveKitchenScaleData((KitchenScaleData) data);
            } else if (data instanceof HeightData) {
                callback.onReceiveHeightData((HeightData) data);
            } else {
                callback.onReceiveLsa6PedometerMeasureData(data, 0);
            }
        }

        // A null package means device information rather than data; otherwise the package goes out
        // with its own oid.
        @Override
        public void onLsa6DeviceMeasureDataNotify(LsDeviceInfo device, com.calrovia.ble.protocol.frame.DeviceDataPackage dataPackage, Object extra) {
            ReceiveDataCallback callback = dataCallback;
            if (callback == null) {
                return;
            }
            if (dataPackage == null) {
                callback.onReceiveDeviceInfo(device);
            } else {
                callback.onReceiveLsa6PedometerMeasureData(dataPackage, dataPackage.getOid());
            }
        }

        // Only a WeightUserInfo with profile A3_PRODUCT_USER_INFO goes to onReceiveUserInfo; all
        // other pairs go to onWeightScaleInfoUpdate with the profile and address.
        @Override
        public void onDeviceUserInfoNotify(LsDeviceInfo device, Object userInfo, PacketProfile profile) {
            ReceiveDataCallback callback = dataCallback;
            if (callback == null) {
                return;
            }
            if (userInfo instanceof WeightUserInfo && PacketProfile.A3_PRODUCT_USER_INFO == profile) {
                callback.onReceiveUserInfo((WeightUserInfo) userInfo);
            } else {
                callback.onWeightScaleInfoUpdate(userInfo, profile, device == null ? null : device.getMacAddress());
            }
        }
    };

    /**
     * Every map and set key goes through here, so lookups by address must use key() too or they
     * miss; getProtocolHandler adds a fallback for that.
     */
    private static String key(String macAddress) {
        return CommonlyUtils.formatMapKey(macAddress);
    }
}
