/*
 * Runs the connection and message exchange for a Bluetooth LE weight scale that uses the WeChat A5
 * packet protocol. A connect request goes through the base worker, and service discovery disables
 * the FEC8 characteristic. The disable result then advances a workflow queue that enables
 * notifications, answers the auth request (type 10001), answers the init request (type 10003), and
 * finally acknowledges data packets (type 10002) and forwards them to the business listener. The
 * fields currentWorkingflow, isSetNotifyDone, isCompletedOfReceiveAuthRequest and isSuccessForAuth
 * let the callbacks meet in either order, so a response is only sent once both of its
 * preconditions have arrived. An unexpected disconnect or a connection timeout resets the worker
 * to FREE and posts a reconnect after 5000 ms.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.protobuf.ProtobufManager;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * ClassName:WeightScaleWorker
 * Description:体重秤设备(微信协议),执行通信相关逻辑的工作类.
 *
 */

@SuppressLint({"DefaultLocale", "InlinedApi"})
public class WeightScaleWorker extends BaseDeviceWorker {


    private static final String TAG = "WeightScaleWorker";
    private static final int MAX_RECONNECT_COUNT =3 ;
    //最小的连接次数
    private static final int MIN_RECONNECT_COUNT = 2;
    //A5协议的通信解析器
    private A5ProtocolParser mDataDataPackageHandler;

    //当前通信协商版本
    private ProtocolType currentProtocolType;
    //是否完成了鉴权请求
    private boolean isCompletedOfReceiveAuthRequest;
    //鉴权成功标志位
    private boolean isSuccessForAuth;

    // Starts with a reconnect count of 0 and no pending protocol queue or message, so the first
    // connectDevice call begins from an empty send state; any push listener already registered for
    // this address is removed.
    public WeightScaleWorker(String deviceMacAddress, LsDeviceInfo mDeviceInfo, Context mContext) {
        super(deviceMacAddress);

        super.initialize(deviceMacAddress, mDeviceInfo, mContext);
        //初始化设备连接次数
        reconnectCount = 0;
        //初始化待发送蓝牙数据通信队列
        this.currentProtocolMessageQueue = null;
        this.currentProtocolMessage = null;
        //注销此设备的数据推送监听
        PushCentre.getInstance().unregisterPushCentreLisener(deviceMacAddress);
    }

    @Override
    public DeviceConnectState getDeviceConnectState() {
        return mDeviceConnectState;
    }

    /*
     * 注册设备通信回调
     */
    @Override
    public void registerDeviceCentreCallback(IDeviceBusinessListener mDeviceProcessListener) {
        this.mDeviceProcessListener = mDeviceProcessListener;
    }

    // Connects only when the worker is FREE, the address passes
    // BluetoothAdapter.checkBluetoothAddress and the queue is non-null; otherwise it logs a
    // warning and returns without touching any state. A new parser is bound to this session's
    // address and listener before the base class starts connecting.
    @Override
    public void connectDevice(String mDeviceAddress, Queue<ProtocolMessage> protocolMessageQueue, BusinessCentreStatus syncType) {
        if (BusinessCentreStatus.FREE != mWorkingStatus) {
            String errorMessage = "failed to send connect device request,status error=" + mWorkingStatus;
            printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(mDeviceAddress) || protocolMessageQueue == null) {
            String errorMessage = "failed to send connect device request with address=" + mDeviceAddress;
            printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
            return;
        }
        //初始化数据通信解析器
        mDataDataPackageHandler = new A5ProtocolParser(mDeviceAddress, this.onDataPackageHandlerListener);
        // Per-session flags are cleared here so the ENABLE_DONE and auth handlers wait for this
        // session's own events; isCompletedOfReceiveAuthRequest is cleared later, when the
        // SET_INDICATE_FOR_CHARACTERISTICS step runs.
        this.currentCmdVersion = null;
        this.isSetNotifyDone = false;
        this.isSuccessForAuth = false;
        //调用基类中的方法来发起连接请求
        super.connectWithAddress(mDeviceAddress, protocolMessageQueue, mProtocolHandlerListener, syncType);
    }

