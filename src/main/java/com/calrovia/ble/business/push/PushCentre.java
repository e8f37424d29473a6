/*
 * A singleton that matches each push to its later result. sendPushMessageNotify hands the message
 * to the listener registered for the address, and parks the caller's listener under address plus
 * push type, with a timeout posted on a private handler thread. The first of a write result,
 * config or ANCS answer, timeout or newer push of the same type settles it. It also relays phone
 * notifications to devices through per-type filters and stores per-device settings for pairing and
 * sync. initBusinessCentre must run first, or no timeout is ever posted.
 */
package com.calrovia.ble.business.push;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.ble.BasePushListener;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.NotifyMessageCentre;
import com.calrovia.ble.message.OnNotifyMessageCentreListener;
import com.calrovia.ble.message.common.NotifyMessage;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends settings and messages (pushes) to connected devices and reports each result to the
 * caller: the device's worker writes the push, and its write (or the device's answer) comes
 * back through the push centre callback. A push with no result within 10 s fails (code 10).
 * Also keeps the user settings the pairing and sync flows write to devices.
 */
public final class PushCentre extends IMessagePushBusiness {

    /**
     * A push sent to a device that has no connected worker.
     */
    public static final int ERROR_NO_CONNECTION = 7;
    /**
     * Also given to a waiting push that is displaced by a newer push of the same type.
     */
    public static final int ERROR_TIMEOUT = 10;

    private static PushCentre instance;

    /**
     * Normalised address to the listener registered by the device's worker; an entry here is what
     * counts as a connected device.
     */
    private final Map<String, INewPushMessageListener> pushListeners = new ConcurrentHashMap<String, INewPushMessageListener>();
    /**
     * The key is the normalised address, a slash and the push profile, so each device has at most
     * one waiting push per profile.
     */
    private final Map<String, PendingPush> pendingPushes = new ConcurrentHashMap<String, PendingPush>();
    /**
     * Per-address parsers that read back the bytes written to a device; createDataPacketParser
     * fills this map.
     */
    private final Map<String, A5ProtocolParser> packetParsers = new ConcurrentHashMap<String, A5ProtocolParser>();
    /**
     * The key is the normalised address, a slash and the message type; the type ALL is the
     * fallback for kinds that have no entry of their own.
     */
    private final Map<String, AppMessage> messageFilters = new ConcurrentHashMap<String, AppMessage>();
    private final Map<String, PedometerUserInfo> pedometerUserInfos = new ConcurrentHashMap<String, PedometerUserInfo>();
    private final Map<String, WeightUserInfo> weightUserInfos = new ConcurrentHashMap<String, WeightUserInfo>();
    private final Map<String, PedometerAlarmClock> alarmClocks = new ConcurrentHashMap<String, PedometerAlarmClock>();
    private final Map<String, VibrationVoice> vibrationVoices = new ConcurrentHashMap<String, VibrationVoice>();
    /**
     * The last connection state seen in a system broadcast, per address.
     */
    private final Map<String, DeviceConnectState> broadcastStates = new ConcurrentHashMap<String, DeviceConnectState>();

    /**
     * The thread and its handler exist from initBusinessCentre until destoryInstance; every push
     * timeout runs on it.
     */
    private HandlerThread pushThread;
    private Handler pushHandler;
    private boolean systemGpsStatus;
    private int currentPhoneState;

    private final IDeviceBusinessListener pushCentreCallback = new IDeviceBusinessListener() {

        @Override
        public void onWriteSuccess(String macAddress, PacketProfile profile) {
            // Taking the entry also cancels its timer, so a late timeout cannot fail a push that
            // has already succeeded.
            PendingPush pending = takePending(macAddress, profile);
            if (pending != null) {
                pending.listener.onSuccess(macAddress);
            }
        }

        @Override
        public void onWriteFailure(String macAddress, PacketProfile profile, int errorCode) {
            PendingPush pending = takePending(macAddress, profile);
            if (pending != null) {
                pending.listener.onFailure(errorCode);
            }
        }

        @Override
        public void onPushCommandWrite(String macAddress, byte[] data, UUID serviceUUID, UUID characteristicUUID, String cmdVersion) {
            A5ProtocolParser parser = packetParsers.get(key(macAddress));
            if (parser != null && data != null) {
                // Each frame the parser completes is reported to onWriteSuccess with its profile;
                // see createDataPacketParser.
                parser.decodePackage(characteristicUUID, data, cmdVersion);
            }
        }

        @Override
        public void onDeviceConfigInfo(String macAddress, String data, DeviceConfigInfoType infoType) {
            // The answer settles only a QUERY_DEVICE_CONFIG_INFO push; an answer with no push
            // waiting is dropped.
            PendingPush pending = takePending(macAddress, PacketProfile.QUERY_DEVICE_CONFIG_INFO);
            if (pending != null) {
                // An OnSettingListener receives the data first, then the success.
                if (pending.listener instanceof OnSettingListener) {
                    ((OnSettingListener) pending.listener).onConfigInfo(data);
                }
                pending.listener.onSuccess(macAddress);
            }
        }

        @Override
        public void onAncsMessageResponse(String macAddress, Object response) {
            // Any answer settles the waiting ANCS push; the response object is not examined.
            PendingPush pending = takePending(macAddress, PacketProfile.PUSH_ANCS_MESSAGE);
            if (pending != null) {
                pending.listener.onSuccess(macAddress);
            }
        }
    };

