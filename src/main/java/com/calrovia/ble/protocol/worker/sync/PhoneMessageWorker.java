/*
 * Runs a BLE connection to one device so phone call and notification messages can be pushed over
 * the ANCS service, and answers the device's own requests on that service. A connect call resets
 * per-connection flags and hands a protocol stack to the base worker. The listener field then
 * receives connection, service discovery and characteristic events: it works out the protocol,
 * enables the caller characteristic and, once that finishes, reports the device connected and the
 * caller service available. Pushes pass a permission check and the isEnableCallerService flag, are
 * queued as packets for the ANCS write characteristic and drained one write at a time, with
 * pendingPushProfile naming the push to report as written. An unrequested disconnect can schedule
 * a reconnect, and reconnects stop after MAX_RECONNECT_COUNT attempts with a failed result sent to
 * the device listener.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.PhoneState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.message.NotifyMessageCentre;
import com.calrovia.ble.message.common.NotiyMessageUtils;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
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

import java.util.List;
import java.util.Queue;
import java.util.UUID;

@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class PhoneMessageWorker extends BaseDeviceWorker
{
    // Reconnect attempts allowed per connection: postDeviceReconnectMessage goes ahead while
    // reconnectCount is 0 or 1, so the third call, with the count at 2, gives up and reports the
    // result.
    private static final int MAX_RECONNECT_COUNT = 2;
    // Milliseconds that onCharacteristicWrite waits on the worker handler before reporting a
    // drained push as written.
    private static final int DELAY_DISCONNECT_TIME = 600;
    // Turns true only when the ANCS characteristic reports ENABLE_DONE; it gates ANCS and call
    // pushes and is cleared on each connect, when characteristics are re-enabled, and on cancel.
    private boolean isEnableCallerService = false;
    // Records which connect entry point was used so a reconnect repeats it: by the stored
    // BluetoothDevice when true, by address when false.
    private boolean isConnectBluetoothDevice = false;
    // Kept only so it can be passed back into connectBluetoothDevice on a reconnect.
    private boolean isSystemConnected = false;
    // Incremented once per reconnect attempt, reset to 0 in cancelDeviceConnected, and returned by
    // getDeviceConnectCount.
    private int reconnectCount = 0;
    private BluetoothDevice targetBluetoothDeivce;
    // Protocol found from the discovered GATT services; it is null until onServicesDiscover sets
    // it, and writePushMessage passes it to the permission check.
    private ProtocolType currentProtocolType;
    // Protocol read from the stored device info at connect time, compared with the discovered one
    // to decide whether the message queue is rebuilt.
    private ProtocolType oldProtocol;
    // Profile of the push whose packets are queued; set before the queue starts draining and
    // taken, then cleared, by onCharacteristicWrite once no packets remain. Volatile so a value
    // set on the push path is visible to the write callback.
    private volatile PacketProfile pendingPushProfile;

    // Binds the worker to one device address; the base class receives the address, device info and
    // context before the fields below are reset.
    public PhoneMessageWorker(String macAdderss, LsDeviceInfo deviceInfo, Context context)
    {
        super(macAdderss);
        super.initialize(macAdderss, deviceInfo, context);
        // Starts with no reconnect attempts, no enabled caller service and no protocol queue or
        // current message; connect calls and service discovery fill these in.
        reconnectCount = 0;
        isSystemConnected = false;
        isConnectBluetoothDevice = false;
        currentProtocolMessageQueue = null;
        currentProtocolMessage = null;
        isEnableCallerService = false;
    }

    @Override
    public void onPushMessageNotify(BasePushMessage pushMessageObj)
    {
        // A push without a type can be neither routed nor reported, so it is dropped with no
        // callback.
        if (pushMessageObj == null || pushMessageObj.getPushType() == null)
        {
            return;
        }
        PacketProfile pushType = pushMessageObj.getPushType();
        this.printLogMessage(getPrintLogInfo("on push command notify with obj >>" + pushMessageObj.toString(), 3));

        // Pushes are written only after the ANCS characteristic is enabled, which is when
        // CONNECTED_SUCCESS is set; otherwise the push centre gets failure code 7, distinct from
        // the code 8 used when the protocol refuses the push.
        if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState)
        {
            writePushMessage(pushMessageObj);
        } else
        {
            getPushCentreCallback().onWriteFailure(mDeviceAddress, pushType, 7);
        }
    }

    @Override
    public DeviceConnectState getDeviceConnectState()
    {
        return mDeviceConnectState;
    }

    @Override
    public void registerDeviceCentreCallback(IDeviceBusinessListener listener)
    {
        mDeviceProcessListener = listener;
    }

    @Override
    public void connectDevice(String deviceAddress, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus status)
    {
        // A connect is refused while the worker is busy; the disconnect handler sets
        // mWorkingStatus to FREE before scheduling a reconnect so the retry passes this check.
        if (BusinessCentreStatus.FREE != mWorkingStatus)
        {
            String errorMessage = "failed to send connect device request,status error=" + mWorkingStatus;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
            return;
        }
        // Needs an address the platform accepts as a valid MAC and a non-null protocol stack;
        // otherwise only a warning is logged.
        if (BluetoothAdapter.checkBluetoothAddress(deviceAddress) && protocolStack != null)
        {
            // Per-connection state is reset: the caller service must be enabled again on this
            // connection, and any reconnect will use the address rather than a stored
            // BluetoothDevice.
            enableGattService = GattServiceType.CALL_SERVICE;
            currentCmdVersion = null;
            isSetNotifyDone = false;
            isConnectBluetoothDevice = false;
            isEnableCallerService = false;
            this.oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
            super.connectWithAddress(deviceAddress, protocolStack, mProtocolHandlerListener, status);
        } else
        {
            String errorMessage = "failed to send connect device request with address=" + deviceAddress;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
            return;
        }
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue<ProtocolMessage> protocolStack, boolean isSystemConnected,
            BusinessCentreStatus status)
    {
        if (BusinessCentreStatus.FREE != mWorkingStatus)
        {
            String errorMessage = "failed to send connect device request,status error=" + mWorkingStatus;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
            return;
        }
        // Needs a device with an address and a protocol stack; the device itself is kept so a
        // reconnect can reuse it.
        if (bluetoothDevice != null && bluetoothDevice.getAddress() != null && protocolStack != null)
        {
            enableGattService = GattServiceType.CALL_SERVICE;
            this.isSystemConnected = isSystemConnected;
            currentCmdVersion = null;
            isSetNotifyDone = false;
            this.targetBluetoothDeivce = bluetoothDevice;
            this.oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
            // Marks the BluetoothDevice path, so postDeviceReconnectMessage calls this method
            // again instead of connectDevice.
            isConnectBluetoothDevice = true;
            isEnableCallerService = false;
            super.connectWithAddress(bluetoothDevice.getAddress(), protocolStack, mProtocolHandlerListener, status);
        } else
        {
            String errorMessage = "failed to send connect device request with BluetoothDevice=" + bluetoothDevice;
            printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
            return;

        }
    }

    @Override
    public void disconnect()
    {
        // Handler tasks are cleared first so no queued reconnect or timeout runs after the cancel
        // request.
        this.clearAllHandlerRunnable();
        this.clearWorkerHandler();
        super.requestCancelConnection();
        // REQUEST makes cancelDeviceConnected skip disconnectGatt, since the base cancel request
        // has just been issued.
        this.cancelDeviceConnected(DisconnectStatus.REQUEST);
    }

    @Override
    public String getSourceMacAddress()
    {
        return mDeviceAddress;
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus()
    {
        return null;
    }

    @Override
    public int getDeviceConnectCount()
    {
        // Counts reconnect attempts only, not the first connect, and drops back to 0 whenever the
        // connection is cancelled.
        return reconnectCount;
    }

    // Stores the state and reports it; only connected, disconnected and failed states reach
    // onDeviceConnectStateChange, other states are just stored.
    private void updateDeviceConnectState(DeviceConnectState connectState)
    {
        this.setDeviceConnectState(connectState);
        // A lost or failed connection always makes the caller service unavailable, even when the
        // state report below is suppressed.
        if (DeviceConnectState.CONNECTED_FAILED == connectState || DeviceConnectState.DISCONNECTED == connectState)
        {
            if (getDeviceProcessListener() != null)
            {
                getDeviceProcessListener().onDeviceCallServiceStateChange(super.mDeviceAddress, CallerServiceState.UNAVAILABLE);
            }
            // While syncing and still connecting or enabling characteristics, a failure or
            // disconnect is not reported as a state change; the disconnect handling in
            // onConnectionStateChange still runs afterwards.
            if (mWorkingStatus == BusinessCentreStatus.SYNCING)
            {
                if (this.currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS
                        || this.currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE)
                {
                    return;
                }
            }
        }
        if (DeviceConnectState.CONNECTED_SUCCESS == connectState
                || DeviceConnectState.DISCONNECTED == connectState
                || DeviceConnectState.CONNECTED_FAILED == connectState)
        {
            if (this.getDeviceProcessListener() != null)
            {
                getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), connectState, this);
            }
        }
    }

    @SuppressLint("NewApi")
    private void cancelDeviceConnected(DisconnectStatus disconnectStatus)
    {
        this.clearAllHandlerRunnable();
        this.isConnectBluetoothDevice = false;
        this.reconnectCount = 0;
        if (isEnableCallerService)
        {
            if (getDeviceProcessListener() != null)
            {
                // The flag is cleared only inside the listener check, so it changes only when
                // there is a listener to tell.
                isEnableCallerService = false;
                getDeviceProcessListener().onDeviceCallServiceStateChange(super.mDeviceAddress, CallerServiceState.UNAVAILABLE);
            }
        }
        // REQUEST means the base worker was already asked to cancel, so only other statuses close
        // the GATT connection here.
        if (DisconnectStatus.REQUEST != disconnectStatus)
        {
            this.disconnectGatt(disconnectStatus);
        }
    }

    /***
     * write phone state message to device
     * 
     * @param callerNumber
     * @param phoneMessage
     */
    private void sendPhoneStateMessageToDevice(String callerNumber, PhoneState phoneMessage)
    {
        // Every call packet goes to the ANCS write characteristic with the PUSH_CALL_MESSAGE
        // profile, whatever the phone state.
        UUID serviceUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID;
        UUID characteristicUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
        PacketProfile profile = PacketProfile.PUSH_CALL_MESSAGE;
        ResponseType responseType = ResponseType.RESPONSE_CALL_MESSAGE;
        // Only RINGING carries the caller number; any other state sends the single fixed packet
        // below.
        if (phoneMessage == PhoneState.RINGING)
        {
            // The parser returns the number as hex strings, one per packet; each is decoded to
            // bytes and queued in order, so handleNextBluetoothGattEvent writes them one after
            // another.
            List<String> messagepackgeList = A5ProtocolParser.formatTelephonyCallMessage(callerNumber);
            if (messagepackgeList != null)
            {
                for (String pktStr : messagepackgeList)
                {
                    byte[] packetBytes = DataFormatUtils.decodeHex(pktStr.toCharArray());
                    addResponsePacketWithBytes(packetBytes, serviceUUID, characteristicUUID, 2, profile, responseType);
                }
                // Set after queuing and before draining starts, so the callback for the last write
                // finds it and reports success.
                pendingPushProfile = profile;
                handleNextBluetoothGattEvent();
            } else
            {
                // With no packets nothing is queued, pendingPushProfile keeps its old value and
                // the push centre gets no callback.
                BleDebugLogger.printMessage(this, "Warning,failed to send telephony call message to device..reason call message" + messagepackgeList, 1);
            }
        } else
        {
            byte[] packetBytes = new byte[] { 1, 4, 1, 2, 0, 3 };// a command
                                                                  // packet let
                                                                  // pedometer
                                                                  // stop phone.
            addResponsePacketWithBytes(packetBytes, serviceUUID, characteristicUUID, 2, profile,
                    responseType);
            pendingPushProfile = profile;
            handleNextBluetoothGattEvent();
        }
    }

    // Routes a push by type once the discovered protocol and enabled GATT service allow it; ANCS
    // pushes carry ready-made bytes, while call packets are built from the phone state message. It
    // is synchronized on the worker, as is writeCommandToDevice, so the two never queue packets at
    // the same time.
    private synchronized void writePushMessage(BasePushMessage pushMessageObj)
    {
        PacketProfile pushType = pushMessageObj.getPushType();
        if (DeviceProtocol.checkPushPermission(currentProtocolType, enableGattService, pushType))
        {
            if (PacketProfile.PUSH_ANCS_MESSAGE == pushType)
            {
                // Permission alone is not enough: without the enabled caller characteristic the
                // push is only logged, and the push centre gets no failure callback.
                if (!isEnableCallerService)
                {
                    printLogMessage(getGeneralLogInfo(super.mDeviceAddress, "no permission to send ancs message to device,characteristic no enable...",
                            ActionEvent.Warning_Message, null, true));
                    return;
                }
                // Set before the write so the completion in onCharacteristicWrite reports this
                // profile.
                pendingPushProfile = pushType;
                this.writeCommandToDevice(pushMessageObj.getPushData(), true, pushType, ResponseType.RESPONSE_CALL_MESSAGE);
            } else if (PacketProfile.PUSH_CALL_MESSAGE == pushType)
            {
                if (!isEnableCallerService)
                {
                    printLogMessage(getGeneralLogInfo(super.mDeviceAddress, "no permission to send call message to device,characteristic no enable...",
                            ActionEvent.Warning_Message, null, true));
                    return;
                }
                // Call pushes hand over the number and phone state separately; the packets are
                // built in sendPhoneStateMessageToDevice.
                PhoneStateMessage message = pushMessageObj.getPhoneStateMessage();
                sendPhoneStateMessageToDevice(message.getCallNumber(), message.getPhoneState());
            }
        } else
        {
            printLogMessage(getPrintLogInfo("no permission to write push command to device with protocol =" + currentProtocolType, 1));
            // Code 8 marks a push refused by the protocol check.
            getPushCentreCallback().onWriteFailure(mDeviceAddress, pushType, 8);
        }
    }

    @SuppressLint("InlinedApi")
    private synchronized void writeCommandToDevice(byte[] pushMessageObj, boolean needResponse, PacketProfile pushType, ResponseType responseType)
    {
        UUID serviceUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID;
        UUID characteristicUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
        addResponsePacketWithBytes(pushMessageObj, serviceUUID, characteristicUUID, 2, pushType, responseType);
        handleNextBluetoothGattEvent();
    }

    @Override
    protected void parseHandlerMessage(Message msg)
    {
    }

    private void handleProtocolWorkingflow(ProtocolWorkflow nextWorkingflow)
    {
        if (nextWorkingflow == null)
        {
            this.printLogMessage(getGeneralLogInfo(null, "failed to execute next step,is null..", ActionEvent.Warning_Message, null, true));
            return;
        }
        switch (nextWorkingflow)
        {
            // Do nothing for worker,no send data is needed...waiting to measure
            // data;
            case WAITING_TO_RECEIVE_DATA:
            {
                BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
                break;
            }
            case READ_DEVICE_INFO:// Read device info;
            {
                // No read is made here; the step is passed over by running the step after it
                // straight away.
                this.handleProtocolWorkingflow(getNextWorkingflow());
                break;
            }
            case SET_INDICATE_FOR_CHARACTERISTICS:// Enable specified
                                                  // characteristic ,caller
                                                  // service for phone
            {
                // State is reset before enabling so isEnableCallerService can only turn true from
                // this connection's ENABLE_DONE callback; the stored enable list is reset for
                // GattServiceType.CALL_SERVICE before it is passed on.
                enableGattService = GattServiceType.ALL;
                currentCmdVersion = null;
                isEnableCallerService = false;
                isSetNotifyDone = false;
                enableCharacteristic(null,
                        CommonlyUtils.resetEnableCharacteristics(this.mDeviceGattService.getEnableCharacteristics(), GattServiceType.CALL_SERVICE), true);
                break;
            }
            default:
            {

                // Any other step is unsupported by this worker, so the connection is cancelled and
                // the GATT connection closed.
                String errorMessage = "undefine next step:" + this.getCurrentStatus();
                printLogMessage(getGeneralLogInfo(super.mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, true));
                this.cancelDeviceConnected(DisconnectStatus.CANCEL);
                break;
            }
        }
    }

    // Receives the base worker's connection and GATT events for this worker; it is passed to
    // connectWithAddress on every connect and reconnect.
    private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener()
    {
        @Override
        public void onConnectionRequestNotify(String macAddress)
        {
            // Starts the connection timeout, which onServicesDiscover cancels once services are
            // found.
            initConnectionTimeout();
        }

        @Override
        public void onConnectionStateChange(String deviceAddress, DeviceConnectState connectState)
        {
            // The state is recorded and reported first; the reconnect decision below depends only
            // on whether the disconnect was requested.
            updateDeviceConnectState(connectState);
            if (DeviceConnectState.DISCONNECTED == connectState)
            {
                if (isProactiveDisconnect())
                {
                    cancelDeviceConnected(DisconnectStatus.REQUEST);
                    clearWorkerHandler();
                } else
                {
                    // Without a worker handler thread nothing is scheduled and the worker stays
                    // disconnected.
                    if (mWorkerHandlerThread != null)
                    {
                        // Cancelling first keeps a single reconnect pending when disconnects
                        // repeat; FREE lets the connect call's status check pass when the task
                        // runs 5000 ms later.
                        cancelReconnectTask();
                        BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
                        mWorkingStatus = BusinessCentreStatus.FREE;
                        mWorkerHandler.postDelayed(reconnectRunnable, 5000L);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscover(LSDeviceGattService deviceGattService)
        {
            cancelConnectionTimeout();
            // 1.解析当前连接设备的协议
            currentProtocolType = DeviceProtocol.getInstance().getProtocolTypeByServices(deviceGattService.getGattServices());
            // Without a known protocol neither the push permission check nor the enable list can
            // work, so the connection is cancelled.
            if (currentProtocolType == null || currentProtocolType == ProtocolType.UNKNOWN)
            {
                String errorMessage = "failed to parse device's protocol,services="
                        + (deviceGattService.getGattServices() == null ? "null" : deviceGattService.getGattServices().toString());
                printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, true));
                cancelDeviceConnected(DisconnectStatus.CANCEL);
                return;
            }
            // Example: the device info says WECHAT_PEDOMETER but the services reveal A5; the queue
            // built for the old protocol is replaced with the A5 dynamic stack.
            if ((ProtocolType.WECHAT_CALL_PEDOMETER == oldProtocol || ProtocolType.WECHAT_PEDOMETER == oldProtocol)
                    && ProtocolType.A5 == currentProtocolType)
            {
                // reset the protocol stack...
                currentProtocolMessageQueue = ProtocolStackClassifier.getDynamicProtocolStack(currentProtocolType);
                BleDebugLogger.printMessage(this, "Warning,reset the protocol process queue  >>>>", 3);
            }
            // 当前设备需要设置的特征值
            Queue enableCharacteristics = CommonlyUtils.resetEnableCharacterQueue(deviceGattService.getEnableCharacteristics(), currentProtocolType);
            // The filtered list replaces the stored one, which the
            // SET_INDICATE_FOR_CHARACTERISTICS step later reads.
            mDeviceGattService.setEnableCharacteristics(enableCharacteristics);

            String infoMessage = "protocol=" + String.valueOf(currentProtocolType) + "; enable list{" + CommonlyUtils.formatGattCharacteristiclist(enableCharacteristics) + "}";
            printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Data_Parse, null, true));
            // 2.连接成功后 下一步
            ProtocolWorkflow nextWorkflow = getNextWorkingflow();
            handleProtocolWorkingflow(nextWorkflow);
        }

        @Override
        public void onCharacteristicWrite(UUID serviceUUID, UUID charUUID, byte[] response, ResponseType responseType)
        {
            // Only ANCS writes advance the packet queue here; write callbacks on other services
            // are ignored by this worker.
            if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID))
            {
                // Writes on the ANCS service drain the packet queue one at a time, and the next
                // packet goes out only after the previous write completes. Once the queue is
                // empty, success is reported with the profile of the pending push, if any, delayed
                // by DELAY_DISCONNECT_TIME (600 ms) when a handler exists.
                if (getNextBluetoothGattEvent(false) != null)
                {
                    handleNextBluetoothGattEvent();
                } else if (pendingPushProfile != null)
                {
                    // The profile is taken and cleared before the delayed report, so a push set
                    // during the delay is not reported by this completion and this one is reported
                    // once.
                    final PacketProfile pushProfile = pendingPushProfile;
                    pendingPushProfile = null;
                    if (mWorkerHandler != null)
                    {
                        mWorkerHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                getPushCentreCallback().onWriteSuccess(mDeviceAddress, pushProfile);
                            }
                        }, DELAY_DISCONNECT_TIME);
                    } else
                    {
                        // Without a handler the success is reported at once.
                        getPushCentreCallback().onWriteSuccess(mDeviceAddress, pushProfile);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicStatusChange(CharacteristicStatus state, boolean result, UUID serviceUUID, UUID charUUID)
        {
            if (CharacteristicStatus.ENABLE_DONE == state)
            {
                isSetNotifyDone = true;
                // 检查当前打开的特征值是否为目标值；
                if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID))// ANCS
                {
                    // The ANCS enable is what completes the connection: pushes become allowed, the
                    // workflow waits for device data and CONNECTED_SUCCESS is reported.
                    isEnableCallerService = true;
                    currentWorkingflow = ProtocolWorkflow.WAITING_TO_RECEIVE_DATA;
                    updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
                    if (getDeviceProcessListener() != null)
                    {
                        getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.AVAILABLE);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(UUID serviceUUID, UUID charUUID, byte[] response)
        {
            // Device info reads are parsed and then the next queued GATT event runs; reads on
            // other services do not advance the queue.
            if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUUID))
            {
                parseCharacteristicReadResults(serviceUUID, charUUID, response);
                handleNextBluetoothGattEvent();
            }
        }

        @Override
        public void onCharacteristicChange(UUID serviceUUID, UUID charUUID, byte[] response)
        {
            if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID))
            {
                // Byte index 2 holds the command, so packets shorter than 3 bytes are ignored.
                if (response == null || response.length < 3)
                {
                    return;
                }
                // The mask turns the signed byte into 0 to 255; for example byte -96 becomes 160,
                // which is 0xA0. An 0xA0 request is answered through ProtocolCommand and the reply
                // written back to the ANCS write characteristic.
                if ((response[2] & 0xFF) == 0xA0)
                {
                    BleDebugLogger.printMessage(this, "Receive data << " + DataFormatUtils.byte2hexString(response) + " >> from：" + CommonlyUtils.getLogogram(charUUID),
                            3);
                    response = ProtocolCommand.receivePhoneCommand(response, appContext);
                    writeCommandToDevice(response, true, PacketProfile.PACKET_RESPONSE_COMMAND, ResponseType.RESPONSE_CALL_MESSAGE);
                } else
                {
                    // 0x04 packets are parsed into an app message response and handed to the push
                    // centre; nothing is written back.
                    if ((response[2] & 0xFF) == 0x04)
                    {
                        BleDebugLogger.printMessage(this, "data:" + DataFormatUtils.byte2hexString(response), 3);
                        // analysis data,and get the origin command; Then
                        // callback to appService
                        getPushCentreCallback().onAncsMessageResponse(mDeviceAddress, NotiyMessageUtils.parseAppMessageResponsePacket(response));
                    } else
                    {
                        // 0xA1 packets are turned by NotifyMessageCentre into one or more replies,
                        // each queued as its own write in order; other command bytes get no
                        // handling.
                        if ((response[2] & 0xFF) == 0xA1)
                        {
                            NotifyMessageCentre messageCentre = NotifyMessageCentre.getInstance();
                            byte[][] responseArray = messageCentre.getContent(response);
                            System.err.println("response:" + responseArray);
                            for (int i = 0; i < responseArray.length; i++)
                            {
                                System.err.println("response[" + i + "]:" + DataFormatUtils.byte2hex(responseArray[i]));
                                writeCommandToDevice(responseArray[i], true, PacketProfile.PACKET_RESPONSE_COMMAND, ResponseType.RESPONSE_CALL_MESSAGE);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void postDeviceReconnectMessage()
    {

        // Checks run in order: Bluetooth off, requested disconnect, attempt limit; each ends the
        // reconnect and reports a failed result to the listener.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
        {
            String infoMessage = "failed to reconnect message worker,bluetooth unavailiable:" + LsBleManager.currentBluetoothState;
            printLogMessage(getSupperLogInfo(mDeviceAddress, infoMessage, ActionEvent.Reconnect_Message, null, false));
            this.callbackMessageProcessResult();
            return;
        }
        if (isProactiveDisconnect())
        {
            cancelDeviceConnected(DisconnectStatus.REQUEST);
            clearWorkerHandler();
            this.callbackMessageProcessResult();
            return;
        }
        if (reconnectCount >= MAX_RECONNECT_COUNT)
        {
            String errorMessage = "no permission to reconnect message worker >>" + reconnectCount;
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Reconnect_Message, null, true));
            this.callbackMessageProcessResult();
            return;
        }
        initConnectionTimeout();
        // Counting before connecting makes the logged attempt numbers start at 1.
        reconnectCount++;
        String infoMessage = "reconnect message worker[" + mDeviceAddress + "]; count=" + this.reconnectCount;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, infoMessage, ActionEvent.Reconnect_Message, null, true));

        // A fresh data-sync stack is built for every attempt from the stored device info.
        Queue<ProtocolMessage> protocolStack = ProtocolStackClassifier.getDataSyncProtocolStack(mDeviceInfo);

        // Example: a first connect through connectBluetoothDevice leaves isConnectBluetoothDevice
        // true, so the retry reuses targetBluetoothDeivce and the current working status; an
        // address connect retries with SYNCING.
        if (isConnectBluetoothDevice)
        {
            connectBluetoothDevice(targetBluetoothDeivce, protocolStack, isSystemConnected, mWorkingStatus);
        } else
        {
            connectDevice(this.mDeviceAddress, protocolStack, BusinessCentreStatus.SYNCING);
        }
    }

    /**
     * Reports the message process result to the device listener
     */
    private void callbackMessageProcessResult()
    {
        // Pending reconnect and timeout tasks are stopped first, so no further attempt follows the
        // reported result.
        cancelReconnectTask();
        cancelConnectionTimeout();
        if (this.mDeviceProcessListener == null)
        {
            String errorMessage = "failed to callback message process result...";
            printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Warning_Message, null, true));
            return;
        }
        // This worker always reports the result as false.
        mDeviceProcessListener.onIncomingCallMessageProcessResult(this, false);
    }

    @Override
    protected void postConnectionTimeoutMessage()
    {

        // With Bluetooth off the GATT connection is not closed; the failed result is reported
        // directly.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
        {
            String infoMessage = "connection timeout[" + mDeviceAddress + "]; bluetooth unavailiable:" + LsBleManager.currentBluetoothState;
            printLogMessage(getSupperLogInfo(mDeviceAddress, infoMessage, ActionEvent.Reconnect_Message, null, false));
            this.callbackMessageProcessResult();
            return;
        }
        String errorMessage = "failed to create message worker,connection timeout";
        printLogMessage(getGeneralLogInfo(mDeviceAddress, errorMessage, ActionEvent.Connect_Timeout, null, true));
        // Otherwise the GATT connection is closed, with blocking, before the failed result is
        // reported.
        disconnectGattWithBlocking();
        this.callbackMessageProcessResult();
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage msg)
    {
    }

    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage msg)
    {
    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage msg)
    {

    }

}
