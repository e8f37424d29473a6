/*
 * Runs a BLE sync session with a device, mainly blood-pressure hardware, with branches for
 * pedometer and weight data. It connects through the base worker and picks a ProtocolType from the
 * discovered services. It then steps through ProtocolWorkflow stages: reading device info,
 * enabling notifications, an XOR handshake using a random number the device pushes, writing user
 * info and time, and the start-measure command. Each GATT callback in mProtocolHandlerListener
 * advances the flow by passing getNextWorkingflow to handleProtocolWorkingflow, so progress is
 * driven by events rather than by a loop. Measurement packets are posted to the worker handler and
 * parsed by CommonProtocolParser, and its results go to the business listener. Abnormal
 * disconnects and connection timeouts schedule a reconnect 5 seconds later, and the number of
 * reconnects is bounded by reconnectCount.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.OnStartMeasuringListener;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.CommonProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.DataTranslateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

// 血压称协议类
@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class BP1597SyncWorker extends BaseDeviceWorker {

    private final static String TAG = "DeviceSyncWorker";
    // Handler codes are carried in Message.arg1, not Message.what; parseHandlerMessage switches on
    // arg1, so any other arg1 value falls through to the default branch and is dropped.
    private static final int MSG_START_MEASURNG_RESULTS = 1;
    private static final int MSG_PARSE_DEVICE_DATA = 2;
    // First service UUID reported at discovery; every command write targets the download
    // characteristic under this service, and log tags are cut from its string form.
    private UUID currentServiceUuid;

    // Set at service discovery and read by several branches: BLOOD_PRESSURE_COMMAND_START_PROTOCOL
    // pauses before start-measure, A3_3 sends the start byte, and KITCHEN_PROTOCOL or GENERIC_FAT
    // only move the workflow pointer when notifications are enabled.
    private ProtocolType currentProtocolType;

    /** 随机数 **/
    private byte[] randomNumber;

    /** 绑定设备的用户编号 **/
    private int bindingDeviceUserNumber;

    // True once a 0xa1 packet has filled randomNumber. Together with isSetNotifyDone it gates
    // leaving notification setup, so whichever of the two events arrives last moves the flow on.
    private boolean isRandomNotify;

    private CommonProtocolParser mCommonDataParser;

    /** 重连次数 **/
    private int reconnectCount;

    // Receives one start-measuring result; parseHandlerMessage nulls it after delivery, so each
    // registration is answered once by that path.
    private OnStartMeasuringListener mStartMeasuringListener;

    // Checked by the WRITE_START_MEASURE_COMMAND_TO_DEVICE step; when it is false the A3_3 start
    // command is skipped and the flow continues.
    private boolean isStartMeasuring;

    // The base worker is initialized with the address and device info before any protocol state
    // exists; the message queue stays null until connectDevice supplies a protocol stack.
    public BP1597SyncWorker(String deviceMac, LsDeviceInfo deviceInfo, Context context) {
        super(deviceMac);
        super.initialize(deviceMac, deviceInfo, context);
        reconnectCount = 0;
        currentProtocolMessageQueue = null;

        currentProtocolMessage = null;

        isStartMeasuring = false;
    }

    @Override
    public DeviceConnectState getDeviceConnectState() {
        return mDeviceConnectState;
    }

    @Override
    public void onPushMessageNotify(BasePushMessage pushMessage) {
    }

    @Override
    public void registerDeviceCentreCallback(IDeviceBusinessListener callback) {
        this.mDeviceProcessListener = callback;
    }

    // Refuses to connect unless the worker is FREE, the address passes the Android format check
    // and a protocol stack is given. Reconnect paths set mWorkingStatus to FREE before calling
    // here for that reason.
    @Override
    public void connectDevice(String macAddress, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus status) {
        if (BusinessCentreStatus.FREE != mWorkingStatus) {
            String message = "failed to send connect device request,status error=" + mWorkingStatus;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message,
                    ActionEvent.Warning_Message, null, false));
            return;
        } else if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || protocolStack == null) {
            String message = "failed to send connect device request with address=" + macAddress;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message,
                    ActionEvent.Warning_Message, null, false));
            return;
        }

        // Handshake state and the parser are rebuilt on every attempt, so a reconnect never reuses
        // a random number or notify flag from an earlier link.
        initParameters();

        super.connectWithAddress(macAddress, protocolStack, mProtocolHandlerListener, status);

    }

    @Override
    public void disconnect() {
        // Pending runnables and handler messages are cleared first, so a queued reconnect or parse
        // cannot fire after the caller asked to disconnect.
        super.clearAllHandlerRunnable();
        this.clearWorkerHandler();

        super.requestCancelConnection();

        // REQUEST only resets timers and the reconnect counter here; the link itself was already
        // asked to close by requestCancelConnection.
        this.cancelDeviceConnected( DisconnectStatus.REQUEST);
    }

    @Override
    public String getSourceMacAddress() {
        return this.mDeviceAddress;
    }

    // The listener is replaced, not queued, and the flag is raised. If the flow is already parked
    // at WRITE_START_MEASURE_COMMAND_TO_DEVICE, that step runs at once; otherwise the stored flag
    // is used when the flow reaches it.
    public void startMeasuring(OnStartMeasuringListener listener) {
        mStartMeasuringListener = null;
        isStartMeasuring = true;
        mStartMeasuringListener = listener;
        if (currentWorkingflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
            this.handleProtocolWorkingflow(currentWorkingflow);
        }
    }

    // Reports false immediately but keeps the listener registered, so a later handler message can
    // still deliver a second result to it.
    public void cancelStartMeasuring() {
        isStartMeasuring = false;
        if (mStartMeasuringListener != null) {
            mStartMeasuringListener.onStartMeasuringResults(mDeviceAddress, false);
        }
    }

    @Override
    public int getDeviceConnectCount() {
        return this.reconnectCount;
    }

    // ---------------------------------------------------------------------------------------

    private void initParameters() {
        isSetNotifyDone = false;
        isSetNotifyDone = false;
        // Four bytes match the four bytes that randomNumberProcess copies from each 0xa1 packet.
        randomNumber = new byte[4];
        bindingDeviceUserNumber = 0x00;
        isRandomNotify = false;

        // The parser reports through mPackageParseListener, which forwards each parsed result to
        // the business listener.
        mCommonDataParser = new CommonProtocolParser(mDeviceInfo, mPackageParseListener);
    }

    // DisconnectStatus.REQUEST clears runnables and resets reconnectCount to 0 without touching
    // GATT. Any other status, such as CANCEL from a failed step, also closes the GATT link through
    // disconnectGatt.
    @SuppressLint("NewApi")
    private void cancelDeviceConnected(DisconnectStatus status) {
        super.clearAllHandlerRunnable();
        reconnectCount = 0;

        if (status != DisconnectStatus.REQUEST) {
            this.disconnectGatt(status);
        }

    }

    // Copies bytes 1 to 4 of the packet after the 0xa1 header, so data must hold at least five
    // bytes. For example, a1 11 22 33 44 gives randomNumber {11, 22, 33, 44}.
    private void randomNumberProcess(byte[] data) {
        randomNumber[0] = data[1];
        randomNumber[1] = data[2];
        randomNumber[2] = data[3];
        randomNumber[3] = data[4];
        isRandomNotify = true;
        // The flow advances only during SYNCING and only while parked at
        // SET_NOTIFY_FOR_CHARACTERISTICS. If enable-done has not arrived yet,
        // handleCharacterEnableDoneEvent will advance once it does.
        if (BusinessCentreStatus.SYNCING != mWorkingStatus) {
            return;
        } else if (currentWorkingflow != ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS) {
            return;
        } else if (isRandomNotify && isSetNotifyDone) {
            this.handleProtocolWorkingflow(getNextWorkingflow());
            return;
        }
    }

    // Reports which pending user data the device accepted, chosen by device type code and the
    // current workflow. The pedometer branch reads the pending pedometer user info.
    private void handleWriteUserInfoSuccessForCallback() {

        IDeviceBusinessListener listener = this.getDeviceProcessListener();
        if (listener == null) {
            return;
        }

        String deviceType = mDeviceInfo.getDeviceType();
        if (deviceType.equals("04")) {
            PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(mDeviceInfo, BusinessCentreStatus.SYNCING);
            if (userInfo != null) {
                listener.onDeviceUserInfoUpdateResult(mDeviceInfo, userInfo.getDeviceId(),
                        ProductUserInfoType.PEDOMETER_USER_INFO);
            }
        }
        else if (deviceType.equals("02") || deviceType.equals("01")) {

            WeightUserInfo userInfo = PushCentre.getInstance().getWeightUserInfo(mDeviceInfo.getMacAddress());
            if (userInfo != null && currentWorkingflow != ProtocolWorkflow.WRITE_VIBRATION_VOICE) {
                listener.onDeviceUserInfoUpdateResult(mDeviceInfo, userInfo.getDeviceId(), ProductUserInfoType.WEIGHT_USER_INFO);
            }

            if (userInfo != null && currentWorkingflow != ProtocolWorkflow.WRITE_USER_INFO
                    && PushCentre.getInstance().getVibrationVoice(mDeviceInfo.getMacAddress()) != null) {
                listener.onDeviceUserInfoUpdateResult(mDeviceInfo, userInfo.getDeviceId(), ProductUserInfoType.VIBRATION_VOICE);
            }
        }
    }

    // 写命令成功回调
    private void handleCallbackEventsForCommandWriteSuccess() {
        // Called after every successful characteristic write and dispatched on the step that
        // issued it. Branches that only assign currentWorkingflow stop here and wait for another
        // device event to continue.
        if (currentWorkingflow == ProtocolWorkflow.WRITE_XOR_RESULTS) {
            ProtocolWorkflow workflow = getNextWorkingflow();
            if (workflow == ProtocolWorkflow.WRITE_BIND_USER_NUMBER) {
                // Characters 4 to 8 of the canonical UUID string hold the short service id; for
                // example "0000abcd-0000-1000-8000-00805f9b34fb" gives "abcd".
                String serviceTag = currentServiceUuid.toString().substring(4, 8);
                BleDebugLogger.printMessage(this, "Pro(A3)-Pair,service uuid-" + serviceTag, 3);
                // When binding a user number comes next, the flow is parked there instead of being
                // run, so the next step waits for a further device event.
                currentWorkingflow = workflow;
            } else {
                String serviceTag = currentServiceUuid.toString().substring(4, 8);
                BleDebugLogger.printMessage(this, "Pro(A2)-Pair,service uuid-" + serviceTag, 3);
                this.handleProtocolWorkingflow(workflow);
            }

            return;
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_USER_INFO) {
            handleWriteUserInfoSuccessForCallback();
            this.handleProtocolWorkingflow(getNextWorkingflow());
            return;
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_VIBRATION_VOICE) {
            handleWriteUserInfoSuccessForCallback();
            this.handleProtocolWorkingflow(getNextWorkingflow());
            return;
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_ALARM_CLOCK) {
            PedometerAlarmClock data = PushCentre.getInstance().getPedometerAlarmClock(mDeviceInfo, BusinessCentreStatus.SYNCING);
            IDeviceBusinessListener listener = this.getDeviceProcessListener();
            if (listener != null && data != null) {
                listener.onDeviceUserInfoUpdateResult(mDeviceInfo, data.getDeviceId(), ProductUserInfoType.PEDOMETER_ALARM_CLOCK);
            }
            this.handleProtocolWorkingflow(getNextWorkingflow());
            return;
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_UTC_TIME) {
            // The string comparison works because onServicesDiscover stores
            // currentProtocolType.toString() in mDeviceInfo. For that protocol the flow is parked
            // after the time write instead of being run.
            if (mDeviceInfo.getProtocolType().equals(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString())) {
                ProtocolWorkflow workflow = getNextWorkingflow();
                currentWorkingflow = workflow;
            } else {
                this.handleProtocolWorkingflow(getNextWorkingflow());
            }
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
            // Success is delivered through the worker handler so the listener is called from the
            // handler's thread; the flow then continues without waiting for it.
            Message msg = mWorkerHandler.obtainMessage();
            msg.arg1 = MSG_START_MEASURNG_RESULTS;
            msg.obj = true;
            mWorkerHandler.sendMessage(msg);

            this.handleProtocolWorkingflow(getNextWorkingflow());
            return;
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_DISCONNECT) {
            // After the disconnect command the pointer only moves on; no further step is run on
            // this link.
            ProtocolWorkflow workflow = getNextWorkingflow();
            currentWorkingflow = workflow;
            return;
        } else {
            this.handleProtocolWorkingflow(getNextWorkingflow());
        }

    }

    // 写命令
    @SuppressLint("InlinedApi")
    private synchronized void writeCommandToDevice(byte[] commandData) {
        // Queues the bytes as a default-type write on the download characteristic of
        // currentServiceUuid, then starts the next queued GATT operation. Writing completes
        // asynchronously through onCharacteristicWrite.
        super.addResponsePacketWithBytes(commandData, currentServiceUuid,
                IDeviceServiceProfiles.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
        this.handleNextBluetoothGattEvent();
    }

    private void handleCharacterEnableDoneEvent(CharacteristicStatus status) {

        // With the command-start protocol, the flow parks at WRITE_START_MEASURE_COMMAND_TO_DEVICE
        // until startMeasuring is called, instead of writing immediately.
        if (currentProtocolType == ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL) {
            ProtocolWorkflow nextWorkflow = getNextWorkingflow();
            if (nextWorkflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
                String serviceTag = CommonlyUtils.getLogogram(currentServiceUuid);
                BleDebugLogger.printMessage(this, "waiting for start to measuring,service uuid-" + serviceTag, 3);
                currentWorkingflow = nextWorkflow;
                return;
            }
        }

        // Kitchen and generic fat protocols only move the workflow pointer here, so the next step
        // is not run from this event.
        if (currentProtocolType == ProtocolType.KITCHEN_PROTOCOL || currentProtocolType == ProtocolType.GENERIC_FAT) {

            ProtocolWorkflow nextWorkflow = getNextWorkingflow();
            currentWorkingflow = nextWorkflow;
        } else if (mWorkingStatus == BusinessCentreStatus.SYNCING && isRandomNotify && isSetNotifyDone) {
            isSetNotifyDone = false;
            this.handleProtocolWorkingflow(getNextWorkingflow());
        }
    }

    // Executes one workflow step. Steps that write or read finish asynchronously and advance from
    // their GATT callback. Steps with nothing to do recurse directly into the next step. Unknown
    // steps drop the connection with CANCEL.
    private void handleProtocolWorkingflow(ProtocolWorkflow workflow) {
        switch (workflow) {
            case READ_DEVICE_INFO:
                // If the device info cannot be read, the step is skipped by recursing, so the
                // chain still reaches the next stage.
                if (this.isDeviceInfoReadable()) {
                    super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
                } else {
                    this.handleProtocolWorkingflow(getNextWorkingflow());
                }
                break;
            // The random number arrives as a 0xa1 push rather than through a request, so this step
            // sends nothing and moves straight on.
            case RECEIVE_RANDOM_NUMBER:
                this.handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case WRITE_XOR_RESULTS:
                // The XOR command needs both the device password and the received random number;
                // without them the session is cancelled rather than sending an incomplete
                // handshake.
                if (mDeviceInfo.getPassword() == null || randomNumber == null) {

                    this.cancelDeviceConnected(DisconnectStatus.CANCEL);
                    return;
                }
                byte[] data = ProtocolCommand.getXorResultsCommand(mDeviceInfo.getPassword(), randomNumber);
                this.writeCommandToDevice(data);
                break;
            case SET_NOTIFY_FOR_CHARACTERISTICS:
                isSetNotifyDone = false;

                // A null first list is passed here, while the SET_INDICATE step passes the
                // filtered list from getEnableCharacteristic.
                super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);

                break;

            case OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE:
                isSetNotifyDone = false;

                super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);

                break;
            case WRITE_START_MEASURE_COMMAND_TO_DEVICE:
                // Only A3_3 with a pending startMeasuring request sends the single-byte start
                // command; every other case skips to the next step.
                if (ProtocolType.A3_3 == currentProtocolType && this.isStartMeasuring) {
                    byte[] bytes = new byte[] { 0x58 };
                    writeCommandToDevice(bytes);
                    break;
                }
                else {
                    this.handleProtocolWorkingflow(getNextWorkingflow());
                    break;
                }

            case WRITE_USER_INFO:
                byte[] userInfoData = currentProtocolMessage.getCommandData();
                // While pairing, byte index 2 of the user info command is replaced with the bound
                // user number. This applies only when that number is nonzero and the command is
                // longer than three bytes.
                if (BusinessCentreStatus.PAIRING == mWorkingStatus && userInfoData != null && userInfoData.length > 3 && bindingDeviceUserNumber != 0) {
                    userInfoData[2] = (byte) bindingDeviceUserNumber;
                }
                writeCommandToDevice(userInfoData);
                break;
            case WRITE_ALARM_CLOCK:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_VIBRATION_VOICE:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_USER_MESSAGE_TO_PEDOMETER:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_CURRENT_STATE_TO_PEDOMETER:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_TARGET_STATE_TO_PEDOMETER:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_UNIT_CONVERSION_TO_PEDOMETER:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_PEDOMETER_USER_INFO_DONE:
                handleWriteUserInfoSuccessForCallback();
                this.handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case WRITE_BROADCAST_ID_ON_SYNC:
                // broadcastIDData is built only when the device has a non-empty broadcast ID.
                byte[] broadcastIDData = null;
                if (mDeviceInfo.getBroadcastID() != null && mDeviceInfo.getBroadcastID().length() > 0) {
                    broadcastIDData = ProtocolCommand.getCustomBroadcastIDCommand(mDeviceInfo.getBroadcastID());
                }
                writeCommandToDevice(broadcastIDData);
                break;
            case WRITE_UTC_TIME:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            case WRITE_DISCONNECT:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            // No command is issued here; the next progress comes from measurement notifications
            // handled in onCharacteristicChange.
            case WAITING_TO_RECEIVE_DATA:
                BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
                break;
            case SET_INDICATE_FOR_CHARACTERISTICS:
                isSetNotifyDone = false;
                // Uses the subset of enable characteristics that belong to the BLOOD_PRESSURE_1597
                // service.
                super.enableCharacteristic(this.getEnableCharacteristic(), mDeviceGattService.getEnableCharacteristics(), true);
                break;
            case PROCESSING_UPLOADED_RESULTS:
                BleDebugLogger.printMessage(this, "Done,data upload finish...", 1);

                // Both the flow and the worker status return to FREE, which ends the session and
                // lets connectDevice accept a new request.
                currentWorkingflow = ProtocolWorkflow.FREE;
                mWorkingStatus = BusinessCentreStatus.FREE;
                break;
            case WRITE_CURRENT_STATE_FOR_PEDOMETER_A2:
                writeCommandToDevice(currentProtocolMessage.getCommandData());
                break;
            default:
                this.cancelDeviceConnected(DisconnectStatus.CANCEL);
                break;
        }
    }

    // Collects the short UUIDs of the enable characteristics whose parent service is the
    // BLOOD_PRESSURE_1597 service. It returns null when there is no GATT service, no match or an
    // exception.
    private List<String> getEnableCharacteristic() {
        if (mDeviceGattService == null || mDeviceGattService.getEnableCharacteristics() == null) {
            return null;
        }
        try {
            List<String> indicateCharacteristicList = new ArrayList<String>();
            for (BluetoothGattCharacteristic character : mDeviceGattService.getEnableCharacteristics()) {

                UUID serviceUuid = character.getService().getUuid();
                if (IDeviceServiceProfiles.BLOOD_PRESSURE_1597_SERVICE_UUID.equals(serviceUuid)) {
                    indicateCharacteristicList.add(CommonlyUtils.getLogogram(character.getUuid()));
                }
            }
            if (indicateCharacteristicList.size() <= 0) {
                indicateCharacteristicList = null;
            }
            return indicateCharacteristicList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Stores the state, then decides whether the business listener hears about it.
    private void updateDeviceConnectState(DeviceConnectState state) {
        this.setDeviceConnectState(state);

        if (DeviceConnectState.CONNECTED_FAILED == state || DeviceConnectState.DISCONNECTED == state) {
            // Failures and disconnects during SYNCING while still connecting or enabling
            // notifications are not reported to the listener. The state is still stored above.
            if (BusinessCentreStatus.SYNCING == mWorkingStatus
                    && (currentWorkingflow == ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS || currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE)) {
                return;
            }
        }

        if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state || DeviceConnectState.CONNECTED_FAILED == state) {

            IDeviceBusinessListener listener = this.getDeviceProcessListener();
            if (listener == null) {
                return;
            }

            // The device's configured broadcast ID, when non-empty, replaces the value from
            // getDeviceBroadcastId as the id reported with the state.
            String macAddress = getDeviceBroadcastId();
            if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getBroadcastID())) {
                macAddress = mDeviceInfo.getBroadcastID();
            }

            listener.onDeviceConnectStateChange(macAddress, state, this);
        }
    }

    // -----------------------蓝牙托管层回调事件---------------------------

    private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

        // Starts the connection-timeout check for each request; postConnectionTimeoutMessage
        // handles it if it fires.
        @Override
        public void onConnectionRequestNotify(String macAddress) {
            // 设置连接超时检查
            initConnectionTimeout();

        }

        @Override
        public void onConnectionStateChange(String macAddress, DeviceConnectState connectState) {
            updateDeviceConnectState(connectState);

            if (DeviceConnectState.DISCONNECTED == connectState) {
                // A disconnect this worker asked for ends everything without a reconnect; an
                // unexpected one goes to the reconnect path, but only while a worker handler
                // thread exists.
                if (isProactiveDisconnect()) {
                    // 主动断开
                    cancelDeviceConnected(DisconnectStatus.REQUEST);
                    clearWorkerHandler();
                }
                // 异常断开连接
                else if (mWorkerHandlerThread != null) {
                    BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
                    cancelReconnectTask();
                    // An A3_3 device lost while waiting to start measuring still gets a
                    // start-measuring result message, with the value true.
                    if (ProtocolType.A3_3 == currentProtocolType && currentWorkingflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
                        Message msg = mWorkerHandler.obtainMessage();
                        msg.arg1 = MSG_START_MEASURNG_RESULTS;
                        msg.obj = true;
                        mWorkerHandler.sendMessage(msg);
                    }

                    // Once upload processing has been reached, a drop is treated as the end of the
                    // session: no reconnect is scheduled and the listener is asked to cancel
                    // reconnecting.
                    if (ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS == currentWorkingflow) {
                        cancelDeviceConnected(DisconnectStatus.REQUEST);
                        clearWorkerHandler();
                        getDeviceProcessListener().onCancelReconnectReauest(mDeviceInfo, BP1597SyncWorker.this);
                        return;
                    }
                    // Status must be FREE before reconnectRunnable runs, because connectDevice
                    // rejects any other status.
                    mWorkingStatus = BusinessCentreStatus.FREE;
                    mWorkerHandler.postDelayed(reconnectRunnable, 5000L);
                }
            }

        }

        @Override
        public void onServicesDiscover(LSDeviceGattService deviceGattService) {
            // Only the first service in the discovered list becomes currentServiceUuid, while the
            // whole list is used to pick the protocol type.
            currentServiceUuid = deviceGattService.getGattServices().get(0);

            currentProtocolType = DeviceProtocol.getInstance().getDeviceProtocol(deviceGattService.getGattServices());

            if (currentProtocolType != null) {
                // Storing the protocol name on the device info is what the WRITE_UTC_TIME branch
                // later compares against.
                mDeviceInfo.setProtocolType(currentProtocolType.toString());
                updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);

                BleDebugLogger.printMessage(this,
                                            "current discovered service-" + currentServiceUuid + " ;protocol type-"
                                                    + currentProtocolType, 3);
                handleProtocolWorkingflow(getNextWorkingflow());
            } else {
                // 未获取到协议类型、直接断开连接
                BleDebugLogger.printMessage(this, "Error,failed to get device protocol..." + deviceGattService.getGattServices().toString(),
                                            1);
                // Without a known protocol no workflow can run, so the link is dropped with
                // CANCEL, which also closes GATT.
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            }
        }

        @Override
        public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] data, ResponseType responseType) {
            // 下发命令 接收回调

            handleCallbackEventsForCommandWriteSuccess();
        }

        @Override
        public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isSuccess, UUID serviceUuid, UUID characteristicUuid) {
            // A finished read notifies device information only during SYNCING, then advances. A
            // finished enable sets isSetNotifyDone before handleCharacterEnableDoneEvent checks
            // it.
            if (CharacteristicStatus.READ_DONE == status) {
                // 读特征回调
                if (BusinessCentreStatus.SYNCING == mWorkingStatus && getDeviceProcessListener() != null) {
                    getDeviceProcessListener().onDeviceInformationNotify(mDeviceInfo);
                }
                handleProtocolWorkingflow(getNextWorkingflow());
            } else if (CharacteristicStatus.ENABLE_DONE == status) {
                // 订阅特征回调
                isSetNotifyDone = true;
                handleCharacterEnableDoneEvent(status);
            }
        }

        @Override
        public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            // After the read result is parsed, the GATT queue is kicked so the next pending
            // operation runs.
            parseCharacteristicReadResults(serviceUuid, characteristicUuid, data);
            handleNextBluetoothGattEvent();
        }

        // 接收数据回调
        @Override
        public void onCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            // 随机数
            if (data[0] == (byte) 0xa1) {
                // Pushed packets are dispatched on their first byte: 0xa1 carries the random
                // number, 0xc0 carries a user info record, and anything else is treated as
                // measurement data.
                BleDebugLogger.printMessage(this, "receive push data(0xa1) random—" + DataFormatUtils.byte2hex(data), 3);
                randomNumberProcess(data);
            }

            else if (data[0] == (byte) 0xc0) {
                BleDebugLogger.printMessage(this, "receive push data(0xc0) user info—" + DataFormatUtils.byte2hex(data), 3);
                WeightUserInfo userInfo = DataTranslateUtil.parseWeightUserInfo(data);
                if (getDeviceProcessListener() != null) {
                    getDeviceProcessListener().onDeviceUserInfoNotify(mDeviceInfo, userInfo, PacketProfile.A3_PRODUCT_USER_INFO);
                }
            } else {
                BleDebugLogger.printMessage(this, "measurement data is being uploaded.", 3);

                // Measurement bytes are wrapped with their characteristic UUID and posted to the
                // worker handler, so parsing runs on the handler thread rather than in the GATT
                // callback.
                HandlerMessage messageCharacter = new HandlerMessage();
                messageCharacter.setCharacteristicName(characteristicUuid);
                messageCharacter.setData(data);
                Message message = mWorkerHandler.obtainMessage();
                message.arg1 = MSG_PARSE_DEVICE_DATA;
                message.obj = messageCharacter;
                mWorkerHandler.sendMessage(message);
            }

        }

    };

    // Ignores messages with a null obj, so every posted message must carry a payload.
    @Override
    protected void parseHandlerMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        switch (msg.arg1) {
            case MSG_START_MEASURNG_RESULTS:
                // The listener is notified once and then cleared, and isStartMeasuring drops so a
                // later flow does not send the start command again.
                boolean isResult = (Boolean) msg.obj;
                if (mStartMeasuringListener != null) {
                    isStartMeasuring = false;
                    mStartMeasuringListener.onStartMeasuringResults(mDeviceAddress, isResult);
                    mStartMeasuringListener = null;
                }
                break;
            case MSG_PARSE_DEVICE_DATA:
                HandlerMessage message = (HandlerMessage) msg.obj;
                byte[] data = (byte[]) message.getData();
                UUID characterUuid = message.getCharacteristicName();
                // The parser reports its results through mPackageParseListener, set up in
                // initParameters.
                mCommonDataParser.parseDeviceData(data, characterUuid);
                break;

            default:
                break;
        }

    }

    // Forwards each parsed measurement with the current device info; results are dropped when no
    // business listener is registered.
    private final OnDataPackageParseListener mPackageParseListener = new OnDataPackageParseListener() {

        @Override
        public void onDeviceDataParseResult(String macAddress, Object result) {
            // 解析回调数据
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onDeviceMeasureDataNotify(mDeviceInfo, result);
            }
        }
    };

    @Override
    protected void postDeviceReconnectMessage() {
        // With Bluetooth off, the attempt is only logged; reconnectCount is not changed.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message,
                    null, false));
            return;
        } else if (reconnectCount >= 3) {
            String message = "no permission to reconnect=" + mDeviceAddress + "; count=" + reconnectCount;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, true));
            cancelDeviceConnected(DisconnectStatus.REQUEST);
            clearWorkerHandler();
            getDeviceProcessListener().onCancelReconnectReauest(mDeviceInfo, BP1597SyncWorker.this);
            return;
        }

        // A fresh timeout is started before reconnecting, so a hung attempt still leads back here
        // through postConnectionTimeoutMessage.
        initConnectionTimeout();
        mWorkingStatus = BusinessCentreStatus.FREE;
        reconnectCount++;
        String message = "reconnect device with count=" + reconnectCount;
        printLogMessage(getSupperLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, true));

        // Each reconnect builds a new data-sync protocol stack and always reconnects in SYNCING
        // mode.
        Queue<ProtocolMessage> queue = ProtocolStackClassifier.getDataSyncProtocolStack(mDeviceInfo);
        connectDevice(mDeviceAddress, queue, BusinessCentreStatus.SYNCING);
    }

    // 连接超时处理
    @Override
    protected void postConnectionTimeoutMessage() {
        // A timeout is ignored when Bluetooth is off or the device already reports
        // CONNECTED_SUCCESS; otherwise the pending attempt is torn down and retried.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..", ActionEvent.Reconnect_Message,
                    null, false));
            return;
        } else if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {
            String message = "no permission to cancel device connection,state=" + mDeviceConnectState;
            printLogMessage(getAdvancedLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, true));
            return;
        }

        this.cancelReconnectTask();
        // Blocking disconnect finishes closing the stale GATT link before the worker is marked
        // FREE and a reconnect is scheduled 5 seconds later.
        disconnectGattWithBlocking();
        mWorkingStatus = BusinessCentreStatus.FREE;
        mWorkerHandler.postDelayed(reconnectRunnable, 5000L);
    }

    // Read and enable timeouts are not acted on by this worker; the connection timeout is the only
    // timeout handled here.
    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage message) {
    }

    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage message) {
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage message) {

    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue<ProtocolMessage> queue, boolean isReconnect, BusinessCentreStatus workingStatus) {

    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return null;
    }

}