    private PushCentre() {
    }

    public static synchronized PushCentre getInstance() {
        if (instance == null) {
            instance = new PushCentre();
        }
        return instance;
    }

    @Override
    public void initBusinessCentre(Context context, IDeviceBusinessListener listener) {
        super.initBusinessCentre(context, listener);
        // The thread is built only once; a second init keeps it, and an init after destoryInstance
        // builds a new one.
        if (pushThread == null) {
            pushThread = new HandlerThread("ble-push");
            pushThread.start();
            pushHandler = new Handler(pushThread.getLooper());
        }
    }

    @Override
    public void registerPushCentreListener(String macAddress, INewPushMessageListener callback) {
        if (macAddress != null && callback != null) {
            // A new registration for the same address replaces the old one.
            pushListeners.put(key(macAddress), callback);
        }
    }

    @Override
    public void unregisterPushCentreLisener(String macAddress) {
        if (macAddress != null) {
            pushListeners.remove(key(macAddress));
        }
    }

    @Override
    public int getCurrentPhoneState() {
        return currentPhoneState;
    }

    /**
     * Hands the push to the device's worker and waits for its result. A device with no worker
     * fails at once with code 7.
     */
    @Override
    public void sendPushMessageNotify(String macAddress, BasePushMessage pushMessage, BasePushListener pushListener) {
        if (pushMessage == null || macAddress == null) {
            return;
        }
        // With no registered listener, the device counts as not connected.
        INewPushMessageListener worker = pushListeners.get(key(macAddress));
        if (worker == null) {
            printLogMessage(getGeneralLogInfo(macAddress, "failed to push " + pushMessage.getPushType() + ",no connected device",
                    ActionEvent.Warning_Message, null, false));
            if (pushListener != null) {
                pushListener.onFailure(ERROR_NO_CONNECTION);
            }
            return;
        }
        // Without a caller listener nothing is tracked, and the push goes out with no timeout.
        if (pushListener != null) {
            final String pendingKey = pendingKey(macAddress, pushMessage.getPushType());
            final PendingPush pending = new PendingPush(pushListener);
            // Only one push per address and type can wait: a newer one evicts the older, whose
            // timer is stopped and which fails with code 10, so the older caller still gets an
            // answer.
            PendingPush previous = pendingPushes.put(pendingKey, pending);
            if (previous != null) {
                previous.cancelTimeout();
                previous.listener.onFailure(ERROR_TIMEOUT);
            }
            // The timeout fails the push only if this same object is still waiting; if a result
            // has already taken it, the removal finds nothing and nothing happens.
            pending.timeout = new Runnable() {
                @Override
                public void run() {
                    if (pendingPushes.remove(pendingKey) == pending) {
                        pending.listener.onFailure(ERROR_TIMEOUT);
                    }
                }
            };
            // Without a handler (init not run, or the centre destroyed) the push waits with no
            // timeout.
            if (pushHandler != null) {
                pushHandler.postDelayed(pending.timeout, TIMEOUT_MAX);
            }
        }
        // The listener is parked before the message goes out, so even an immediate result finds
        // it.
        worker.onPushMessageNotify(pushMessage);
    }

