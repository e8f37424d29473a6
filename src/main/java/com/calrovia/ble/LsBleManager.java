/*
 * Singleton facade the app calls for everything Bluetooth. initialize wires up the system
 * Bluetooth layer and the report, scan, pair, sync, push and upgrade centres, and most other
 * methods forward to one of those centre singletons. Until initialize gets past the adapter check,
 * initFlag stays unset, and search, pairing, data receive, pushes and upgrade fail or return
 * early. The static currentBluetoothState is written by initialize, refreshBleState and the
 * broadcast receiver, and a switch to STATE_ON restarts data sync. A firmware upgrade can take a
 * device away from data sync and hand it back when the upgrade ends.
 */
package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovia.ble.appstatus.ApplicationStatusManager;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.constant.AerobicGPSStatus;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.detect.BluetoothExceptionCentre;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.ota.DeviceUpgradeCentre;
import com.calrovia.ble.business.pair.DevicesPairCentre;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.scan.BleScanCentre;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.sync.PedometerWorker;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.broadcast.BleBroadcastListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point for the app: search, pairing, data sync of the measure devices, device
 * settings (through LSDeviceSettingProfiles), firmware upgrade and message reminders. It sets up
 * the business centres on initialize and routes each call to the centre that does the work.
 */
public class LsBleManager extends LSDeviceSettingProfiles {

    /**
     * The phone's Bluetooth state as last broadcast (BluetoothAdapter.STATE_*).
     */
    public static volatile int currentBluetoothState = BluetoothAdapter.STATE_OFF;

    /**
     * Created lazily by getInstance, which is synchronized so two threads calling it at once
     * cannot build two managers.
     */
    private static LsBleManager instance;
    /**
     * Holds the application context from initialize, not the component passed in; it stays null
     * until initialize runs with a non-null context.
     */
    private static Context appContext;

    /**
     * Package names added by addAppMessageCustomFilter; the contains check before add keeps them
     * unique.
     */
    private final List<String> customMessageFilters = new ArrayList<String>();
    /**
     * Set only when the context given to registerBluetoothBroadcastReceiver itself implements
     * BleBroadcastListener, and cleared on unregister.
     */
    private BleBroadcastListener bleBroadcastListener;
    /**
     * Non-null exactly while a receiver is registered; register checks it to refuse a second
     * registration.
     */
    private BroadcastReceiver bluetoothReceiver;
    /**
     * The context the receiver was registered on; unregister has to call unregisterReceiver on
     * this same context.
     */
    private Context receiverContext;
    /**
     * The last value passed to setAppRunningState.
     */
    private int appRunningState;
    /**
     * Stays GPS_NOT_OPEN until updateAerobicGPSStatus is given a non-null status.
     */
    private AerobicGPSStatus aerobicGPSStatus = AerobicGPSStatus.GPS_NOT_OPEN;

    private LsBleManager() {
    }

