/*
 * Drives one device through a pairing session. connectDevice resets the per-session state and
 * connects through the base worker, and mProtocolHandlerListener then turns each GATT event into
 * calls to handleProtocolWorkingflow, which runs one protocol step at a time. Write steps continue
 * from handleCallbackEventsForCommandWriteSuccess, and steps with nothing to send move straight to
 * the next one. Some moves need two events that can arrive in either order, so paired flags record
 * each event and the event that arrives second advances the flow. A 70-second timeout and a
 * reconnect loop guard the session, and every result callback sets mWorkingStatus back to FREE.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUnit;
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

/**
 * Connects to a device and runs the pairing workflow.
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class DevicePairWorker extends BaseDeviceWorker {
    private static final String TAG = DevicePairWorker.class.getSimpleName();
    // initReconnectProcess schedules another attempt only while reconnectCount is below this
    // value. Once the count reaches five, the next abnormal disconnect cancels the session instead
    // of retrying.
    private static final int MAX_ENABLE_CONNECT_COUNT = 5;
    // Incremented by postDeviceReconnectMessage and reset to zero by cancelDeviceConnected. While
    // it is zero, onConnectionRequestNotify restarts the pairing timeout, so reconnect attempts
    // leave the running timer alone.
    private int reconnectCount;
    // The user slot chosen by bindingDeviceUser. Zero means no slot was chosen, and in that case
    // WRITE_USER_INFO sends its command bytes unchanged. PROCESSING_PAIRED_RESULTS copies this
    // value into mDeviceInfo.
    private int bindingDeviceUserNumber;
    // Set by unBindingDeviceUser only when the number matches a received user. The
    // WRITE_UNBIND_USER_NUMBER step sends whatever value it holds.
    private int unBindUserNumber;
    // Checked by checkUserAccount to be non-null and at most 16 characters before it is stored.
    private String bindingDeviceUserName;
    // This flag and isBroadcastWrite form a pair. The flow leaves WRITE_BROADCAST_ID only when the
    // random-number push has arrived and the broadcast ID write has been confirmed. Whichever of
    // the two comes second triggers the next step.
    private boolean isRandomNotify;
    private boolean isBroadcastWrite;
    // Paired with isSetNotifyDone. The flow leaves SET_NOTIFY_FOR_CHARACTERISTICS only after both
    // the password push and the notification-enable confirmation have arrived.
    private boolean isPasswordReceive;


    // Holds bytes 1 to 4 of the password push. RECEIVE_PASSWORD copies it into mDeviceInfo as a
    // hex string.
    private byte[] password;
    // Holds bytes 1 to 4 of the random-number push. WRITE_XOR_RESULTS combines it with the stored
    // password.
    private byte[] randomNumber;
    // Chosen from the discovered services. When no protocol matches, the connection is cancelled
    // before it is reported as successful.
    private ProtocolType currentProtocolType;
    // The first discovered service. writeCommandToDevice sends every command to this service.
    private UUID currentServiceUuid;
    // Filled one entry per user-list push. checkUserNumber validates bind and unbind requests
    // against it.
    private List<DeviceUserInfo> deviceUserList;

    // The password and random buffers and the user list are only created by initParameters inside
    // connectDevice, so the receive handlers expect a connect to have run first.
    public DevicePairWorker(String deviceMacAddress, LsDeviceInfo deviceInfo, Context context) {
        super(deviceMacAddress);
        super.initialize(deviceMacAddress, deviceInfo, context);
        this.reconnectCount = 0;
        this.currentProtocolMessageQueue = null;
        this.currentProtocolMessage = null;
    }

    @Override
    public DeviceConnectState getDeviceConnectState() {
        return mDeviceConnectState;
    }

    @Override
    public void registerDeviceCentreCallback(IDeviceBusinessListener deviceCentreListener) {
        // Replaces any earlier listener, so only one listener receives results.
        this.mDeviceProcessListener = deviceCentreListener;

    }

    // Push messages are not handled here. User info, alarm clock and vibration settings are read
    // from PushCentre when their write steps complete.
    @Override
    public void onPushMessageNotify(BasePushMessage pushMessage) {

    }

    /**
     * 建立设备连接， 绑定设备用户
     */
    @Override
    public void connectDevice(String deviceMacAddress, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus status) {
        // Only one session runs at a time, so mWorkingStatus must be FREE. The result callbacks
        // and postDeviceReconnectMessage put it back to FREE.
        if (BusinessCentreStatus.FREE != mWorkingStatus) {
            String message = "failed to send connect device request,status error=" + mWorkingStatus;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
            return;
        }
        // checkBluetoothAddress accepts only the upper-case, colon-separated form, so a lower-case
        // address is rejected here, as is a null protocol stack.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceMacAddress) || protocolStack == null) {
            String message = "failed to send connect device request with address=" + deviceMacAddress;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
            return;
        }
        // connection initialization settings
        initParameters();
        // Gives mProtocolHandlerListener to the base worker, so every GATT event of this session
        // reaches the listener methods below.
        super.connectWithAddress(deviceMacAddress, protocolStack, this.mProtocolHandlerListener, status);
    }

    // Only address-based connection is supported. This overload returns without connecting and
    // without reporting anything.
    @Override
    public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue<ProtocolMessage> protocolStack, boolean autoConnect, BusinessCentreStatus status) {
        // do nothing
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        // This worker does not track upgrades, so callers receive null.
        return null;
    }

    // Handler messages are not used. Scheduling is done with runnables posted to mWorkerHandler.
    @Override
    protected void parseHandlerMessage(Message msg) {

    }

    // The timers are removed first so devicePairTimesoutRunnable cannot fire during teardown.
    // Passing REQUEST tells cancelDeviceConnected to skip its own GATT disconnect, because
    // requestCancelConnection has already asked for one.
    @Override
    public void disconnect() {
        // cancel the pairing timeout and pending tasks
        cancelDevicePairTimesout();
        clearWorkerHandler();
        super.requestCancelConnection();
        // send callback information to notify the current connection status
        cancelDeviceConnected(DisconnectStatus.REQUEST);
    }

    // Timeouts for enabling, disabling and reading characteristics are ignored. A stalled step is
    // ended by devicePairTimesoutRunnable if that runnable has been posted.
    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage) {

    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage) {
    }

    // With Bluetooth off, the attempt is not retried and pairing failure (-1) is reported.
    // Otherwise the attempt is counted, the pairing protocol stack is rebuilt from mDeviceInfo,
    // and the session restarts through connectDevice with the PAIRING status.
    @Override
    protected void postDeviceReconnectMessage() {
        // check that bluetooth is enabled
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
            callbackDevicePairedResults(this.mDeviceInfo, -1);
        } else {
            // connectDevice needs FREE. Without this line the retry would be logged as a status
            // error and dropped.
            mWorkingStatus = BusinessCentreStatus.FREE;
            reconnectCount++;
            String message = "reconnect device with count=" + this.reconnectCount;
            printLogMessage(getSupperLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, true));
            // connectDevice calls initParameters, so the password, random number and user list
            // received before the drop are discarded and must arrive again.
            Queue<ProtocolMessage> protocolStack = ProtocolStackClassifier.getDevicePairingProtocolStack(mDeviceInfo);
            connectDevice(mDeviceAddress, protocolStack, BusinessCentreStatus.PAIRING);
        }

    }

    @Override
    protected void postConnectionTimeoutMessage() {
    }

    // Connects the base worker's GATT callbacks to the pairing flow. Each method either moves
    // currentWorkingflow forward or ends the session.
    private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {
        @Override
        public void onCharacteristicWrite(UUID serviceID, UUID characteristicID, byte[] value, ResponseType responseType) {
            // Every confirmed write counts as completion of the current step, whatever
            // characteristic was written. handleCallbackEventsForCommandWriteSuccess decides
            // whether that step advances.
            DevicePairWorker.this.handleCallbackEventsForCommandWriteSuccess();
        }

        @Override
        public void onCharacteristicChange(UUID serviceID, UUID characteristicID, byte[] value) {
            // Empty notifications are dropped because the first byte selects the handler.
            if (value == null || value.length == 0) {
                return;
            }
            // The first byte selects the packet kind, and each handler reads from byte 1 onward.
            // The password and random handlers ignore packets shorter than five bytes.
            if (value[0] == (byte) 0xA0) {
                BleDebugLogger.printMessage(this, "receive push data(0xa0) password—" + DataFormatUtils.byte2hex(value), 3);
                DevicePairWorker.this.savePasswordToDevice(value);
            } else if (value[0] == (byte) 0xA1) {
                BleDebugLogger.printMessage(this, "receive push data(0xa1) random—" + DataFormatUtils.byte2hex(value), 3);
                DevicePairWorker.this.randomNumberProcess(value);
            } else if (value[0] == (byte) 0x83) {
                BleDebugLogger.printMessage(this, "receive push data(0x83) user list—" + DataFormatUtils.byte2hex(value), 3);
                DevicePairWorker.this.saveDeviceUserInfo(value);
            } else if (value[0] == (byte) 0xC0) {
                BleDebugLogger.printMessage(this, "receive push data(0xc0) user info—" + DataFormatUtils.byte2hex(value), 3);
                // This packet is not tied to a flow step. The parsed info goes to the listener
                // whenever it arrives.
                WeightUserInfo userInfo = DataTranslateUtil.parseWeightUserInfo(value);
                // call back current device user information
                if (DevicePairWorker.this.getDeviceProcessListener() != null)
                    DevicePairWorker.this.getDeviceProcessListener().onDeviceUserInfoNotify(DevicePairWorker.this.mDeviceInfo, userInfo, PacketProfile.A3_PRODUCT_USER_INFO);
            } else if (value[0] == (byte) 0xC2) {
                // A result packet ends the pending settings operation, so the timers are cancelled
                // before reporting. Byte 1 equal to 1 reports success; any other value, or a
                // one-byte packet, reports failure.
                DevicePairWorker.this.cancelDevicePairTimesout();
                if (value.length > 1 && value[1] == 1)
                    DevicePairWorker.this.callbackClearUserRecordsResults(1);
                else
                    DevicePairWorker.this.callbackClearUserRecordsResults(0);
            } else if (value[0] == (byte) 0xC3) {
                // Same rule as above, for the unit update: only byte 1 equal to 1 counts as
                // success.
                DevicePairWorker.this.cancelDevicePairTimesout();
                if (value.length > 1 && value[1] == 1)
                    DevicePairWorker.this.callbackDeviceUnitUpdateResults(1);
                else
                    DevicePairWorker.this.callbackDeviceUnitUpdateResults(0);
            }
        }

        @Override
        public void onCharacteristicRead(UUID serviceID, UUID characteristicID, byte[] value) {
            // Parses the value, then starts the next queued GATT operation. The step itself moves
            // on only when READ_DONE arrives in onCharacteristicStatusChange.
            DevicePairWorker.this.parseCharacteristicReadResults(serviceID, characteristicID, value);
            DevicePairWorker.this.handleNextBluetoothGattEvent();
        }

        @Override
        public void onCharacteristicStatusChange(CharacteristicStatus characteristicStatus, boolean success, UUID serviceID, UUID characteristicID) {
            // READ_DONE advances the flow. ENABLE_DONE records that notifications are on;
            // handleCharacterEnableDoneEvent then decides whether that is enough to advance.
            if (CharacteristicStatus.READ_DONE == characteristicStatus) {
                DevicePairWorker.this.handleProtocolWorkingflow(DevicePairWorker.this.getNextWorkingflow());
            } else if (CharacteristicStatus.ENABLE_DONE == characteristicStatus) {
                // Set before the call because both handleCharacterEnableDoneEvent and
                // savePasswordToDevice advance only when this flag and isPasswordReceive are both
                // true.
                DevicePairWorker.this.isSetNotifyDone = true;
                DevicePairWorker.this.handleCharacterEnableDoneEvent(characteristicStatus);
            }
        }

        @Override
        public void onConnectionRequestNotify(String deviceAddress) {
            // Only the first connection attempt restarts the 70 000 ms timer. Removing the
            // runnable before posting it keeps a single pending instance.
            if (DevicePairWorker.this.mWorkerHandler != null && DevicePairWorker.this.reconnectCount == 0) {
                // restart the pairing timeout
                DevicePairWorker.this.mWorkerHandler.removeCallbacks(DevicePairWorker.this.devicePairTimesoutRunnable);
                DevicePairWorker.this.mWorkerHandler.postDelayed(DevicePairWorker.this.devicePairTimesoutRunnable, 70 * 1000);
            }
        }

        @Override
        public void onConnectionStateChange(String deviceAddress, DeviceConnectState connectState) {
            // The new state is reported first, so the listener hears DISCONNECTED before any
            // pairing result or reconnect.
            DevicePairWorker.this.updateDeviceConnectState(connectState);
            if (DeviceConnectState.DISCONNECTED == connectState) {
                // A disconnect this worker requested ends the session. Otherwise, while the
                // handler thread exists and pairing is in progress, a drop either completes a step
                // that expects the link to close or starts a reconnect.
                if (DevicePairWorker.this.isProactiveDisconnect()) {
                    DevicePairWorker.this.cancelDeviceConnected(DisconnectStatus.REQUEST);
                    DevicePairWorker.this.clearWorkerHandler();
                } else if (DevicePairWorker.this.mWorkerHandlerThread != null) {
                    DevicePairWorker.this.cancelReconnectTask();
                    if (BusinessCentreStatus.PAIRING == DevicePairWorker.this.mWorkingStatus) {
                        // check current working flow, handle special events
                        if (ProtocolWorkflow.PROCESSING_PAIRED_RESULTS == DevicePairWorker.this.currentWorkingflow || ProtocolWorkflow.WAITING_FOR_DISCONNECT == DevicePairWorker.this.currentWorkingflow) {
                            DevicePairWorker.this.handleProtocolWorkingflow(DevicePairWorker.this.currentWorkingflow);
                        } else {
                            // Any other drop is logged as abnormal and handed to
                            // initReconnectProcess, which retries or gives up.
                            BleReportCentre.getInstance().addActionEventLog(DevicePairWorker.this.mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, DevicePairWorker.this.getCurrentStatus(), null);
                            DevicePairWorker.this.initReconnectProcess();
                        }
                    }
                }
            }
        }

        @Override
        public void onServicesDiscover(LSDeviceGattService deviceGattService) {
            // Requires a non-empty service list. The first service becomes the write target, and
            // the whole list selects the protocol.
            DevicePairWorker.this.currentServiceUuid = deviceGattService.getGattServices().get(0);
            DevicePairWorker.this.currentProtocolType = DeviceProtocol.getInstance().getDeviceProtocol(deviceGattService.getGattServices());
            // An unrecognised set of services cannot be paired, so the session is cancelled before
            // CONNECTED_SUCCESS is reported.
            if (DevicePairWorker.this.currentProtocolType == null) {
                BleDebugLogger.printMessage(this, "Error,failed to get device protocol..." + deviceGattService.getGattServices().toString(), 1);
                DevicePairWorker.this.cancelDeviceConnected(DisconnectStatus.CANCEL);
                return;
            }
            DevicePairWorker.this.mDeviceInfo.setProtocolType((DevicePairWorker.this.currentProtocolType).toString());
            // device connection successful to update connection status, ready to enter the I/O operation
            DevicePairWorker.this.updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
            BleDebugLogger.printMessage(this, "current discovered service-" + DevicePairWorker.this.currentServiceUuid + " ;" + "protocol type-" + DevicePairWorker.this.currentProtocolType, 3);
            DevicePairWorker.this.handleProtocolWorkingflow(DevicePairWorker.this.getNextWorkingflow());
        }
    };


    // The client calls this while the flow is parked at WRITE_BIND_USER_NUMBER, which the
    // WRITE_XOR_RESULTS handling sets without running. A valid slot and name are stored and the
    // bind command is sent. Invalid input, or a call at any other step, cancels the whole session
    // and returns false. Example: with users 1 to 3 received, bindingDeviceUser(2, "abc") at the
    // parked step writes the command and returns true.
    public boolean bindingDeviceUser(int userNumber, String inputUserName) {
        if (checkUserAccount(userNumber, inputUserName)) {
            this.bindingDeviceUserNumber = userNumber;
            this.bindingDeviceUserName = inputUserName;
            if (DevicePairWorker.this.currentWorkingflow == ProtocolWorkflow.WRITE_BIND_USER_NUMBER) {
                // perform corresponding operations based on the current process
                DevicePairWorker.this.handleProtocolWorkingflow(DevicePairWorker.this.currentWorkingflow);
                return true;
            } else {
                BleDebugLogger.printMessage(this, "Error,failed to bind device user -" + getCurrentStatus(), 1);
                DevicePairWorker.this.cancelDeviceConnected(DisconnectStatus.CANCEL);
                return false;
            }
        } else {
            DevicePairWorker.this.cancelDeviceConnected(DisconnectStatus.CANCEL);
            return false;
        }
    }

    // Only records the number. The command is sent later, when the flow reaches
    // WRITE_UNBIND_USER_NUMBER, and it sends -1 if this method never succeeded.
    public boolean unBindingDeviceUser(int userNumber) {
        if (this.checkUserNumber(userNumber)) {
            this.unBindUserNumber = userNumber;
            return true;
        } else {
            BleDebugLogger.printMessage(this, "Error,failed to unbind device user ,userNumber is inValid ?" + userNumber, 1);
            return false;
        }
    }

    @Override
    public String getSourceMacAddress() {
        return this.mDeviceAddress;
    }

    @Override
    public int getDeviceConnectCount() {
        // Counts reconnect attempts, not connections. It is zero on the first attempt and after
        // any cancel.
        return this.reconnectCount;
    }

    // reset the pairing state before connecting
    private void initParameters() {
        // Allocates the 4-byte buffers that the receive handlers fill; before the first connect
        // those buffers are null.
        this.isSetNotifyDone = false;
        this.isSetNotifyDone = false;
        this.isPasswordReceive = false;
        this.password = new byte[4];
        this.randomNumber = new byte[4];
        this.deviceUserList = new ArrayList<DeviceUserInfo>();
        this.bindingDeviceUserNumber = 0;
        // -1 marks no user to unbind, just as 0 in bindingDeviceUserNumber marks no bound user.
        this.unBindUserNumber = -1;
        this.isRandomNotify = false;
        this.isBroadcastWrite = false;
    }

    // The common exit path. During pairing, a session already at WAITING_FOR_DISCONNECT runs that
    // step to report its result, and any other step reports pairing failure (-1). In every case
    // the handler runnables and timers are cleared and the reconnect count is reset. GATT is
    // disconnected unless the caller passed REQUEST because it has already disconnected.
    @SuppressLint("NewApi")
    private void cancelDeviceConnected(DisconnectStatus disconnectStatus) {
        if (BusinessCentreStatus.PAIRING == this.mWorkingStatus) {
            if (this.currentWorkingflow == ProtocolWorkflow.WAITING_FOR_DISCONNECT) {
                DevicePairWorker.this.handleProtocolWorkingflow(DevicePairWorker.this.currentWorkingflow);
            } else {
                this.printLogMessage(getPrintLogInfo("failed to pair device,status error >>" + getCurrentStatus(), 1));
                this.callbackDevicePairedResults(this.mDeviceInfo, -1);
            }
        }
        super.clearAllHandlerRunnable();
        this.cancelDevicePairTimesout();
        this.reconnectCount = 0;
        if (DisconnectStatus.REQUEST != disconnectStatus) {
            this.disconnectGatt(disconnectStatus);
        }
    }

    // Runs 70 s after the first connection request unless it is cancelled. With Bluetooth off it
    // only logs. Otherwise it disconnects with blocking and then cancels, and the cancel reports
    // pairing failure if the flow was still pairing.
    private Runnable devicePairTimesoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
                DevicePairWorker.this.printLogMessage(DevicePairWorker.this.getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
            } else {
                DevicePairWorker.this.disconnectGattWithBlocking();
                DevicePairWorker.this.cancelDeviceConnected(DisconnectStatus.CANCEL);
            }
        }
    };

    // Removes both the pairing timeout and any pending reconnect, so it also stops a scheduled
    // retry. It does nothing when the handler is null or nothing is posted.
    private void cancelDevicePairTimesout() {
        if (this.mWorkerHandler != null) {
            this.mWorkerHandler.removeCallbacks(this.devicePairTimesoutRunnable);
            this.mWorkerHandler.removeCallbacks(this.reconnectRunnable);
        }
    }

    // Example: after three attempts reconnectCount is 3, which is below 5, so a retry is posted
    // after 1000 ms. At 5 the session is cancelled, the status is forced to FREE, and DISCONNECTED
    // is reported to the listener.
    private void initReconnectProcess() {
        if (this.reconnectCount < MAX_ENABLE_CONNECT_COUNT) {
            this.printLogMessage(getPrintLogInfo("reconnect device with count=" + this.reconnectCount, 1));
            this.mWorkerHandler.postDelayed(this.reconnectRunnable, 1000);
        } else {
            this.printLogMessage(getPrintLogInfo("failed to reconnect device with count=" + this.reconnectCount, 1));
            this.cancelDeviceConnected(DisconnectStatus.CANCEL);
            this.mWorkingStatus = BusinessCentreStatus.FREE;
            if (DevicePairWorker.this.getDeviceProcessListener() != null)
                DevicePairWorker.this.getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), DeviceConnectState.DISCONNECTED, DevicePairWorker.this);
        }
    }

    // Returns true only when a received user has this number and the number is not larger than the
    // count of users received. Example: with users 1, 2 and 3 received, 2 passes. With only users
    // 2 and 4 received, 4 fails because it exceeds the list size of 2.
    private boolean checkUserNumber(int numberValue) {
        // check that the user number is in the device user list
        if (this.deviceUserList != null && this.deviceUserList.size() > 0 && numberValue <= this.deviceUserList.size()) {
            for (DeviceUserInfo userInfo : this.deviceUserList) {
                if (userInfo.getUserNumber() == numberValue) {
                    return true;
                }
            }
        }
        return false;
    }

    // -1 and 0 are rejected before the list lookup. A null name, or one longer than 16 characters,
    // is rejected; an empty name passes.
    private boolean checkUserAccount(int numberValue, String userNameValue) {
        // validate the user number and the user name
        if (numberValue == -1 || numberValue == 0 || !checkUserNumber(numberValue)) {
            BleDebugLogger.printMessage(this, "Error,userNumber is inValid:" + numberValue, 1);
            return false;
        } else if (userNameValue == null || userNameValue.length() > 16) {
            BleDebugLogger.printMessage(this, "Error,userName is inValid:" + userNameValue, 1);
            return false;
        } else {
            return true;
        }
    }

    // Stores the flag even when the flow is at another step. If the broadcast ID write was already
    // confirmed, this call advances the flow; otherwise handleCallbackEventsForCommandWriteSuccess
    // advances it when the confirmation arrives.
    private void randomNumberProcess(byte[] data) {
        if (this.randomNumber == null || data == null || data.length < 5) {
            return;
        }
        this.randomNumber[0] = data[1];
        this.randomNumber[1] = data[2];
        this.randomNumber[2] = data[3];
        this.randomNumber[3] = data[4];
        this.isRandomNotify = true;
        if (BusinessCentreStatus.PAIRING == this.mWorkingStatus && this.currentWorkingflow == ProtocolWorkflow.WRITE_BROADCAST_ID && this.isBroadcastWrite && this.isRandomNotify)
            handleProtocolWorkingflow(getNextWorkingflow());
    }

    // Accepted only while pairing at SET_NOTIFY_FOR_CHARACTERISTICS; a password at any other step
    // cancels the session. If notifications were already confirmed, the flow advances here;
    // otherwise handleCharacterEnableDoneEvent advances it on ENABLE_DONE.
    private void savePasswordToDevice(byte[] data) {
        if (this.password == null || data == null || data.length < 5) {
            return;
        }
        // confirm the current binding device connection process
        if (BusinessCentreStatus.PAIRING == this.mWorkingStatus && this.currentWorkingflow == ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS) {
            // save the password pushed by the device
            this.password[0] = data[1];
            this.password[1] = data[2];
            this.password[2] = data[3];
            this.password[3] = data[4];
            this.isPasswordReceive = true;
            if (isPasswordReceive && isSetNotifyDone) handleProtocolWorkingflow(getNextWorkingflow());
        } else {
            // unhandle exception logic, forced disconnect
            this.printLogMessage(getPrintLogInfo("failed to save with password,status >>" + this.mWorkingStatus + "; step >>" + getCurrentStatus(), 1));
            this.cancelDeviceConnected(DisconnectStatus.CANCEL);
        }
    }


    // Each push adds one user, and a repeated push is appended again. The list is reported once
    // its size equals the device's maximum user count, and only when that maximum is below 9.
    // Example: with a maximum of 8, the eighth push triggers the report and a ninth push does not.
    private void saveDeviceUserInfo(byte[] data) {
        // parse the current push of the user information
        int userNumberValue = DataTranslateUtil.getUserId(data);
        String userNameValue = DataTranslateUtil.getUsername(data);
        DeviceUserInfo userInfo = new DeviceUserInfo(userNumberValue, userNameValue);
        // set the current device user the associated device ids
        userInfo.setDeviceId(this.mDeviceInfo.getDeviceId());
        this.deviceUserList.add(userInfo);
        // makesure the current device user list  item out
        if (this.deviceUserList.size() == this.mDeviceInfo.getMaxUserQuantity() && this.deviceUserList.size() < 9) {
            if (DevicePairWorker.this.getDeviceProcessListener() != null)
                DevicePairWorker.this.getDeviceProcessListener().onDeviceUserlistNotify(this.mDeviceAddress, this.deviceUserList);
        }
    }

    // 处理用户信息更新成功时的回调事件
    private void handleWriteUserInfoSuccessForCallback() {
        // mDeviceInfo must carry a device type. Type "04" reports pedometer user info; "01" and
        // "02" report weight user info and vibration-voice settings, each only if PushCentre holds
        // data for this address. After WRITE_USER_INFO only the user-info result is sent, and
        // after WRITE_VIBRATION_VOICE only the vibration result. At other steps both can be sent,
        // and the vibration result also needs weight user info.
        IDeviceBusinessListener listener = getDeviceProcessListener();
        if (listener == null) return;
        String deviceType = this.mDeviceInfo.getDeviceType();
        // 写入用户信息成功之后返回到客户端
        if (deviceType.equals("04")) {
            PedometerUserInfo tempUserInfo = PushCentre.getInstance().getPedometerUserInfo(this.mDeviceInfo.getMacAddress());
            if (tempUserInfo != null) {
                // 出客户端用户写入用户信息成功
                listener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, tempUserInfo.getDeviceId(), ProductUserInfoType.PEDOMETER_USER_INFO);
            }
        } else if (deviceType.equals("02") || deviceType.equals("01")) {
            WeightUserInfo userInfo = PushCentre.getInstance().getWeightUserInfo(this.mDeviceInfo.getMacAddress());
            if (userInfo != null && this.currentWorkingflow != ProtocolWorkflow.WRITE_VIBRATION_VOICE) {
                // 出客户端用户写入用户信息成功
                listener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, userInfo.getDeviceId(), ProductUserInfoType.WEIGHT_USER_INFO);
            }
            // 判断当前是否存在vibrationVoice的信息设置
            if (userInfo != null && this.currentWorkingflow != ProtocolWorkflow.WRITE_USER_INFO
                    && PushCentre.getInstance().getVibrationVoice(this.mDeviceInfo.getMacAddress()) != null) {
                getDeviceProcessListener().onDeviceUserInfoUpdateResult(this.mDeviceInfo, userInfo.getDeviceId(), ProductUserInfoType.VIBRATION_VOICE);
            }
        }
    }

    // Decides what a confirmed write means for the current step. Most steps advance at once. Some
    // only set currentWorkingflow to the next step and stop, leaving an inbound event to continue:
    // the bind step waits for bindingDeviceUser, and the disconnect, delete-record and unit writes
    // wait for a device packet or a disconnect.
    private void handleCallbackEventsForCommandWriteSuccess() {
        // data sent successfully to the callback event processing, debug and detailed information is the current data
        if (this.currentWorkingflow == ProtocolWorkflow.WRITE_BROADCAST_ID) {
            // Confirms the pair partner of isRandomNotify. If the random number is already in, the
            // flow moves on now; otherwise randomNumberProcess moves it later.
            this.isBroadcastWrite = true;
            if (this.isRandomNotify && this.isBroadcastWrite)
                DevicePairWorker.this.handleProtocolWorkingflow(getNextWorkingflow());
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_XOR_RESULTS) {
            // The next step decides the path. A bind step parks the flow so the client can choose
            // a user; any other step runs at once. The log shows characters 4 to 7 of the UUID
            // string, so "0000abcd-..." prints "abcd".
            ProtocolWorkflow tempFlow = getNextWorkingflow();
            if (tempFlow == ProtocolWorkflow.WRITE_BIND_USER_NUMBER) {
                // print protocol version and serviceID information
                BleDebugLogger.printMessage(this, "Pro(A3)-Pair,service uuid-" + this.currentServiceUuid.toString().substring(4, 8), 3);
                // wait for the user to be bound
                this.currentWorkingflow = tempFlow;
            } else {
                // print protocol version and serviceID information
                BleDebugLogger.printMessage(this, "Pro(A2)-Pair,service uuid-" + this.currentServiceUuid.toString().substring(4, 8), 3);
                handleProtocolWorkingflow(tempFlow);
            }
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_USER_INFO) {// 处理写入用户信息成功的回调问题
            handleWriteUserInfoSuccessForCallback();
            handleProtocolWorkingflow(getNextWorkingflow());
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_VIBRATION_VOICE) {
            handleWriteUserInfoSuccessForCallback();
            handleProtocolWorkingflow(getNextWorkingflow());
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_ALARM_CLOCK) {
            // 缓存提醒时钟的发送信息
            PedometerAlarmClock tempAlarmClcok = PushCentre.getInstance().getPedometerAlarmClock(this.mDeviceInfo, BusinessCentreStatus.PAIRING);
            IDeviceBusinessListener listener = getDeviceProcessListener();
            if (listener != null && tempAlarmClcok != null) {
                // 出客户端用户写入用户信息成功
                listener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, tempAlarmClcok.getDeviceId(), ProductUserInfoType.PEDOMETER_ALARM_CLOCK);
            }
            handleProtocolWorkingflow(getNextWorkingflow());
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_UTC_TIME) {
            // Compares the stored protocol name string. The blood-pressure start protocol parks on
            // the next step; every other protocol keeps going.
            if (this.mDeviceInfo.getProtocolType().equals(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString())) {
                this.currentWorkingflow = getNextWorkingflow();
            } else {
                handleProtocolWorkingflow(getNextWorkingflow());
            }
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_DISCONNECT) {
            // Cancels the timers because the device is expected to close the link. The next step
            // is parked so onConnectionStateChange can run it when the disconnect arrives.
            this.cancelDevicePairTimesout();
            this.currentWorkingflow = getNextWorkingflow();
        } else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_DELETE_USER_RECORD || this.currentWorkingflow == ProtocolWorkflow.WRITE_DEVICE_UNIT) {
            // makesure 设备删除用户或者重置数据的执行
            this.currentWorkingflow = getNextWorkingflow();
        } else {
            handleProtocolWorkingflow(getNextWorkingflow());
        }
    }

    @SuppressLint("InlinedApi")
    private void writeCommandToDevice(byte[] data) {
        // Queues the bytes for the command characteristic of currentServiceUuid, then starts the
        // next queued GATT operation. The confirmation comes back through onCharacteristicWrite.
        this.addResponsePacketWithBytes(data, this.currentServiceUuid, IDeviceServiceProfiles.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID, 2, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
        DevicePairWorker.this.handleNextBluetoothGattEvent();
    }

    // For the blood-pressure start protocol, the flow parks at the start-measure step when that
    // step is next; this branch does not return, so the checks below still apply. Kitchen and
    // generic-fat protocols park on the next step without waiting for a password. Other protocols
    // advance only while pairing and once the password has arrived, clearing isSetNotifyDone
    // first.
    private void handleCharacterEnableDoneEvent(CharacteristicStatus characteristicStatus) {
        if (this.currentProtocolType == ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL) {// 主动命令控制开始
            ProtocolWorkflow tempFlow = getNextWorkingflow();
            if (tempFlow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
                BleDebugLogger.printMessage(this, "waiting for start to measuring,service uuid-" + CommonlyUtils.getLogogram(this.currentServiceUuid), 3);
                this.currentWorkingflow = tempFlow;
            }
        }
        if (this.currentProtocolType == ProtocolType.KITCHEN_PROTOCOL || this.currentProtocolType == ProtocolType.GENERIC_FAT) {
            this.currentWorkingflow = getNextWorkingflow();
        } else if (BusinessCentreStatus.PAIRING == this.mWorkingStatus && this.isPasswordReceive && this.isSetNotifyDone) {
            this.isSetNotifyDone = false;
            handleProtocolWorkingflow(getNextWorkingflow());
        }
    }

    // Runs one step. Steps that write return and continue from onCharacteristicWrite. Steps with
    // nothing to send recurse straight into the next step, so several can run in one call. Any
    // step without a case ends the session.
    private void handleProtocolWorkingflow(ProtocolWorkflow protocolFlow) {
        byte[] data;
        switch (protocolFlow) {
            case READ_DEVICE_INFO:
                // A readable device starts its reads, and the flow continues on READ_DONE.
                // Otherwise this step is skipped.
                if (this.isDeviceInfoReadable()) {
                    super.readCharacteristic(null);
                } else {
                    ProtocolWorkflow tempFlow = getNextWorkingflow();
                    try {
                        handleProtocolWorkingflow(tempFlow);
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                break;
            // Stores the four received bytes in mDeviceInfo as a hex string. WRITE_XOR_RESULTS
            // reads the password from there, not from the byte buffer.
            case RECEIVE_PASSWORD:
                // 当前password 计算方式
                this.mDeviceInfo.setPassword(DataFormatUtils.byte2hexString(this.password));
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case WRITE_BROADCAST_ID:
                // A broadcast ID already on the device info is sent as it is. Otherwise a
                // generated command is used and its bytes 1 to 4 are stored as the new ID, so
                // WRITE_BROADCAST_ID_ON_SYNC can send the same ID later.
                if (this.mDeviceInfo.getBroadcastID() != null && this.mDeviceInfo.getBroadcastID().length() > 0) {
                    data = ProtocolCommand.getCustomBroadcastIDCommand(this.mDeviceInfo.getBroadcastID());
                } else {
                    data = ProtocolCommand.getBroadcastIDCommand();
                    byte[] broadcastIDBuffer = new byte[]{data[1], data[2], data[3], data[4]};
                    this.mDeviceInfo.setBroadcastID(DataFormatUtils.byte2hexString(broadcastIDBuffer));
                }
                writeCommandToDevice(data);
                break;
            case RECEIVE_RANDOM_NUMBER:
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case WRITE_XOR_RESULTS:
                // The XOR command cannot be built without both the password and the random number,
                // so the session is cancelled when either is missing.
                if (this.mDeviceInfo.getPassword() != null && this.randomNumber != null) {
                    writeCommandToDevice(ProtocolCommand.getXorResultsCommand(this.mDeviceInfo.getPassword(), this.randomNumber));
                } else {
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                }
                break;
            case SET_NOTIFY_FOR_CHARACTERISTICS:
                // Cleared before the enable request so that only the ENABLE_DONE from this request
                // counts toward the password/notify pair.
                this.isSetNotifyDone = false;
                super.enableCharacteristic(null, this.mDeviceGattService.getEnableCharacteristics(), true);
                break;
            case OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE:
                this.isSetNotifyDone = false;
                super.enableCharacteristic(null, this.mDeviceGattService.getEnableCharacteristics(), true);
                break;
            case WRITE_BIND_USER_NUMBER:
                // Sends the slot and name that bindingDeviceUser stored just before running this
                // step.
                writeCommandToDevice(ProtocolCommand.getBindingUserNameCommand(this.bindingDeviceUserNumber, this.bindingDeviceUserName));
                break;
            case WRITE_START_MEASURE_COMMAND_TO_DEVICE:
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case WRITE_UNBIND_USER_NUMBER:
                writeCommandToDevice(ProtocolCommand.getUnbindUserNumberCommand(this.unBindUserNumber));
                break;
            case WRITE_USER_INFO:
                // The array returned by getCommandData is changed in place. During pairing with a
                // bound user and a command longer than 3 bytes, byte 2 becomes the user number, so
                // after bindingDeviceUser(3, ...) the command is sent for user 3.
                data = this.currentProtocolMessage.getCommandData();
                // reload to obtain, fixed for calls interface, but modify the user number for pairing
                if (BusinessCentreStatus.PAIRING == this.mWorkingStatus && data != null && data.length > 3 && this.bindingDeviceUserNumber != 0) {
                    // 需要特殊处理绑定时生成的用户编号
                    data[2] = (byte) this.bindingDeviceUserNumber;
                }
                writeCommandToDevice(data);
                break;
            case WRITE_ALARM_CLOCK:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_VIBRATION_VOICE:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_USER_MESSAGE_TO_PEDOMETER:
                // 计步相关的请求都写入数据之后等待处理
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_CURRENT_STATE_TO_PEDOMETER:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_TARGET_STATE_TO_PEDOMETER:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_UNIT_CONVERSION_TO_PEDOMETER:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_PEDOMETER_USER_INFO_DONE:
                // 处理写入用户信息成功的回调问题
                handleWriteUserInfoSuccessForCallback();
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case WRITE_UTC_TIME:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_DISCONNECT:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WAITING_TO_RECEIVE_DATA:
                BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
                break;
            case WRITE_CURRENT_STATE_FOR_PEDOMETER_A2:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_BROADCAST_ID_ON_SYNC:
                if (this.mDeviceInfo.getBroadcastID() != null && this.mDeviceInfo.getBroadcastID().length() > 0) {
                    data = ProtocolCommand.getCustomBroadcastIDCommand(this.mDeviceInfo.getBroadcastID());
                } else {
                    data = null;
                }
                writeCommandToDevice(data);
                break;
            // Also run from onConnectionStateChange when the link drops at this step. It copies
            // the connected address and bound user into the device info before reporting success
            // (0), which sets the status to FREE.
            case PROCESSING_PAIRED_RESULTS:
                BleDebugLogger.printMessage(this, "Done!the pairing is successful.", 1);
                this.mDeviceInfo.setMacAddress(this.mDeviceAddress);
                this.mDeviceInfo.setDeviceUserNumber(this.bindingDeviceUserNumber);
                callbackDevicePairedResults(this.mDeviceInfo, 0);
                break;
            case WRITE_DELETE_USER_RECORD:
                writeCommandToDevice(this.currentProtocolMessage.getCommandData());
                break;
            case WRITE_DEVICE_UNIT:
                // Defaults to mmHg. Only a device unit string equal to KPA, ignoring case, selects
                // kPa.
                DeviceUnit unit = DeviceUnit.MMHG;
                // 根据当前单位显示进行适时更新
                if (DeviceUnit.KPA.toString().equalsIgnoreCase(this.mDeviceInfo.getDeviceUnit())) {
                    unit = DeviceUnit.KPA;
                }
                writeCommandToDevice(ProtocolCommand.getDeviceUnitCommand(unit.getUnitValue()));
                break;
            // Reports failure (0) for the operation the device info implies: a non-empty unit
            // string means a unit update, otherwise clearing user records. Success comes only from
            // the result packets handled in onCharacteristicChange.
            case WAITING_FOR_DISCONNECT:
                if (this.mDeviceInfo.getDeviceUnit() != null && this.mDeviceInfo.getDeviceUnit().length() > 0) {
                    this.callbackDeviceUnitUpdateResults(0);
                } else {
                    this.callbackClearUserRecordsResults(0);
                }
                break;
            default:
                // Any step without a case here ends the session.
                this.cancelDeviceConnected(DisconnectStatus.CANCEL);
                break;

        }
    }

    private void updateDeviceConnectState(DeviceConnectState connectState) {
        // Stores every state but notifies the listener only for the three final states.
        setDeviceConnectState(connectState);
        // send connection status notification signal, except for connecting
        if (DeviceConnectState.CONNECTED_SUCCESS == connectState || DeviceConnectState.DISCONNECTED == connectState || DeviceConnectState.CONNECTED_FAILED == connectState) {
            System.err.println("callback device connect state >>" + connectState);
            if (getDeviceProcessListener() != null)
                // device callback connection status
                getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), connectState, this);
        }
    }

    // 0 means success and any other value means failure. The result is logged and reported, then
    // the status returns to FREE so a new connectDevice call is accepted.
    private void callbackDevicePairedResults(LsDeviceInfo deviceInfo, int results) {
        String message;
        boolean logflag = true;
        if (results == 0) {
            message = "call back paired results >> success";
            logflag = true;
        } else {
            message = "call back paired results >> failure";
            logflag = false;
        }
        this.printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, logflag));
        if (getDeviceProcessListener() != null) {
            getDeviceProcessListener().onDevicePairedResult(deviceInfo, results);
        }
        // 呼出回调函数执行结束进行工作状态重置
        mWorkingStatus = BusinessCentreStatus.FREE;
    }

    // Unlike the pairing result, any positive value counts as success here, such as the 1 from a
    // result packet. The result is logged under the Pair_Results event, then the status is reset
    // to FREE.
    private void callbackClearUserRecordsResults(int results) {
        String message;
        boolean logflag = true;
        if (results > 0) {
            message = "call back clear user records results  >> success";
            logflag = true;
        } else {
            message = "call back clear user records results >> failure";
            logflag = false;
        }
        this.printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, logflag));
        // 呼出回调函数执行结束进行工作状态重置
        if (getDeviceProcessListener() != null) {
            getDeviceProcessListener().onDeviceSettingInfoUpdateResults(mDeviceAddress, DeviceConfigInfoType.CLEAR_USER_RECORDS, results);
        }
        this.mWorkingStatus = BusinessCentreStatus.FREE;
    }

    // Uses the same positive-means-success rule and logging as the clear-records callback, and
    // reports the outcome as UPDATE_DEVICE_UNIT before setting the status to FREE.
    private void callbackDeviceUnitUpdateResults(int results) {
        String message;
        boolean logflag = true;
        if (results > 0) {
            message = "call back device unit update results  >> success";
            logflag = true;
        } else {
            message = "call back device unit update results >> failure";
            logflag = false;
        }
        this.printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, logflag));
        // 呼出回调函数执行结束进行工作状态重置
        if (getDeviceProcessListener() != null) {
            getDeviceProcessListener().onDeviceSettingInfoUpdateResults(mDeviceAddress, DeviceConfigInfoType.UPDATE_DEVICE_UNIT, results);
        }
        this.mWorkingStatus = BusinessCentreStatus.FREE;
    }

}
