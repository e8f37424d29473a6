/*
 * A subclass calls initialize, directly or through initWithMacAddress, before anything else. That
 * call creates the worker thread and the Handler that the connection-timeout task and handler
 * messages use. connectWithAddress then stores the protocol stack, resets the cancel, close and
 * proactive flags, takes the first step and asks the GATT client to connect. Later steps come from
 * getNextWorkingflow as the subclass advances. GATT events reach the post* overrides, which start
 * service discovery once GATT connects and pass other events to the IBaseDeviceWorkerListener
 * given at connect time.
 */
package com.calrovia.ble.protocol.worker;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.INewPushMessageListener;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.connect.BluetoothGattClient;
import com.calrovia.ble.system.gatt.BluetoothGattHandler;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.DataFormatUtils;

import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.tools.CommonlyUtils;

import java.nio.charset.Charset;
import java.util.Queue;
import java.util.UUID;

/**
 * Base of every device worker: owns the worker thread, walks the protocol stack one step at a
 * time, connects and disconnects through the GATT client, and hands GATT events to the protocol
 * listener of the subclass.
 */
public abstract class BaseDeviceWorker extends BluetoothGattHandler implements IBaseDeviceWorker, INewPushMessageListener {

    /**
     * How long a connect may take before postConnectionTimeoutMessage runs.
     */
    private static final long CONNECTION_TIMEOUT = 30 * 1000L;

    protected Context appContext;
    /**
     * Starts FREE; connectWithAddress sets it to the caller's status and interrupt sets it back to
     * FREE.
     */
    protected BusinessCentreStatus mWorkingStatus = BusinessCentreStatus.FREE;
    protected ProtocolWorkflow currentWorkingflow;
    protected ProtocolMessage currentProtocolMessage;
    /**
     * The live stack being worked through; getNextWorkingflow removes one step per call.
     */
    protected Queue<ProtocolMessage> currentProtocolMessageQueue;
    /**
     * A private copy made by initWithMacAddress, so the caller's queue is left as it was.
     */
    protected Queue<ProtocolMessage> mUpgradeProtocolStack;
    protected HandlerThread mWorkerHandlerThread;
    protected Handler mWorkerHandler;
    protected Runnable reconnectRunnable;
    protected int reconnectCount;
    protected boolean isSetNotifyDone;
    protected String currentCmdVersion;
    protected IDeviceBusinessListener mDeviceProcessListener;
    protected GattServiceType enableGattService = GattServiceType.ALL;
    protected int upgradeProgressValue;
    /**
     * Set by cancelReconnectTask and never reset in this class.
     */
    protected boolean isRemoveReconnectTask;

    private IBaseDeviceWorkerListener mProtocolListener;
    /**
     * Set by requestCancelConnection and cleared by connectWithAddress; subclasses read it through
     * isProactiveDisconnect.
     */
    private boolean isProactiveDisconnect;