    public static synchronized LsBleManager getInstance() {
        if (instance == null) {
            instance = new LsBleManager();
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The connection state of the device with the address (DISCONNECTED when it has no sync
     * worker).
     */
    public static DeviceConnectState checkDeviceConnectState(String macAddress) {
        return DeviceSyncCentre.getInstance().checkConnectState(macAddress);
    }

    /**
     * Sets up the Bluetooth layer and the business centres; false when the phone has no Bluetooth
     * LE.
     */
    public synchronized boolean initialize(Context context) {
        // A null context returns false before anything is touched, so an earlier successful
        // initialize stays in effect.
        if (context == null) {
            return false;
        }
        appContext = context.getApplicationContext();
        // When the system layer cannot start, the error is logged and none of the centres are
        // initialized.
        if (!SystemBluetoothlayer.getInstance().initWithContext(appContext)) {
            printLogMessage(getPrintLogInfo("failed to initialize,no bluetooth adapter", 1));
            return false;
        }
        // Only STATE_ON or STATE_OFF is written here, never a turning state.
        currentBluetoothState = SystemBluetoothlayer.getInstance().isBluetoothEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        // The report centre starts with false here; setBlelogFilePath calls initReportCentre again
        // with folder != null.
        BleReportCentre.getInstance().initReportCentre(appContext, false);
        // Each business centre receives the application context and null.
        BleScanCentre.getInstance().initBusinessCentre(appContext, null);
        DevicesPairCentre.getInstance().initBusinessCentre(appContext, null);
        DeviceSyncCentre.getInstance().initBusinessCentre(appContext, null);
        PushCentre.getInstance().initBusinessCentre(appContext, null);
        DeviceUpgradeCentre.getInstance().initBusinessCentre(appContext, null);
        // initFlag is set before the low-energy check, so even when initialize returns false for
        // lack of LE support, the guarded methods are enabled.
        initFlag = true;
        isSupportedLowEnergy = SystemBluetoothlayer.getInstance().isLowEnergySupported();
        // The return value reports LE support, not whether the centres were set up.
        return isSupportedLowEnergy;
    }

    /**
     * What the SDK is busy with: pairing, syncing, or free.
     */
    public ManagerStatus getLsBleManagerStatus() {
        // Only the pairing centre's status is read; any status other than FREE is returned as it
        // is.
        if (DevicesPairCentre.getInstance().getDevicesCentreStatus() != ManagerStatus.FREE) {
            return DevicesPairCentre.getInstance().getDevicesCentreStatus();
        }
        return ManagerStatus.FREE;
    }

    public boolean isSupportLowEnergy() {
        return SystemBluetoothlayer.getInstance().isLowEnergySupported();
    }

    public boolean isOpenBluetooth() {
        return SystemBluetoothlayer.getInstance().isBluetoothEnabled();
    }

    /**
     * Reads the adapter state again (for when a state broadcast was missed, e.g. while the app
     * was in the background); when Bluetooth has come back on, the sync resumes.
     */
    public void refreshBleState() {
        // Before initialize, the stored state is left as it is.
        if (!initFlag) {
            return;
        }
        int previous = currentBluetoothState;
        currentBluetoothState = SystemBluetoothlayer.getInstance().isBluetoothEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        // Sync restarts only on a change to on. For example, a stored OFF and an adapter now
        // enabled calls startupDataSync, while ON followed by ON does nothing.
        if (BluetoothAdapter.STATE_ON == currentBluetoothState && previous != currentBluetoothState) {
            DeviceSyncCentre.getInstance().startupDataSync();
        }
    }

    // ---- search and pairing ----

    /**
     * Searches for devices of the types whose advertisements are of the broadcast type.
     */
    public boolean searchLsDevice(SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
        // Returns false without scanning when not initialized, when the callback is null, or when
        // isBluetoothAvailable says no.
        if (!initFlag || callback == null || !isBluetoothAvailable()) {
            return false;
        }
        BleScanCentre.getInstance().scanBleDevice(broadcastType, deviceTypes, callback);
        return true;
    }

    public void stopSearch() {
        // Before initialize this does nothing.
        if (initFlag) {
            BleScanCentre.getInstance().stopScanBleDevice();
        }
    }

    public boolean pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
        // A failure here is reported twice: through the callback with code -1 and the same device,
        // and as the false return.
        if (!initFlag || !isBluetoothAvailable()) {
            if (callback != null) {
                callback.onPairResults(device, -1);
            }
            return false;
        }
        return DevicesPairCentre.getInstance().pairingBleDevice(device, callback);
    }

    public void cancelDevicePairing(LsDeviceInfo device) {
        // Without a MAC address there is nothing to cancel, so the call is ignored.
        if (device != null && device.getMacAddress() != null) {
            DevicesPairCentre.getInstance().cancelPairingProcess(device.getMacAddress());
        }
    }

    /**
     * Answers what a device asked for while pairing: the code it shows (String), the
     * confirmation (PairedConfirmInfo), or a device id (String). Returns the pairing centre's
     * code for a code (1 taken), 0 otherwise.
     */
    public int inputOperationCommand(String macAddress, OperationCommand command, Object value) {
        // A null command gives 3, the same code as an unhandled command in the default branch.
        if (command == null) {
            return 3;
        }
        switch (command) {
            case CMD_RANDOM_NUMBER:
            case CMD_VERIFY_DEVICE:
                // String.valueOf turns the value into text, so Integer 1234 becomes "1234"; the
                // null check keeps a missing value as null instead of the text "null".
                return DevicesPairCentre.getInstance().setPairingRandom(macAddress, value == null ? null : String.valueOf(value));
            case CMD_PAIRED_CONFIRM: {
                // Anything that is not a PairedConfirmInfo, including null, is sent on as a
                // PAIRING_FAILURE confirmation.
                PairedConfirmInfo info = value instanceof PairedConfirmInfo ? (PairedConfirmInfo) value
                        : new PairedConfirmInfo(PairedConfirmState.PAIRING_FAILURE);
                DevicesPairCentre.getInstance().setPairingConfirm(macAddress, info.getUserNumber(), info.getConfirmState());
                return 0;
            }
            case CMD_DEVICE_ID:
                // Goes through registeringDeviceID with NORMAL_REGISTER as the state.
                registeringDeviceID(macAddress, value == null ? null : String.valueOf(value), DeviceRegisterState.NORMAL_REGISTER);
                return 0;
            case CMD_UNBIND_CONFIRM:
                // The unbind confirmation passes null as its second argument.
                DevicesPairCentre.getInstance().setUnbindConfirm(macAddress, null);
                return 0;
            default:
                return 3;
        }
    }

    public void registeringDeviceID(String macAddress, String deviceId, DeviceRegisterState state) {
        DevicesPairCentre.getInstance().setPairingDeviceId(macAddress, deviceId, state);
    }

    // ---- data sync ----

    public void setMeasureDevice(List<LsDeviceInfo> devices) {
        DeviceSyncCentre.getInstance().setMeasureDevices(devices);
    }

    public boolean addMeasureDevice(LsDeviceInfo device) {
        return DeviceSyncCentre.getInstance().addMeasureDevice(device);
    }

    public boolean deleteMeasureDevice(String broadcastId) {
        return DeviceSyncCentre.getInstance().deleteMeasureDevice(broadcastId);
    }

    public boolean startDataReceiveService(ReceiveDataCallback callback) {
        if (!initFlag) {
            return false;
        }
        return DeviceSyncCentre.getInstance().startDataReceiveService(callback);
    }

    public boolean stopDataReceiveService() {
        // The && skips the sync centre entirely before initialize and returns false.
        return initFlag && DeviceSyncCentre.getInstance().stopDataReceiveService();
    }

    public void setReceiveDataCallback(ReceiveDataCallback callback) {
        DeviceSyncCentre.getInstance().setReceiveDataCallback(callback);
    }

    public void enableDeviceDataSync(List<String> macAddresses) {
        // A null list is ignored; otherwise each address is enabled one at a time.
        if (macAddresses != null) {
            for (String mac : macAddresses) {
                DeviceSyncCentre.getInstance().enableDataSync(mac);
            }
        }
    }

    public void disableDeviceDataSync(List<String> macAddresses) {
        // A null list is ignored; otherwise each address is disabled one at a time.
        if (macAddresses != null) {
            for (String mac : macAddresses) {
                DeviceSyncCentre.getInstance().disableDataSync(mac);
            }
        }
    }

    /**
     * Which GATT services the band's sync worker enables the next time it sets up notifications.
     */
    public void setEnableGattServiceType(String macAddress, GattServiceType type) {
        // Only a PedometerWorker is affected; a missing or other worker, or a null type, is
        // ignored with no callback.
        IBaseDeviceWorker worker = DeviceSyncCentre.getInstance().getProtocolHandler(macAddress);
        if (worker instanceof PedometerWorker && type != null) {
            // ALL enables the measured-data characteristic, and every other type disables it.
            if (GattServiceType.ALL == type) {
                ((PedometerWorker) worker).enableMeasuredDataCharacter();
            } else {
                ((PedometerWorker) worker).disableMeasuredDataCharacter();
            }
        }
    }

    public void sendRequest(LsDeviceInfo device, ReqestComand command, RequestCallback callback) {
        DeviceSyncCentre.getInstance().sendRequest(device, command, callback);
    }

    public void readDeviceVoltage(String macAddress, OnDeviceReadListener listener) {
        // With no pedometer worker, the listener is answered at once with null, -1 and -1.
        IBaseDeviceWorker worker = DeviceSyncCentre.getInstance().getProtocolHandler(macAddress);
        if (worker instanceof PedometerWorker) {
            ((PedometerWorker) worker).readDeviceVoltage(listener);
        } else if (listener != null) {
            listener.onDeviceVoltageValue(null, -1, -1);
        }
    }

    // ---- settings kept for the pairing and sync flows ----

    public boolean setPedometerUserInfo(PedometerUserInfo userInfo) {
        return PushCentre.getInstance().setPedometerUserInfo(userInfo);
    }

    public void setPedometerAlarmClock(String macAddress, boolean open, List<PedometerAlarmClock> clocks, OnSettingListener listener) {
        // Same call as the inherited updatePedometerAlarmClock, under the name the pairing and
        // sync flows use.
        updatePedometerAlarmClock(macAddress, open, clocks, listener);
    }

    public void setPedometerSedentary(String macAddress, boolean open, List<PedometerSedentaryInfo> infos, OnSettingListener listener) {
        updatePedometerSedentary(macAddress, open, infos, listener);
    }

    /**
     * The band's encouragement for reaching the daily step target.
     */
    public void setEncourageInfo(String macAddress, boolean enable, int dayTargetStep, OnSettingListener listener) {
        // ProtocolCommand builds the payload bytes, and push sends them under the encourage-info
        // packet profile.
        byte[] data = ProtocolCommand.getEncourageInfoCommand(enable, dayTargetStep);
        push(macAddress, data, PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO, listener);
    }

    /**
     * Starts, pauses or ends the band's aerobic run from the phone.
     */
    public void commandAerobicByPhone(String macAddress, int command, int value, OnSettingListener listener) {
        // The packet has three bytes: the PUSH_AEROBIC command value, then command and value, each
        // cut to one byte, so a value of 300 is sent as 44.
        push(macAddress, new byte[]{(byte) PacketProfile.PUSH_AEROBIC.getCommndValue(), (byte) command, (byte) value},
                PacketProfile.PUSH_AEROBIC, listener);
    }

    public void updateAerobicGPSStatus(AerobicGPSStatus status) {
        // A null status is ignored and the previous one is kept.
        if (status != null) {
            this.aerobicGPSStatus = status;
        }
    }

    public AerobicGPSStatus getAerobicGPSStatus() {
        return aerobicGPSStatus;
    }

    private void push(String macAddress, byte[] data, PacketProfile type, OnSettingListener listener) {
        // Without a listener nothing is sent at all.
        if (listener == null) {
            return;
        }
        if (!initFlag) {
            // -2 means not initialized; 1 below means a missing address or payload.
            listener.onFailure(-2);
            return;
        }
        if (macAddress == null || data == null) {
            listener.onFailure(1);
            return;
        }
        // The message carries the payload, the address and the profile, and the push centre sends
        // it and reports back to the listener.
        BasePushMessage pushObj = new BasePushMessage();
        pushObj.setPushData(data);
        pushObj.setPushMacAddress(macAddress);
        pushObj.setPushType(type);
        PushCentre.getInstance().sendPushMessageNotify(macAddress, pushObj, listener);
    }

    // ---- message reminders ----

    public void registerMessageService() {
        // Before initialize the reminder receiver is not registered.
        if (initFlag) {
            PushCentre.getInstance().registerMessageRemindReceiver();
        }
    }

    public void setAppMessageFilter(String macAddress, boolean enable, AppMessage message) {
        if (message != null) {
            // The enable flag is written into the caller's own AppMessage before it is handed to
            // the push centre.
            message.setEnable(enable);
            PushCentre.getInstance().setNotifyMessageFilter(macAddress, message);
        }
    }

    /**
     * Adds an app (by package) whose notifications go to the bands.
     */
    public void addAppMessageCustomFilter(AppMessage message) {
        // A message without a package name, or with one already in the list, is ignored.
        if (message != null && message.getPackageName() != null && !customMessageFilters.contains(message.getPackageName())) {
            customMessageFilters.add(message.getPackageName());
        }
    }

    public void removeAppMessageCustomFilter(AppMessage message) {
        if (message != null) {
            // Removes by package name; a name not in the list leaves it unchanged.
            customMessageFilters.remove(message.getPackageName());
        }
    }

    // ---- firmware upgrade ----

    public void upgradeDeviceFirmware(LsDeviceInfo device, File file, OnDeviceUpgradeListener listener) {
        if (!initFlag) {
            // Before initialize, UPGRADE_FAILURE with -2 is reported only when both listener and
            // device are non-null, and the upgrade centre is not called.
            if (listener != null && device != null) {
                listener.onDeviceUpdradeStateChange(device.getMacAddress(), com.calrovia.ble.bean.constant.DeviceUpgradeStatus.UPGRADE_FAILURE, -2);
            }
            return;
        }
        // The device's connection is the upgrade's: the data sync gives it up and, if it was
        // running, starts again when the upgrade ends (callers that stop it themselves restart it).
        if (listener != null && DeviceSyncCentre.getInstance().stopDataReceiveService()) {
            // Reached only with a listener and when the stop returned true; with a null listener
            // the && skips the stop, so sync keeps the connection during the upgrade.
            final OnDeviceUpgradeListener caller = listener;
            listener = new OnDeviceUpgradeListener() {
                @Override
                public void onDeviceUpdradeStateChange(String macAddress, com.calrovia.ble.bean.constant.DeviceUpgradeStatus status, int errorCode) {
                    // Sync resumes only on the two final states; progress and other states are
                    // just passed on.
                    if (status == com.calrovia.ble.bean.constant.DeviceUpgradeStatus.UPGRADE_SUCCESS
                            || status == com.calrovia.ble.bean.constant.DeviceUpgradeStatus.UPGRADE_FAILURE) {
                        DeviceSyncCentre.getInstance().resumeDataReceiveService();
                    }
                    // The caller hears each state after any resume has been started.
                    caller.onDeviceUpdradeStateChange(macAddress, status, errorCode);
                }

                @Override
                public void onDeviceUpgradeProcess(int progress) {
                    caller.onDeviceUpgradeProcess(progress);
                }
            };
        }
        // Receives either the caller's listener or the wrapper that resumes sync.
        DeviceUpgradeCentre.getInstance().upgradeDevice(device, file, listener);
    }

    public void interruptUpgradeProcess(String macAddress) {
        DeviceUpgradeCentre.getInstance().cancelDeviceUpgrade(macAddress);
    }

    // ---- bluetooth state ----

    /**
     * Follows the adapter on and off, and devices connecting and dropping, for the SDK and the
     * listener. The sync resumes when Bluetooth comes back on.
     */
    public synchronized void registerBluetoothBroadcastReceiver(Context context) {
        // A null context, or a receiver that is already registered, makes this return without
        // change.
        if (context == null || bluetoothReceiver != null) {
            return;
        }
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra counts as STATE_OFF.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    // Every broadcast state is stored, including the turning states.
                    currentBluetoothState = state;
                    BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Bluetooth_Status, true, String.valueOf(state), null);
                    // Unlike refreshBleState, this restarts sync on every STATE_ON broadcast, even
                    // when the previous state was already on.
                    if (BluetoothAdapter.STATE_ON == state) {
                        DeviceSyncCentre.getInstance().startupDataSync();
                    }
                    if (bleBroadcastListener != null) {
                        bleBroadcastListener.onBluetoothStateChange(state);
                    }
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // The device can be null; the push centre gets it anyway, but the listener is
                    // called only with a device.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    DeviceConnectState state = BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)
                            ? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED;
                    PushCentre.getInstance().updateDeviceConnectionStateFromBroadcast(device, state);
                    if (bleBroadcastListener != null && device != null) {
                        bleBroadcastListener.onDeviceConnectStateChange(device, state);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered on the application context, and the same context is kept for
        // unregisterReceiver.
        receiverContext = context.getApplicationContext();
        receiverContext.registerReceiver(bluetoothReceiver, filter);
        // The listener is taken from the context the caller passed, not the application context,
        // so that object is held until unregister.
        if (context instanceof BleBroadcastListener) {
            bleBroadcastListener = (BleBroadcastListener) context;
        }
    }

    public synchronized void unregisterBluetoothBroadcastReceiver() {
        // Does nothing to the system when no receiver is registered.
        if (bluetoothReceiver != null && receiverContext != null) {
            receiverContext.unregisterReceiver(bluetoothReceiver);
        }
        // Clearing all three fields lets a later register call succeed again.
        receiverContext = null;
        bluetoothReceiver = null;
        bleBroadcastListener = null;
    }

    public void registerBleStateChangeReceiver(Context context) {
        registerBluetoothBroadcastReceiver(context);
    }

    public void unregisterBleStateChangeReceiver() {
        unregisterBluetoothBroadcastReceiver();
    }

    public void registerConnectExceptionListener(OnConnectExceptionListener listener) {
        // Hands the listener straight to BluetoothExceptionCentre.setBluetoothExceptionListener.
        BluetoothExceptionCentre.getInstance().setBluetoothExceptionListener(listener);
    }

    /**
     * 1 in the foreground, 0 in the background; bands re-enable their data notifications in the
     * foreground.
     */
    public void setAppRunningState(int state) {
        this.appRunningState = state;
        // Any value other than 1 counts as background; 0 and 2 both call appEnterBackground.
        if (state == 1) {
            ApplicationStatusManager.getInstance().appEnterForeground();
        } else {
            ApplicationStatusManager.getInstance().appEnterBackground();
        }
    }

    /**
     * Stops everything the SDK runs when the app quits.
     */
    public void setApplicationQuit() {
        // Stops search, data receive, all pairing and all upgrades in that order; the Bluetooth
        // receiver stays registered.
        stopSearch();
        DeviceSyncCentre.getInstance().stopDataReceiveService();
        DevicesPairCentre.getInstance().cancelAllPairingProcess();
        DeviceUpgradeCentre.getInstance().cancelAllDeviceUpgrade();
    }

    // ---- logs ----

    public void enableWriteDebugMessageToFiles(String tag) {
        // The tag is not used; this always turns debug messages on.
        BleDebugLogger.openPrintMessage();
    }

    /**
     * Switches the SDK's debug messages on or off.
     */
    public void enableWriteDebugMessageToFiles(boolean enable, String tag) {
        // The tag is not used here either; only enable decides.
        if (enable) {
            BleDebugLogger.openPrintMessage();
        } else {
            BleDebugLogger.cancelPrintMessage();
        }
    }

    public void setBlelogFilePath(String folder, String fileName, String appMessage) {
        // The report centre gets the folder, the file name and "txt" as its third argument.
        BleReportCentre.getInstance().setBleReportFilePath(folder, fileName, "txt");
        // Reinitialized with true only when a folder is given; called before initialize,
        // appContext is still null.
        BleReportCentre.getInstance().initReportCentre(appContext, folder != null);
    }

    /**
     * "true" prints the SDK's debug lines, anything else stops them.
     */
    public void setDebugMode(String mode) {
        // The comparison ignores case, so "TRUE" turns printing on; null and any other text turn
        // it off.
        if ("true".equalsIgnoreCase(mode)) {
            BleDebugLogger.openPrintMessage();
        } else {
            BleDebugLogger.cancelPrintMessage();
        }
    }

    public void setLogMessage(String message) {
        // The text is logged as an Operating_Msg action event with no device.
        BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Operating_Msg, true, null, message);
    }
}