    /**
     * Fails nothing: it only stops the timers of the device's pending pushes (the worker has
     * reported them or will).
     */
    public void cancelAllMessageTimeout(String macAddress) {
        // Keys start with the address and a slash, so the prefix matches only this address's
        // entries. The entries stay in the map, so a late result still reaches its listener.
        String prefix = key(macAddress) + "/";
        for (Map.Entry<String, PendingPush> entry : pendingPushes.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                entry.getValue().cancelTimeout();
            }
        }
    }

    @Override
    public synchronized void destoryInstance() {
        // Timers are cancelled before the thread quits, and waiting listeners are dropped without
        // a callback; the stored user settings and filters are kept.
        for (PendingPush pending : pendingPushes.values()) {
            pending.cancelTimeout();
        }
        pendingPushes.clear();
        pushListeners.clear();
        packetParsers.clear();
        if (pushThread != null) {
            // quitSafely lets messages that are already due finish and drops the delayed ones,
            // such as pending timeouts.
            pushThread.quitSafely();
            pushThread = null;
            pushHandler = null;
        }
    }

    @Override
    public IDeviceBusinessListener getPushCentreCallback() {
        return pushCentreCallback;
    }

    @Override
    public void updateDeviceConnectionStateFromBroadcast(BluetoothDevice bluetoothDevice, DeviceConnectState connectState) {
        if (bluetoothDevice != null && connectState != null) {
            // Only the latest state per address is kept; isExistDisconnectBroadcast reads it.
            broadcastStates.put(key(bluetoothDevice.getAddress()), connectState);
        }
    }

    @Override
    public void setNotifyMessageFilter(String macAddress, AppMessage appMessage) {
        if (macAddress != null && appMessage != null && appMessage.getType() != null) {
            // One filter per address and message type; a later call for the same type replaces the
            // earlier one.
            messageFilters.put(key(macAddress) + "/" + appMessage.getType(), appMessage);
        }
    }

    /**
     * Starts listening to the phone's notifications; each new one goes to the connected devices
     * whose filter takes its kind.
     */
    @Override
    public void registerMessageRemindReceiver() {
        if (mAppContext != null) {
            NotifyMessageCentre.getInstance().registerMessageCentreListener(mAppContext, messageCentreListener);
        }
    }

    @Override
    public void unregisterMessageRemindReceiver() {
        if (mAppContext != null) {
            NotifyMessageCentre.getInstance().unregisterMessageCentreListener(mAppContext);
        }
    }

    private final OnNotifyMessageCentreListener messageCentreListener = new OnNotifyMessageCentreListener() {
        @Override
        public void onNewMessagePrompt(NotifyMessage message) {
            if (message == null || message.getAppMsg() == null) {
                return;
            }
            // Each registered address is checked on its own. A filter for the message's own type
            // decides, even when it is disabled, and the ALL filter applies only when there is no
            // such filter. A disabled entry for the type therefore blocks the message even when
            // ALL is enabled.
            for (Map.Entry<String, INewPushMessageListener> entry : pushListeners.entrySet()) {
                AppMessage filter = messageFilters.get(entry.getKey() + "/" + message.getAppMsg().getType());
                AppMessage all = messageFilters.get(entry.getKey() + "/" + MessageType.ALL);
                boolean enabled = filter != null ? filter.isEnable() : all != null && all.isEnable();
                if (!enabled) {
                    continue;
                }
                // A new push for each device, sent straight to its listener without a caller
                // listener, so nothing waits for its result.
                BasePushMessage push = new BasePushMessage();
                push.setPushType(PacketProfile.PUSH_ANCS_MESSAGE);
                // The map key, which is the normalised address, is used as the push address.
                push.setPushMacAddress(entry.getKey());
                push.setPushData(message.getMsgData());
                push.setAncsDataObj(message);
                entry.getValue().onPushMessageNotify(push);
            }
        }
    };

    /**
     * A parser that reads back the push frames written to the device, so each written push is
     * reported as sent.
     */
    @Override
    public void createDataPacketParser(final String macAddress) {
        // A new call replaces the address's parser. The command of each decoded frame is mapped to
        // its profile and reported as a successful write, which settles a waiting push of that
        // profile.
        packetParsers.put(key(macAddress), new A5ProtocolParser(macAddress, new OnDataPackageParseListener() {
            @Override
            public void onMeasuredDataDataPackage(String address, DeviceDataPackage dataPackage) {
                PacketProfile profile = A5ProtocolParser.parsePackageCommand(dataPackage.getPacketCommand());
                pushCentreCallback.onWriteSuccess(macAddress, profile);
            }
        }));
    }

    @Override
    public boolean getSystemGpsStatus() {
        return systemGpsStatus;
    }

    @Override
    public void setSystemGpsStatus(boolean enable) {
        this.systemGpsStatus = enable;
    }

    @Override
    public boolean isExistDisconnectBroadcast(String macAddress) {
        // False when no broadcast has been seen for the address.
        return DeviceConnectState.DISCONNECTED == broadcastStates.get(key(macAddress));
    }

    @Override
    public boolean setPedometerUserInfo(PedometerUserInfo userInfo) {
        // Stored under the info's own address; without one, nothing is stored and false is
        // returned. A later info for the same address replaces the earlier one.
        String mac = userInfo == null ? null : userInfo.getMacAddress();
        if (mac == null) {
            return false;
        }
        pedometerUserInfos.put(key(mac), userInfo);
        return true;
    }

    @Override
    public boolean setWeightUserInfo(WeightUserInfo userInfo) {
        // Stored under the device id; the LsDeviceInfo lookup tries the device id before the
        // address.
        if (userInfo == null || userInfo.getDeviceId() == null) {
            return false;
        }
        weightUserInfos.put(key(userInfo.getDeviceId()), userInfo);
        return true;
    }

    @Override
    public boolean checkAppMessagePackage(String packageName) {
        // A filter with this package name decides by its enable flag, and no match returns false;
        // if several filters match, the one met first depends on the map's order.
        for (AppMessage message : messageFilters.values()) {
            if (packageName != null && packageName.equals(message.getPackageName())) {
                return message.isEnable();
            }
        }
        return false;
    }

    @Override
    public void removeSettingInfoWithPairMode(ProductUserInfoType type) {
        // Clears that kind for every device at once; other kinds are kept, and a null type clears
        // nothing.
        if (ProductUserInfoType.PEDOMETER_USER_INFO == type) {
            pedometerUserInfos.clear();
        } else if (ProductUserInfoType.WEIGHT_USER_INFO == type) {
            weightUserInfos.clear();
        } else if (ProductUserInfoType.PEDOMETER_ALARM_CLOCK == type) {
            alarmClocks.clear();
        } else if (ProductUserInfoType.VIBRATION_VOICE == type) {
            vibrationVoices.clear();
        }
    }

    @Override
    public PedometerUserInfo getPedometerUserInfo(String macAddress) {
        return macAddress == null ? null : pedometerUserInfos.get(key(macAddress));
    }

    /**
     * The user info to write while pairing or syncing the device: the stored one, or the
     * defaults when none was set.
     */
    public PedometerUserInfo getPedometerUserInfo(LsDeviceInfo device, BusinessCentreStatus status) {
        PedometerUserInfo info = device == null ? null : getPedometerUserInfo(device.getMacAddress());
        // Defaults are used only while pairing; at any other status, with no stored info the
        // result is null.
        if (info == null && BusinessCentreStatus.PAIRING == status) {
            info = ProtocolCommand.getDefaultPedometerUserInfo();
        }
        return info;
    }

    /**
     * The A2 pedometer settings of the user as command bytes: user message (weight, height),
     * weekly target, current state.
     */
    public Map<DeviceConfigInfoType, byte[]> getPedometerConfigInfo(PedometerUserInfo info) {
        // LinkedHashMap keeps the insertion order: user message, week target, current state.
        Map<DeviceConfigInfoType, byte[]> config = new LinkedHashMap<DeviceConfigInfoType, byte[]>();
        if (info == null) {
            return config;
        }
        byte[] weight = DataFormatUtils.to4Bytes(info.getWeight());
        byte[] height = DataFormatUtils.to4Bytes(info.getHeight());
        // Nine bytes: the command, then weight in 4 bytes, then height in 4 bytes, each in the
        // byte order that to4Bytes gives.
        byte[] userMessage = new byte[9];
        userMessage[0] = ProtocolCommand.DOWNLOAD_INFORMATION_USER_MESSAGE_COMMAND;
        System.arraycopy(weight, 0, userMessage, 1, 4);
        System.arraycopy(height, 0, userMessage, 5, 4);
        config.put(DeviceConfigInfoType.A2_PEDOMETER_USER_MESSAGE, userMessage);
        // Without a target state, the week target is left out and only two entries are returned.
        if (info.getTargetState() != null) {
            byte[] target = DataFormatUtils.to4Bytes(info.getWeekTargetSteps());
            // Six bytes: the command, the target kind value (1 to 4), then the 4-byte target.
            byte[] targetState = new byte[6];
            targetState[0] = ProtocolCommand.DOWNLOAD_INFORMATION_WEEK_TARGET_COMMAND;
            targetState[1] = (byte) info.getTargetState().getValue();
            System.arraycopy(target, 0, targetState, 2, 4);
            config.put(DeviceConfigInfoType.A2_PEDOMETER_WEEK_TARGET_STATE, targetState);
        }
        byte[] steps = DataFormatUtils.to4Bytes(info.getPreviousDeviceSteps());
        // Five bytes: the command and the previous device steps in 4 bytes.
        byte[] currentState = new byte[5];
        currentState[0] = ProtocolCommand.DOWNLOAD_INFORMATION_CURRENT_STATE_COMMAND;
        System.arraycopy(steps, 0, currentState, 1, 4);
        config.put(DeviceConfigInfoType.A2_PEDOMETER_CURRENT_STATE, currentState);
        return config;
    }

    @Override
    public WeightUserInfo getWeightUserInfo(String macAddress) {
        return macAddress == null ? null : weightUserInfos.get(key(macAddress));
    }

    public WeightUserInfo getWeightUserInfo(LsDeviceInfo device, BusinessCentreStatus status) {
        if (device == null) {
            return null;
        }
        // Looked up by device id first, then by address; the status argument is not used.
        WeightUserInfo info = getWeightUserInfo(device.getDeviceId());
        return info != null ? info : getWeightUserInfo(device.getMacAddress());
    }

    public VibrationVoice getVibrationVoice(LsDeviceInfo device, BusinessCentreStatus status) {
        return device == null ? null : getVibrationVoice(device.getMacAddress());
    }

    @Override
    public boolean setPedometerAlarmClock(PedometerAlarmClock alarmClock) {
        if (alarmClock == null || alarmClock.getDeviceId() == null) {
            return false;
        }
        // Stored under the device id, which the LsDeviceInfo lookup tries before the address.
        alarmClocks.put(key(alarmClock.getDeviceId()), alarmClock);
        return true;
    }

    @Override
    public PedometerAlarmClock getPedometerAlarmClock(String macAddress) {
        return macAddress == null ? null : alarmClocks.get(key(macAddress));
    }

    /**
     * The alarm stored for the device (by its device id, else its address).
     */
    public PedometerAlarmClock getPedometerAlarmClock(LsDeviceInfo device, BusinessCentreStatus status) {
        if (device == null) {
            return null;
        }
        PedometerAlarmClock clock = getPedometerAlarmClock(device.getDeviceId());
        return clock != null ? clock : getPedometerAlarmClock(device.getMacAddress());
    }

    @Override
    public boolean setVibrationVoice(VibrationVoice vibrationVoice) {
        return false;
    }

    @Override
    public VibrationVoice getVibrationVoice(String macAddress) {
        return macAddress == null ? null : vibrationVoices.get(key(macAddress));
    }

    @Override
    public void removeSingleProtocolUserInfo(ProductUserInfoType type, String macAddress, String key) {
        // Removes one kind for one device; other kinds and other devices are kept.
        String mapKey = key(macAddress);
        if (ProductUserInfoType.PEDOMETER_USER_INFO == type) {
            pedometerUserInfos.remove(mapKey);
        } else if (ProductUserInfoType.WEIGHT_USER_INFO == type) {
            weightUserInfos.remove(mapKey);
        } else if (ProductUserInfoType.PEDOMETER_ALARM_CLOCK == type) {
            alarmClocks.remove(mapKey);
        } else if (ProductUserInfoType.VIBRATION_VOICE == type) {
            vibrationVoices.remove(mapKey);
        }
    }

    private PendingPush takePending(String macAddress, PacketProfile profile) {
        // The entry is removed before it is answered, so a result and a timeout cannot both settle
        // the same push.
        PendingPush pending = pendingPushes.remove(pendingKey(macAddress, profile));
        if (pending != null) {
            pending.cancelTimeout();
        }
        return pending;
    }

    private static String key(String macAddress) {
        return CommonlyUtils.formatMapKey(macAddress);
    }

    private static String pendingKey(String macAddress, PacketProfile profile) {
        // The push type at send time and the profile in the callback must be equal for a result to
        // find its push.
        return key(macAddress) + "/" + profile;
    }

    /**
     * One waiting caller listener with its timeout task; the task is set after construction.
     */
    private final class PendingPush {
        final BasePushListener listener;
        Runnable timeout;

        PendingPush(BasePushListener listener) {
            this.listener = listener;
        }

        void cancelTimeout() {
            // With no handler there is nothing to remove.
            if (timeout != null && pushHandler != null) {
                pushHandler.removeCallbacks(timeout);
            }
        }
    }
}