    /**
     * Only initConnectionTimeout posts this task. It is removed on CONNECTED_SUCCESS or
     * DISCONNECTED, or when the connection is cancelled or the handler is cleared.
     */
    private final Runnable connectionTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            postConnectionTimeoutMessage();
        }
    };

    public BaseDeviceWorker(String deviceAddress) {
        super(deviceAddress);
        // Both addresses start as the given one; initialize may later replace sourceMacAddress
        // with the device info's MAC.
        this.mDeviceAddress = deviceAddress;
        this.sourceMacAddress = deviceAddress;
    }

    /**
     * Sets up the device, the worker thread and the GATT event queue.
     */
    protected void initialize(String deviceAddress, LsDeviceInfo deviceInfo, Context context) {
        this.mDeviceAddress = deviceAddress;
        // The MAC from the device info wins when present, so logs can show it even when
        // deviceAddress differs.
        this.sourceMacAddress = deviceInfo != null && deviceInfo.getMacAddress() != null ? deviceInfo.getMacAddress() : deviceAddress;
        this.mDeviceInfo = deviceInfo;
        this.appContext = context;
        this.mDeviceConnectState = DeviceConnectState.UNKNOWN;
        // One thread per worker, named after the device address, so each device's messages are
        // handled in order on their own looper.
        mWorkerHandlerThread = new HandlerThread("worker-" + deviceAddress);
        mWorkerHandlerThread.start();
        mWorkerHandler = new Handler(mWorkerHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message posted to this handler runs on the worker thread through the
                // subclass's parseHandlerMessage.
                parseHandlerMessage(msg);
            }
        };
        reconnectRunnable = new Runnable() {
            @Override
            public void run() {
                postDeviceReconnectMessage();
            }
        };
        init(this);
    }

    /**
     * Sets up an upgrade worker for the device at the address, with the stack it runs.
     */
    protected void initWithMacAddress(Context context, String macAddress, Queue<ProtocolMessage> protocolStack) {
        // Builds a minimal device info that holds only the MAC address.
        LsDeviceInfo deviceInfo = new LsDeviceInfo();
        deviceInfo.setMacAddress(macAddress);
        initWithMacAddress(context, deviceInfo, protocolStack);
    }

    protected void initWithMacAddress(Context context, LsDeviceInfo deviceInfo, Queue<ProtocolMessage> protocolStack) {
        initialize(deviceInfo.getMacAddress(), deviceInfo, context);
        // A null stack stays null.
        this.mUpgradeProtocolStack = protocolStack == null ? null : new java.util.LinkedList<ProtocolMessage>(protocolStack);
    }

    /**
     * Starts a connection to the device and the protocol stack to run on it.
     */
    protected void connectWithAddress(String macAddress, Queue<ProtocolMessage> protocolStack,
                                      IBaseDeviceWorkerListener listener, BusinessCentreStatus status) {
        this.mProtocolListener = listener;
        this.mWorkingStatus = status;
        // Stored by reference, not copied, so polling steps here also empties the caller's queue.
        this.currentProtocolMessageQueue = protocolStack;
        this.isProactiveDisconnect = false;
        // Reset so a cancel or close left over from an earlier session does not affect this
        // connection.
        this.isCancelConnection = false;
        this.isGattClose = false;
        // The first step is taken before the connect starts. With an empty or null stack the
        // current workflow becomes null.
        this.currentWorkingflow = getNextWorkingflow();
        BluetoothDevice device = SystemBluetoothlayer.getInstance().createBluetoothDevice(macAddress);
        BluetoothGattClient.getInstance().connectDevice(macAddress, mDeviceInfo, device, mBluetoothGattCallback);
    }

    /**
     * Takes the next step of the protocol stack and makes it the current one; null when the
     * stack is done (the current step then stays as it was).
     */
    protected ProtocolWorkflow getNextWorkingflow() {
        // On an empty stack only currentProtocolMessage is cleared; currentWorkingflow keeps its
        // old value unless the caller assigns the null result.
        if (currentProtocolMessageQueue == null || currentProtocolMessageQueue.isEmpty()) {
            currentProtocolMessage = null;
            return null;
        }
        // poll removes the head, e.g. a stack [A, B] returns A's directive and leaves [B].
        currentProtocolMessage = currentProtocolMessageQueue.poll();
        currentWorkingflow = currentProtocolMessage.getOperatingDirective();
        return currentWorkingflow;
    }

    @Override
    public void registerDeviceCentreCallback(IDeviceBusinessListener listener) {
        this.mDeviceProcessListener = listener;
    }

    public IDeviceBusinessListener getDeviceProcessListener() {
        return mDeviceProcessListener;
    }

    protected IDeviceBusinessListener getPushCentreCallback() {
        return PushCentre.getInstance().getPushCentreCallback();
    }

    public Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    @Override
    public DeviceConnectState getDeviceConnectState() {
        return mDeviceConnectState;
    }

    protected void setDeviceConnectState(DeviceConnectState state) {
        this.mDeviceConnectState = state;
        // Only a final outcome cancels the timeout; intermediate states such as CONNECTED_GATT
        // leave it running.
        if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state) {
            cancelConnectionTimeout();
        }
    }

    @Override
    public CharacteristicStatus getCharacteristicStatus() {
        return mCharacteristicStatus;
    }

    @Override
    public LsDeviceInfo getCurrentDevice() {
        return mDeviceInfo;
    }

    @Override
    public boolean isAbnormalDisconnect() {
        return abnormalDisconnectStatus;
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return DeviceUpgradeStatus.UNKNOWN;
    }

    public String getDeviceBroadcastId() {
        // Falls back to the address only when there is no device info; a device info without a
        // broadcast id gives null.
        return mDeviceInfo == null ? mDeviceAddress : mDeviceInfo.getBroadcastID();
    }

    public long getConnectionTime() {
        return mConnectedStartTime;
    }

    public Queue<ProtocolMessage> getUpgradeProtocolStack() {
        return mUpgradeProtocolStack;
    }

    protected boolean isProactiveDisconnect() {
        return isProactiveDisconnect;
    }

    /**
     * How long the connection has lasted, as a period.
     */
    protected TimePeriod getConnectionTimePeriod() {
        // Measured from mConnectedStartTime to now.
        return CommonlyUtils.countTimePeriod(mConnectedStartTime, System.currentTimeMillis());
    }

    /**
     * Keeps what was read from the device information service in the device info.
     */
    protected void parseCharacteristicReadResults(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        // Only reads from the device information service are kept, and only when a device info
        // exists.
        if (value == null || mDeviceInfo == null || !IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
            return;
        }
        // The value is trimmed by byteToTrim before decoding as UTF-8.
        String text = new String(DataFormatUtils.byteToTrim(value), Charset.forName("UTF-8"));
        if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            mDeviceInfo.setModelNumber(text);
        } else if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            mDeviceInfo.setDeviceSn(text);
            // The serial number doubles as the device id only when no id is set yet.
            if (mDeviceInfo.getDeviceId() == null) {
                mDeviceInfo.setDeviceId(text);
            }
        } else if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            mDeviceInfo.setFirmwareVersion(text);
        } else if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            mDeviceInfo.setHardwareVersion(text);
        } else if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            mDeviceInfo.setSoftwareVersion(text);
        } else if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            mDeviceInfo.setManufactureName(text);
        } else if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID.equals(characteristicUUID)) {
            // The system id is stored as hex of the raw bytes, not as the trimmed text.
            mDeviceInfo.setSystemId(DataFormatUtils.byte2hexString(value));
        }
    }

    protected boolean isDeviceInfoReadable() {
        return mDeviceGattService != null && mDeviceGattService.isExistSupportedReadCharacteristic();
    }

    @Override
    protected String getCurrentStatus() {
        return "workflow=" + currentWorkingflow + "; status=" + mWorkingStatus + "; state=" + mDeviceConnectState;
    }

    /**
     * Marks the next disconnect as asked for by the app, so no reconnect follows it.
     */
    protected void requestCancelConnection() {
        // Only sets flags and stops the timeout; the link itself is dropped elsewhere, e.g. by
        // disconnectGatt.
        isProactiveDisconnect = true;
        isCancelConnection = true;
        cancelConnectionTimeout();
    }

    /**
     * Drops the GATT link: a cancel of the connection, then a close of the GATT object.
     */
    protected void disconnectGatt(DisconnectStatus status) {
        isGattClose = true;
        // Prefers the GATT object reported by postBluetoothGattCreated, falling back to the one
        // made while creating the connection.
        BluetoothGatt gatt = mBluetoothGatt != null ? mBluetoothGatt : mCreateBluetoothGatt;
        printLogMessage(getGeneralLogInfo(sourceMacAddress, "disconnect gatt=" + status, ActionEvent.Request_Disconnect, null, true));
        // A cancel needs a GATT object, but the close below runs even when both are null.
        if (gatt != null) {
            BluetoothGattClient.getInstance().cancelConnection(gatt, mDeviceAddress, true);
        }
        BluetoothGattClient.getInstance().closeGatt(mDeviceAddress, gatt, true);
        // The state is set directly, not through setDeviceConnectState, so a pending connection
        // timeout is not removed here.
        if (DeviceConnectState.DISCONNECTED != mDeviceConnectState) {
            mDeviceConnectState = DeviceConnectState.DISCONNECTED;
        }
    }

    protected void disconnectGattWithBlocking() {
        disconnectGatt(DisconnectStatus.CLOSE);
    }

    /**
     * Stops the worker thread and drops its pending tasks.
     */
    @Override
    public void clearWorkerHandler() {
        // Pending tasks are removed before the looper quits. The handler reference is kept, so
        // later posts go to a quit looper and are not run.
        clearAllHandlerRunnable();
        if (mWorkerHandlerThread != null) {
            mWorkerHandlerThread.quitSafely();
            mWorkerHandlerThread = null;
        }
    }

    protected void clearAllHandlerRunnable() {
        if (mWorkerHandler != null) {
            // A null token removes every callback and message, including the timeout and reconnect
            // tasks.
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void cancelReconnectTask() {
        // The flag is set even when there is no handler to remove the task from.
        isRemoveReconnectTask = true;
        if (mWorkerHandler != null && reconnectRunnable != null) {
            mWorkerHandler.removeCallbacks(reconnectRunnable);
        }
    }

    protected void initConnectionTimeout() {
        if (mWorkerHandler != null) {
            // Removing first keeps at most one pending timeout, so each call restarts the full 30
            // seconds.
            mWorkerHandler.removeCallbacks(connectionTimeoutRunnable);
            mWorkerHandler.postDelayed(connectionTimeoutRunnable, CONNECTION_TIMEOUT);
        }
    }

    protected void cancelConnectionTimeout() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacks(connectionTimeoutRunnable);
        }
    }

    /**
     * Queues the bytes for writing to the characteristic (the caller starts the queue).
     */
    protected synchronized void addResponsePacketWithBytes(byte[] data, UUID serviceUUID, UUID characteristicUUID,
                                                           int writeType, PacketProfile cmdCode, ResponseType type) {
        // The bytes are also passed as hex, so writeResponsePackage gets both forms of the same
        // packet.
        writeResponsePackage(DataFormatUtils.byte2hexString(data), serviceUUID, characteristicUUID, writeType, cmdCode, type, data);
    }

    protected synchronized void addResponsePacketWithBytes(byte[] data, UUID serviceUUID, UUID characteristicUUID,
                                                           int writeType, byte commandId, byte subCommandId, ResponseType type) {
        writeResponsePackage(DataFormatUtils.byte2hexString(data), serviceUUID, characteristicUUID, writeType, commandId, subCommandId, type, data);
    }

    protected synchronized void addResponsePacket(String hexData, UUID serviceUUID, UUID characteristicUUID,
                                                  int writeType, PacketProfile cmdCode, ResponseType type) {
        // The reverse case: the hex is turned into bytes so both forms reach writeResponsePackage.
        writeResponsePackage(hexData, serviceUUID, characteristicUUID, writeType, cmdCode, type, DataFormatUtils.hexStringToBytes(hexData));
    }

    // ---- GATT events from the handler, handed to the protocol listener ----

    @Override
    protected void postBluetoothGattCreated(BluetoothGatt gatt) {
        // Kept so disconnectGatt and postCancelConnectionRequest act on the GATT of the live link.
        mBluetoothGatt = gatt;
    }

    @Override
    protected void postConnectionRequest(String macAddress) {
        if (mProtocolListener != null) {
            mProtocolListener.onConnectionRequestNotify(macAddress);
        }
    }

    @Override
    protected void postDeviceReconnectRequest(String macAddress) {
        // Reconnects through the same client and callback as connectWithAddress, without resetting
        // flags or the stack.
        BluetoothDevice device = SystemBluetoothlayer.getInstance().createBluetoothDevice(macAddress);
        BluetoothGattClient.getInstance().connectDevice(macAddress, mDeviceInfo, device, mBluetoothGattCallback);
    }

    @Override
    protected void postDeviceConnectStateChange(BluetoothGatt gatt, DeviceConnectState state, int status, int newState) {
        // Service discovery starts once the GATT link is up, before the listener hears of the new
        // state.
        if (DeviceConnectState.CONNECTED_GATT == state && gatt != null) {
            SystemBluetoothlayer.getInstance().discoverGattService(gatt, mDeviceAddress);
        }
        if (mProtocolListener != null) {
            mProtocolListener.onConnectionStateChange(mDeviceAddress, state);
        }
    }

    @Override
    protected void postCancelConnectionRequest(DisconnectStatus status) {
        // The status is not used; only the GATT from postBluetoothGattCreated is closed.
        BluetoothGattClient.getInstance().closeGatt(mDeviceAddress, mBluetoothGatt, true);
    }

    @Override
    protected void postGattServiceDiscovered(BluetoothGatt gatt, int status, LSDeviceGattService gattService) {
        // A failed discovery drops the link with CANCEL, and the listener is not told of the
        // services.
        if (gattService == null || !gattService.isDiscoveredSucceed()) {
            printLogMessage(getGeneralLogInfo(sourceMacAddress, "failed to discover services,status=" + status, ActionEvent.Discover_Service, null, false));
            disconnectGatt(DisconnectStatus.CANCEL);
            return;
        }
        if (mProtocolListener != null) {
            mProtocolListener.onServicesDiscover(gattService);
        }
    }

    @Override
    protected void postCharacteristicActionStateChange(CharacteristicStatus status, UUID serviceUUID, UUID characteristicUUID) {
        if (mProtocolListener != null) {
            // Always reported as a success (true).
            mProtocolListener.onCharacteristicStatusChange(status, true, serviceUUID, characteristicUUID);
        }
    }

    @Override
    protected void postCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        if (mProtocolListener != null) {
            mProtocolListener.onCharacteristicRead(serviceUUID, characteristicUUID, value);
        }
    }

    @Override
    protected void postCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] value, ResponseType responseType) {
        if (mProtocolListener != null) {
            mProtocolListener.onCharacteristicWrite(serviceUUID, characteristicUUID, value, responseType);
        }
    }

    @Override
    protected void postCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        if (mProtocolListener != null) {
            mProtocolListener.onCharacteristicChange(serviceUUID, characteristicUUID, value);
        }
    }

    @Override
    protected void postWriteCharacteristicTimeout(com.calrovia.ble.system.gatt.common.BluetoothGattMessage msg) {
        // A write that timed out does not stop the queue; the next queued GATT event goes on, and
        // the message itself is not used.
        handleNextBluetoothGattEvent();
    }

    /**
     * Stops whatever the worker is doing: pending tasks go, the connection is cancelled.
     */
    public void interrupt() {
        // Clearing tasks first removes the timeout and reconnect tasks too; the flags set next
        // keep a later disconnect from counting as unexpected.
        clearAllHandlerRunnable();
        requestCancelConnection();
        mWorkingStatus = BusinessCentreStatus.FREE;
    }

    public boolean isServiceDiscoveredSuccess() {
        // All three must hold: the discovered flag, a service object, and its own success flag.
        return isServiceDiscovered && mDeviceGattService != null && mDeviceGattService.isDiscoveredSucceed();
    }

    // ---- what each worker defines ----

    public String getSourceMacAddress() {
        return sourceMacAddress;
    }

    public int getDeviceConnectCount() {
        return reconnectCount;
    }

    /**
     * Connects a device the system already knows; workers that support it override this.
     */
    public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> protocolStack,
                                       boolean isSystemConnected, BusinessCentreStatus status) {
        // isSystemConnected is ignored here; only the device's address is used.
        connectDevice(device.getAddress(), protocolStack, status);
    }

    /**
     * A worker that takes no pushes refuses them.
     */
    @Override
    public void onPushMessageNotify(com.calrovia.ble.business.push.msg.BasePushMessage pushMessage) {
        if (pushMessage != null) {
            // Reports a write failure for the push's type with code 7 at once; a null push is
            // ignored.
            getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), 7);
        }
    }

    /**
     * Handles a message posted to the worker thread.
     */
    protected abstract void parseHandlerMessage(Message msg);

    /**
     * Run on the worker thread by reconnectRunnable when a reconnect is due.
     */
    protected abstract void postDeviceReconnectMessage();

    /**
     * Run on the worker thread when no CONNECTED_SUCCESS or DISCONNECTED state arrives within
     * CONNECTION_TIMEOUT of initConnectionTimeout.
     */
    protected abstract void postConnectionTimeoutMessage();
}