    /**
     * Method:disconnect
     * Description:关闭设备的连接状态
     */
    @Override
    public void disconnect() {
        // Pending runnables and worker-handler messages are dropped first, so no reconnect or
        // timeout task fires after the caller asked to disconnect. The REQUEST status then only
        // clears runnables again and does not call disconnectGatt, because the base cancel has
        // already been issued.
        super.clearAllHandlerRunnable();
        clearWorkerHandler();
        super.requestCancelConnection();
        this.cancelDeviceConnected(DisconnectStatus.REQUEST);
    }

    @Override
    public String getSourceMacAddress() {
        return mDeviceAddress;
    }

    // Counts reconnect attempts; it is reset to 0 only in the constructor and is incremented in
    // postDeviceReconnectMessage.
    @Override
    public int getDeviceConnectCount() {
        return reconnectCount;
    }

    // Stores the new state, then reports it. Besides the states passed in by the base class,
    // CONNECTED_SUCCESS is also pushed from the init-request handler, so success is reported only
    // after the device sends type 10003.
    private void updateDeviceConnectState(DeviceConnectState mConnectState) {
        this.setDeviceConnectState(mConnectState);
        if (DeviceConnectState.CONNECTED_FAILED == mConnectState || DeviceConnectState.DISCONNECTED == mConnectState) {
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
            }
            // While syncing and still at the CONNECT_DEVICE or SET_INDICATE_FOR_CHARACTERISTICS
            // step, a failure or disconnect only triggers the UNAVAILABLE callback and skips the
            // connect-state callback below.
            if (mWorkingStatus == BusinessCentreStatus.SYNCING && (ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS == currentWorkingflow || ProtocolWorkflow.CONNECT_DEVICE == currentWorkingflow))
                return;
        }
        // Only success, disconnect and failure reach the listener; any other state is stored but
        // not reported.
        if (DeviceConnectState.CONNECTED_SUCCESS == mConnectState
                || DeviceConnectState.DISCONNECTED == mConnectState || DeviceConnectState.CONNECTED_FAILED == mConnectState) {
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), mConnectState, this);
            }
        }
    }

    /**
     * 清除所有待执行任务,非主动请求时断开GATT连接
     */
    @SuppressLint("NewApi")
    private void cancelDeviceConnected(DisconnectStatus status) {
        // Runnables are always cleared. GATT is closed only for a non-REQUEST status such as
        // CANCEL, which the packet handlers use to abandon a session.
        super.clearAllHandlerRunnable();
        if (DisconnectStatus.REQUEST != status) {
            disconnectGatt(status);
        }
    }

    //以下是继承自父类的回调方法
    private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

        // Arms the connection timeout as soon as the base reports that the request was sent.
        @Override
        public void onConnectionRequestNotify(String mac) {
            //设备连接请求已发出,初始化连接超时检测
            initConnectionTimeout();
        }

        @Override
        public void onConnectionStateChange(String address, DeviceConnectState mConnectState) {
            //更新设备的连接状态
            updateDeviceConnectState(mConnectState);
            // A proactive disconnect just clears pending work. Any other disconnect is treated as
            // abnormal: the old reconnect task is cancelled first so only one stays pending, an
            // event is logged, and a reconnect is posted. If no worker thread exists, nothing is
            // scheduled.
            if (DeviceConnectState.DISCONNECTED == mConnectState) {
                //主动断开时取消连接,否则视为意外断开并重连
                if (isProactiveDisconnect()) {
                    cancelDeviceConnected(DisconnectStatus.REQUEST);
                    //清空此设备对应的uiHandler中的消息队列
                    clearWorkerHandler();
                } else if (mWorkerHandlerThread != null) {
                    //取消设备重连任务，释放旧的重连任务
                    cancelReconnectTask();
                    //异常连接断开，上传一条错误日志
                    BleReportCentre.getInstance().addActionEventLog(WeightScaleWorker.this.mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
                    // Setting FREE is needed because connectDevice refuses any other status, so
                    // the reconnect could not start a new connection without it.
                    mWorkingStatus = BusinessCentreStatus.FREE;
                    //重新进行蓝牙连接请求和服务发现请求
                    mWorkerHandler.postDelayed(reconnectRunnable, 5000);
                }
            }
        }

        // Discovery only fixes the protocol type and requests the FEC8 disable; the workflow
        // advances later, when DISABLE_DONE arrives in onCharacteristicStatusChange.
        @Override
        public void onServicesDiscover(LSDeviceGattService mDeviceGattService) {
            //设置当前通信协议类型
            currentProtocolType = ProtocolType.WECHAT_WEIGHT_SCALE;
            //禁用FEC8特征的通知
            List<String> mList = new ArrayList<String>();
            mList.add("FEC8");
            // This uses the worker's stored mDeviceGattService field, not the mDeviceGattService
            // parameter passed to this callback.
            disableCharacteristic(mList, WeightScaleWorker.this.mDeviceGattService.getEnableCharacteristics(), true);
        }

        @Override
        public void onCharacteristicStatusChange(
                CharacteristicStatus mCharacteristicStatus,
                boolean isSuccess, UUID mServiceUUID, UUID mCharUUID) {
            // A completed disable pulls the next step from the workflow queue and runs it,
            // whatever that step is.
            if (CharacteristicStatus.DISABLE_DONE == mCharacteristicStatus) {
                ProtocolWorkflow workingflow = getNextWorkingflow();
                handleProtocolWorkingflow(workingflow);
            } else if (CharacteristicStatus.ENABLE_DONE == mCharacteristicStatus) {
                // Enable completion is one half of a meeting with the auth request. If 10001
                // already arrived, isCompletedOfReceiveAuthRequest is true and the flow moves on
                // here. If notifications finish first, the 10001 handler sees isSetNotifyDone and
                // moves the flow itself.
                isSetNotifyDone = true;
                if (isCompletedOfReceiveAuthRequest && currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
                    //重新设置下一步工作流
                    currentWorkingflow = getNextWorkingflow();
                    if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE || currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
                        handleProtocolWorkingflow(currentWorkingflow);
                    }
                }

            }
        }

        @Override
        public void onCharacteristicRead(UUID mServiceUUID, UUID mCharUUID, byte[] value) {
            // Only reads from the device information service are parsed and advance the GATT event
            // queue; reads from other services are ignored.
            if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(mServiceUUID)) {
                parseCharacteristicReadResults(mServiceUUID, mCharUUID, value);
                //执行下一条蓝牙事件队列的事件
                handleNextBluetoothGattEvent();
            }
        }

        @Override
        public void onCharacteristicWrite(UUID serviceUUID, UUID characterisUUID, byte[] value, ResponseType requestAction) {
            // During the auth-response step, each completed write sends the next queued event
            // until the queue is empty; only then does the workflow advance. Writes made in any
            // other step just send the next queued event.
            if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {
                if (ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT == currentWorkingflow) {
                    //完成了鉴权数据回应,执行下一步工作
                    BluetoothGattMessage mNextEventMessage = getNextBluetoothGattEvent(false);
                    if (mNextEventMessage != null) {
                        handleNextBluetoothGattEvent();
                    } else {
                        //重新设置下一步工作流
                        currentWorkingflow = getNextWorkingflow();
                        // isSuccessForAuth is set by the init-request handler. If that request has
                        // not arrived yet, the handler itself runs the init step, because
                        // currentWorkingflow is already WRITE_INIT_RESPONSE_FOR_WECHAT by then.
                        if (isSuccessForAuth) {
                            if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT) {
                                handleProtocolWorkingflow(currentWorkingflow);
                            }
                        }
                    }
                } else {
                    //执行下一个事件
                    handleNextBluetoothGattEvent();
                }
            }
        }

        @Override
        public void onCharacteristicChange(UUID serviceUUID, UUID characterisUUID, byte[] commandBytes) {
            // Only notifications from the WeChat pedometer service go to the parser, which calls
            // onReceiveProtobufDataPacket once it has a whole packet.
            if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {
                //执行所有的数据接收逻辑
                mDataDataPackageHandler.parsingProtobufDataPacket(characterisUUID, commandBytes);
            }
        }
    };

    /**
     * Method:parseHandlerMessage 用于处理此线程任务队列的线程消息
     * @param mMessage
     */
    @Override
    protected void parseHandlerMessage(Message mMessage) {
    }

    /**
     * Method:postDeviceReconnectMessage
     * Description:发送设备重连请求消息
     */
    @Override
    protected void postDeviceReconnectMessage() {
        // With Bluetooth off, the attempt is logged and not counted. Otherwise the count grows and
        // a data sync is started through DeviceSyncCentre, instead of this worker connecting
        // directly.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
            return;
        }
        //重连设备，触发同步事件
        reconnectCount++;
        DeviceSyncCentre.getInstance().startupDataSync();
    }

    /**
     * Method:postConnectionTimeoutMessage
     * Description:当设备蓝牙连接报文超时,执行回调于此处
     */
    @Override
    protected void postConnectionTimeoutMessage() {
        // An established connection is never torn down on timeout; only a warning is logged. In
        // any other state, with Bluetooth on, GATT is closed with blocking, the old reconnect task
        // is cancelled, the status is set to FREE and a reconnect is posted after 5000 ms.
        if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {
            String errMessage = "no permission to cancel device connection,state=" + mDeviceConnectState;
            printLogMessage(getAdvancedLogInfo(mDeviceAddress, errMessage, ActionEvent.Warning_Message, null, true));
        } else {
            if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
                printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
                return;
            }
            disconnectGattWithBlocking();
            cancelReconnectTask();
            //用于执行一步断开或异常断开重连
            mWorkingStatus = BusinessCentreStatus.FREE;
            //重新进行蓝牙连接请求和服务发现请求
            mWorkerHandler.postDelayed(reconnectRunnable, 5000);
        }
    }

    // Enable, disable and read timeouts are ignored for this device, so no retry or disconnect
    // follows from them.
    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage mMessage) {

    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage mMessage) {

    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage mMessage) {
    }

    /**
     * Method:connectBluetoothDevice
     * Description:发起蓝牙设备的连接,此设备类型不做处理
     */
    @Override
    public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> mProtocolMessageQueue, boolean newContact, BusinessCentreStatus statusType) {
    }

    // No upgrade status is tracked for this device type, so null is returned.
    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return null;
    }



    //数据包处理类的监听实例
    private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener() {
        @Override
        public void onReceiveProtobufDataPacket(String mAddress, String hexData) {
            // Null or empty hex from the parser is logged and dropped without changing the
            // workflow.
            if (hexData == null || hexData.length() == 0) {
                BleDebugLogger.printMessage(this, "Error,failed to receive wechat protocol measure data...." + hexData, 1);
                return;
            }
            handleProtobufDataPacket(hexData);
        }
    };

    /**
     * Method:handleProtobufDataPacket
     * Description:对从协议包解析出来的数据进行业务处理.
     * 此处解析微信协议数据包
     * @param packetHexStr
     */
    private void handleProtobufDataPacket(String packetHexStr) {
        // Spaces are removed, so each byte is two hex characters: chars 4–8 hold the total length,
        // 8–12 the packet type, 12–16 the sequence and 16 onward the body. A packet with fewer
        // than 16 chars cannot hold this 8-byte header.
        packetHexStr = packetHexStr.replace(" ", "");
        if (packetHexStr.length() < 16) {
            BleDebugLogger.printMessage(this, "Error,failed to parse wechat protocol data packet..." + packetHexStr, 1);
            return;
        }
        int mPacketTypeValue = Integer.valueOf(packetHexStr.substring(8, 12), 16);//数据类型
        Log.i(TAG, "type=" + mPacketTypeValue);
        String seqHexStr = packetHexStr.substring(12, 16);
        String contentLength = packetHexStr.substring(4, 8);
        // The length field counts the whole packet, including the 8-byte header. For example,
        // length "0014" (20 bytes) gives (20-8)*2+16 = 40, so the body is chars 16–40, which is 12
        // bytes.
        int contentEnd = (Integer.valueOf(contentLength, 16) - 8) * 2 + 16;
        // This rejects a length below 8 bytes, which gives an end before the header, and a length
        // longer than the hex actually received.
        if (contentEnd < 16 || contentEnd > packetHexStr.length()) {
            BleDebugLogger.printMessage(this, "Error,failed to parse wechat protocol data packet..." + packetHexStr, 1);
            return;
        }
        String content = packetHexStr.substring(16, contentEnd);
        List<String> response = new ArrayList<String>();
        // Only types 10001, 10002 and 10003 are handled; any other type is ignored without a
        // response.
        switch (mPacketTypeValue) {
            case 10001://鉴权请求
                // The auth response is built from the request's sequence and only queued here. It
                // is written when the WRITE_AUTH_RESPONSE_FOR_WECHAT step calls
                // handleNextBluetoothGattEvent. An empty response abandons the session and closes
                // GATT.
                response = ProtobufManager.getAuthResp(seqHexStr);
                if (response == null || response.size() <= 0) {
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                } else {
                    formatWechatPedometerResponsePacket(response, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
                    isCompletedOfReceiveAuthRequest = true;
                    // This is the other half of the meeting with ENABLE_DONE: the flow advances
                    // here only if notifications are already enabled and the flow is still at the
                    // indicate step.
                    if (isSetNotifyDone && (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS)) {
                        currentWorkingflow = getNextWorkingflow();
                        if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT)
                            handleProtocolWorkingflow(currentWorkingflow);
                    }
                }
                break;
            case 10002://数据包
                // The first data packet after the init exchange moves the flow from
                // WRITE_INIT_RESPONSE_FOR_WECHAT to the next step. A data packet arriving while
                // the flow is not waiting for data cancels the connection.
                if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT)
                    currentWorkingflow = getNextWorkingflow();
                if (currentWorkingflow == ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
                    hanleDataPacketForWechatPedometer(content, seqHexStr);
                    // This sends the acknowledgement that hanleDataPacketForWechatPedometer queued
                    // for this packet.
                    handleNextBluetoothGattEvent();
                } else {
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                }
                break;
            case 10003://初始化请求
                // The device counts as connected once it sends its init request. isSuccessForAuth
                // lets a later auth write completion run the init step; if the flow is already at
                // that step, the queued response is sent now.
                updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
                response = ProtobufManager.getInitResp(seqHexStr);
                if (response == null || response.size() <= 0) {
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                } else {
                    isSuccessForAuth = true;
                    formatWechatPedometerResponsePacket(response, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
                    if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT)
                        handleProtocolWorkingflow(currentWorkingflow);
                }
                break;
        }
    }

    /**
     * Method:hanleDataPacketForWechatPedometer
     * Description:微信计步协议的数据包处理
     */
    protected void hanleDataPacketForWechatPedometer(String packetHexStr, String seqHexStr) {
        // The body is decoded to bytes and unwrapped by ProtobufManager.getData; the command id is
        // the first two characters of the result. If decoding fails or yields an empty string,
        // cmdId stays "" and is still looked up as a profile.
        byte[] mContentBytes = DataFormatUtils.hexStringToBytes(packetHexStr);
        String cmdId = "";
        String content = "";
        if (mContentBytes != null) {
            content = ProtobufManager.getData(mContentBytes);
            if (content != null && !content.equals("")) {
                cmdId = content.substring(0, 2);
            }
        }
        List<String> response = new ArrayList<String>();
        PacketProfile profile = ProtobufManager.getProtobufCommandID(cmdId);
        // C7 data is acknowledged with the user's weight, height and weekly step target when a
        // PedometerUserInfo is stored for this address, and with the bare command id otherwise. In
        // both cases the acknowledgement is queued before the raw content is passed to the
        // listener.
        if (PacketProfile.PEDOMETER_DATA_C7 == profile) {
            PedometerUserInfo mUserInfo = PushCentre.getInstance().getPedometerUserInfo(mDeviceAddress);
            if (mUserInfo != null) {
                // Height is scaled by 100 before encoding; for example, a stored 1.75 becomes
                // 175.0.
                float height = mUserInfo.getHeight() * 100.0f;
                response = ProtobufManager.getManufactureResp(seqHexStr, true, ProtobufManager.getDetailContent("C7", mUserInfo.getWeight(), height, mUserInfo.getWeekTargetSteps(), 0));
                BleDebugLogger.printMessage(this, "Response for C7 with user info>> " + response, 3);
            } else {
                response = ProtobufManager.getManufactureResp(seqHexStr, true, cmdId);
                BleDebugLogger.printMessage(this, "Response for C7 without user info>> " + response, 3);
            }
            formatWechatPedometerResponsePacket(response, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, content, profile);
            }
        } else if (ProtobufManager.isWechatProtocolDataPacket(profile)) {
            response = ProtobufManager.getManufactureResp(seqHexStr, true, cmdId);
            formatWechatPedometerResponsePacket(response, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
            if (getDeviceProcessListener() != null) {
                getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, content, profile);
            }
        } else {
            BleDebugLogger.printMessage(this, "Error,failed to parse wechat pedometer data..." + packetHexStr, 1);
        }
    }

    /**
     * Method:formatWechatPedometerResponsePacket
     * Description:格式化回应数据包的字节数据封包
     * @param commonds 要发送的命令列表
     * @param responseType 回应类型
     */
    protected void formatWechatPedometerResponsePacket(List<String> commonds, ResponseType responseType) {
        // A null or empty list adds nothing. Entries are only queued for the WeChat write
        // characteristic, and the caller must call handleNextBluetoothGattEvent to send them.
        if (commonds == null || commonds.size() <= 0) return;
        UUID mServiceUUID = IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT;
        UUID mCharacteristicUUID = IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
        for (int i = 0; i < commonds.size(); i++) {
            //添加命令包数据到发送队列
            String hexCmd = commonds.get(i).toString();
            // Square brackets are removed from each entry before it is queued, so only the hex
            // text is kept.
            hexCmd = hexCmd.replace("[", "");
            hexCmd = hexCmd.replace("]", "");
            this.addResponsePacket(hexCmd, mServiceUUID, mCharacteristicUUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.PACKET_RESPONSE_COMMAND, responseType);
        }
    }

    /**
     * Method:writeCommandToDevice
     * @param commonBytes
     * @param afterSend
     * @param type
     * @param requestAction
     */
    @SuppressLint("InlinedApi")
    private void writeCommandToDevice(byte[] commonBytes, boolean afterSend, PacketProfile type, ResponseType requestAction) {
        //添加命令包数据到发送队列
        this.addResponsePacketWithBytes(commonBytes, IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT, IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, type, requestAction);
        //执行待发送通信队列的事件
        handleNextBluetoothGattEvent();
    }

    /**
     * Method:handleProtocolWorkingflow
     * Description:根据流程队列中的方法ID,执行对应的操作
     * @param workingflow
     */
    private void handleProtocolWorkingflow(ProtocolWorkflow workingflow) {
        // A null step does nothing. The indicate step clears the meeting flags before enabling, so
        // only this round's ENABLE_DONE and auth request can satisfy them.
        if (workingflow == null) return;
        switch (workingflow) {
            case SET_INDICATE_FOR_CHARACTERISTICS: {
                currentCmdVersion = null;
                isCompletedOfReceiveAuthRequest = false;
                isSetNotifyDone = false;
                enableCharacteristic(null, this.mDeviceGattService.getEnableCharacteristics(), true);
                break;
            }
            case READ_DEVICE_INFO:
                //执行下一步的工作流程
                handleProtocolWorkingflow(getNextWorkingflow());
                break;
            case  WRITE_AUTH_RESPONSE_FOR_WECHAT://发送鉴权回应
                // The auth and init steps only flush the responses already queued by the packet
                // handlers.
                handleNextBluetoothGattEvent();
                break;
            case  WRITE_INIT_RESPONSE_FOR_WECHAT:
                handleNextBluetoothGattEvent();
                break;
            case WAITING_TO_RECEIVE_DATA:
                BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
                break;
            // Any step without a case here ends the session with CANCEL, which also closes GATT.
            default:
                BleDebugLogger.printMessage(this, "Error,failed to handle next working flow..." + getCurrentStatus(), 3);
                cancelDeviceConnected(DisconnectStatus.CANCEL);
                break;
        }
    }

    // Push messages are ignored by this worker.
    @Override
    public void onPushMessageNotify(BasePushMessage mPushMessage) {

    }
}
