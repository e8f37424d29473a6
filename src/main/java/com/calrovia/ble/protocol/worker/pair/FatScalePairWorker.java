/*
 * Drives a bind or unbind exchange with a BLE device that speaks the A6 packet protocol, and
 * reports one outcome to the business listener. connectDevice opens the link and keeps the message
 * queue; each GATT callback from the base worker (services found, characteristic read, indications
 * enabled, write finished) moves currentWorkingflow on through handleProtocolWorkingflow. Notified
 * bytes go to an A6ProtocolParser, whose callbacks store register, bind and unbind results, write
 * ACKs and derive the device id from the login request. Outgoing non-ACK commands wait in
 * commandCacheQueue, one in flight at a time, and are resent 3 s after each completed write until
 * the device ACKs them. The app answers through three public setters, each accepted only at its
 * matching write step; a pairing timer, at most two reconnects and Bluetooth-off checks end the
 * session otherwise.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PairedResultsCode;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.protocol.worker.sync.FatScaleWorker;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.DataParseUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Keeps the per-session protocol state in the fields below. Those fields are read and written from
 * the parser callbacks, the GATT listener and the handler runnables, so a step depends on which of
 * these has already stored its part.
 */
@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class FatScalePairWorker extends BaseDeviceWorker
{
	private static final String TAG = "FatScalePairWorker";
	// Set only by setPairingDeviceId. Once it is non-null, REQUEST_DEVICE_ID skips asking the app
	// again, for example after a reconnect.
	private String deviceId = null; // 设备匹配码
	private DeviceRegisterState registeDeviceState = null; // 设备状态
	// Reset to false when indications are enabled. RECEIVE_REGISTER_RESULT advances only when it
	// is true.
	private boolean isReceiveRegisteResult = false;
	// Null until a register-result packet is parsed. handleCallbackEventsForCommandWriteSuccess
	// treats 1 as success and 2 as failure, and cleared again at SET_INDICATE_FOR_CHARACTERISTICS.
	private Integer resigiterResult; // 注册结果
	// initReconnectProcess schedules a reconnect only while reconnectCount < 2. Counts 0 and 1
	// retry, and the third abnormal disconnect ends pairing with FAIL.
	private static final int MAX_ENABLE_CONNECT_COUNT = 2;// 最多重连2次
	// Rebuilt on every connectDevice call, so parser state does not carry over between attempts.
	private A6ProtocolParser mDataDataPackageHandler;
	// Set by a verified login request and cleared when indications are enabled. RECEIVE_AUTH and
	// the write-success branch both wait on it.
	private boolean isCompletedOfReceiveAuthRequest; // 是否接收到登录请求
	// Never cleared by the reset steps, so a feature read on an earlier attempt lets
	// READ_FEATURE_INFO skip the read.
	private DeviceFeature deviceFeature; // 设备功能特征码
	// Twelve hex characters taken from the login packet. They are echoed in the auth response and
	// XORed with the MAC to give the device id.
	private String verificationCode = ""; // 绑定码
	// Computed in initParameters from the message queue. It picks the auth mode (1 or 2), the
	// permission check and which result code table callbackDevicePairedResults uses.
	private boolean isBind = false;
	// Stays DEFAULT until the first outcome is reported. Any later report is dropped, because this
	// is assigned only inside callbackDevicePairedResults.
	private CallbackState currentState = CallbackState.DEFAULT;
	private Integer bindResult; // 绑定结果
	private Integer userNumber; // 体重称用户使用序号
	private Integer unbindResult;
	// Set when READ_FEATURE_INFO is handled. Once true, READ_DEVICE_INFO skips its read and only
	// logs the cached device info.
	private boolean isReadedDeviceInfo = false;
	private PairedConfirmState bindDeviceState; // 绑定状态
	// The head is the command waiting for the device's ACK, and only the head is ever handed to
	// the base writer. ACK packets never enter this queue.
	private Queue<FatScaleWorker.DataPackageA6> commandCacheQueue = new LinkedList<FatScaleWorker.DataPackageA6>(); // 发送数据包缓存队列
	// A copy of the caller's messages, kept so postDeviceReconnectMessage can restart the same
	// workflow.
	private Queue<ProtocolMessage> handleQueue;
	private DeviceDataPackage currentDataPackage;
	// Parser callbacks. Each incoming packet first cancels the pending resend, then is checked by
	// CRC; a failed check is answered with a negative ACK and changes no state.
	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener() {
		/**
		 * 未处理数据包事件
		 */
		@Override
		public void onUntreatedDataPackage(String deviceAddress, Collection<DeviceDataPackage> packages)
		{
			if (packages == null) {
				return;
			}
			String logInfo = "PedometerProtocolHandler Warning....receive untreated packet" + packages.toString();
			BleDebugLogger.printMessage(this, logInfo, 3);
		}

		/**
		 * 测量数据包事件
		 */
		@Override
		public void onMeasuredDataDataPackage(String deviceAddress, DeviceDataPackage measuredPackage)
		{
			if (measuredPackage == null) {
				return;
			}
			BleDebugLogger.printMessage(this, "receive data package=" + measuredPackage.toString(), 3);
			currentCmdVersion = measuredPackage.getCommandVersion();
			String command = measuredPackage.getPacketCommand();
			// Any packet from the device stops the pending 3-second resend of the cached command,
			// even one that later fails its CRC check.
			cancelResendTimer();
			if (!measuredPackage.isVerified()) {
				BleDebugLogger.printMessage(this, "Error! failed to receive data packet...reason crc error.", 1);
				writeAckCommand(false);
				return;
			}
			// The command is a hex string. A value that is not hex would throw
			// NumberFormatException here.
			int cmdVal = Integer.parseInt(command, 16);
			if (cmdVal == PacketProfile.DEVICE_REGISTE_RESULT.getCommndValue()) // 注册结果
			{
				// The ACK is only queued here, so the result stored below is already set when the
				// ACK write completes and handleCallbackEventsForCommandWriteSuccess reads it.
				writeAckCommand(true);
				if (currentWorkingflow == ProtocolWorkflow.RECEIVE_REGISTER_RESULT) {
					// The payload is widened to eight hex digits before conversion, so a short
					// value such as "1" is converted from its padded form and compared later with
					// 1 or 2.
					String data = DataFormatUtils.formatWithZero(measuredPackage.getData(), 8);
					resigiterResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(data));
				}
				else if (currentWorkingflow == ProtocolWorkflow.WRITE_REGISTER) {
					// The register-result packet can arrive while the register command is still
					// the current step. In that case the value is stored and the flow moves on.
					String data = DataFormatUtils.formatWithZero(measuredPackage.getData(), 8);
					resigiterResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(data));
					currentWorkingflow = getNextWorkingflow();
				}
				else {
					// In any other workflow step the result is only logged and discarded.
					String failedReason = "Error! failed to receive registe data err! reason currentWorkingflow err," + currentWorkingflow;
					printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), failedReason, ActionEvent.Warning_Message, null, true));
				}
			}
			else if (cmdVal == PacketProfile.DEVICE_A6_BIND_RESULT.getCommndValue()) {
				// 绑定结果
				String data = DataFormatUtils.formatWithZero(measuredPackage.getData(), 8);
				bindResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(data));
				// Advancing here means the write-success branch sees the step after
				// WRITE_BIND_NOTICE when the ACK write finishes.
				if (currentWorkingflow == ProtocolWorkflow.WRITE_BIND_NOTICE) {
					currentWorkingflow = getNextWorkingflow();
				}
				writeAckCommand(true);
			}
			else if (cmdVal == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue()) {
				// 解绑结果
				String data = DataFormatUtils.formatWithZero(measuredPackage.getData(), 8);
				unbindResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(data));
				// Same pattern as the bind result: store the value, step past WRITE_UNBIND_NOTICE,
				// then acknowledge.
				if (currentWorkingflow == ProtocolWorkflow.WRITE_UNBIND_NOTICE) {
					currentWorkingflow = getNextWorkingflow();
				}
				writeAckCommand(true);
			}
		}

		/**
		 * 登录请求事件
		 */
		@Override
		public void onLoginRequestDataPackage(String deviceAddress, DeviceDataPackage loginPackage)
		{
			if (loginPackage == null) {
				String logInfo = "Error ,failed to parse login request package=" + loginPackage;
				BleDebugLogger.printMessage(this, logInfo, 3);
				// A missing login package ends the session with FAIL, which is reported only while
				// pairing.
				cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
				return;
			}
			currentDataPackage = loginPackage;
			currentCmdVersion = currentDataPackage.getCommandVersion();
			cancelResendTimer();
			if (!loginPackage.isVerified()) {
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);
				return;
			}
			BleDebugLogger.printMessage(this, "receive login request package=" + loginPackage.toString(), 3);
			// Takes characters 4 to 15 of the hex payload, 12 digits or 6 bytes, the width of a
			// MAC. A payload shorter than 16 characters would throw
			// StringIndexOutOfBoundsException.
			verificationCode = loginPackage.getData().substring(4, 16);
			String deviceId = getDeviceId(verificationCode, mDeviceAddress);
			mDeviceInfo.setDeviceId(deviceId);
			isCompletedOfReceiveAuthRequest = true;
			// If the flow is already waiting at RECEIVE_AUTH, the ACK goes out here. Otherwise the
			// RECEIVE_AUTH step sends it once indications are also enabled, which covers both
			// arrival orders.
			if (currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH) {
				writeAckCommand(true);
			}
			else if (currentWorkingflow == ProtocolWorkflow.RECEIVE_REGISTER_RESULT) {
				handleProtocolWorkingflow(getNextWorkingflow());
			}
		}

		/**
		 * 响应事件
		 */
		@Override
		public void onReceiveAckDataPackage(String deviceAddress, DeviceDataPackage responseDataPackage)
		{
			cancelResendTimer();
			// The receive-only steps send nothing that the device would acknowledge, so an ACK
			// arriving there is only logged.
			switch (currentWorkingflow) {
			case RECEIVE_REGISTER_RESULT:
			case RECEIVE_BIND_RESULT:
			case RECEIVE_UNBIND_RESULT: {
				BleDebugLogger.printMessage(this, "Error,receive flow , can not receive ack...", 1);
				break;
			}
			default: {
				String data = DataFormatUtils.formatWithZero(responseDataPackage.getData(), 8);
				int intvalue = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(data));
				// Success drops the acknowledged head, sends the next cached command if there is
				// one, and then advances the workflow.
				if (A6ProtocolParser.AckState.SUCCESS.getCommand() == intvalue) {
					commandCacheQueue.poll();
					FatScaleWorker.DataPackageA6 tempCommand = commandCacheQueue.peek();
					handleDataPackage(tempCommand);
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				else if (A6ProtocolParser.AckState.FAIL.getCommand() == intvalue) {
					FatScaleWorker.DataPackageA6 tempCommand = commandCacheQueue.peek();
					handleDataPackage(tempCommand);
					BleDebugLogger.printMessage(this, "Error,failed to ack packet...resend command", 1);
				}
				else {
					BleDebugLogger.printMessage(this, "Error,ack packet state ..." + intvalue, 1);
				}
				break;
			}
			}
		}

	};
	// Events from the base worker's GATT layer, each of which pushes the workflow one step.
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {
		@Override
		public void onConnectionRequestNotify(String address)
		{
			// The pairing deadline is armed only on the first attempt (reconnectCount 0), so
			// reconnects keep the original 180000 ms window. removeCallbacks first keeps a single
			// pending timer.
			if (mWorkerHandler != null && reconnectCount == 0) {
				mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
				mWorkerHandler.postDelayed(devicePairTimesoutRunnable, 180000L);
			}

		}

		@Override
		public void onConnectionStateChange(String address, DeviceConnectState state)
		{
			updateDeviceConnectState(state);
			if (DeviceConnectState.DISCONNECTED == state) {
				// A disconnect the worker asked for is reported as a user cancel, not retried.
				if (isProactiveDisconnect()) {
					cancelDeviceConnected(DisconnectStatus.REQUEST, CallbackState.FAILED_USER_CANCEL);
					clearWorkerHandler();
				}
				else if (mWorkerHandlerThread != null) {
					cancelReconnectTask();
					// Abnormal drops are handled only during pairing. Reaching WRITE_DISCONNECT
					// counts as success, Bluetooth off fails, and anything else tries to
					// reconnect.
					if (BusinessCentreStatus.PAIRING == mWorkingStatus) {
						// 断开异常
						BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
						switch (currentWorkingflow) {
						case WRITE_DISCONNECT:
							callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
							break;
						default:
							if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
								callbackDevicePairedResults(mDeviceInfo, CallbackState.FAILED_BLUETOOTH_CLOSE);
							}
							else {
								initReconnectProcess();
							}
							break;
						}
					}
				}
			}

		}

		@Override
		public void onServicesDiscover(LSDeviceGattService mDeviceGattService)
		{
			updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			handleProtocolWorkingflow(getNextWorkingflow());
		}

		@Override
		public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] value, ResponseType responseType)
		{
			String writeResults = "onCharacteristicWrite workflow:" + currentWorkingflow + ",serice uuid:" + CommonlyUtils.getLogogram(serviceUuid) + ",characteristic uuid:" + CommonlyUtils.getLogogram(characteristicUuid);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, writeResults, ActionEvent.Warning_Message, null, true));
			// Runs for every write, ACK writes included, so stored results are acted on once the
			// ACK write has gone out.
			handleCallbackEventsForCommandWriteSuccess();
			// Only completed command writes arm the 3000 ms resend; a device packet or ACK cancels
			// it through cancelResendTimer. ACK writes never arm it.
			if (!characteristicUuid.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)) {
				FatScaleWorker.DataPackageA6 currentCommand = commandCacheQueue.peek();
				if (currentCommand != null && currentCommand.isWriteAllCommandCompleted(value)) {
					printLogMessage(getGeneralLogInfo(mDeviceAddress, "write command completed, 3s resend", ActionEvent.Warning_Message, null, true));
					mWorkerHandler.postDelayed(resendRunnable, 3000);
				}
			}
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isNotifyEnableStatus, UUID serviceUuid, UUID characteristicUuid)
		{
			// READ_DONE advances only during READ_DEVICE_INFO, and ENABLE_DONE records that
			// indications are on before advancing. Other statuses just continue the queued GATT
			// operations.
			if (CharacteristicStatus.READ_DONE == status && ProtocolWorkflow.READ_DEVICE_INFO == currentWorkingflow) {
				String receiveString = "Read device info complete, deviceInfo=" + mDeviceInfo;
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), receiveString, ActionEvent.Warning_Message, null, true));
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			else if (CharacteristicStatus.ENABLE_DONE == status) {
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), "enable character complete", ActionEvent.Warning_Message, null, true));
				isSetNotifyDone = true;
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			else {
				handleNextBluetoothGattEvent();
			}
		}

		@Override
		public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] values)
		{
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUuid)) {
				// Each device-info characteristic is parsed into the device info, then the next
				// queued read is started.
				parseCharacteristicReadResults(serviceUuid, characteristicUuid, values);
				handleNextBluetoothGattEvent();
			}
			else if (IDeviceServiceProfiles.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
				// 接收设备功能点返回指令
				deviceFeature = DataParseUtils.getDeviceFeature(values);
				// The next step starts before the feature is logged, so its actions appear in the
				// log first.
				handleProtocolWorkingflow(getNextWorkingflow());
				String receiveString = "R<<feature<< " + DataFormatUtils.byte2hex(values) + ",feature=" + deviceFeature;
				printLogMessage(getGeneralLogInfo(mDeviceAddress, receiveString, ActionEvent.Read_Character, CommonlyUtils.getLogogram(characteristicUuid), true));
			}
		}

		@Override
		public void onCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, byte[] values)
		{
			// Every notification goes to the parser, which reports whole packets back through
			// onDataPackageHandlerListener.
			mDataDataPackageHandler.parsingDataPackage(characteristicUuid, values);
		}

	};
	// On timeout with Bluetooth off, only FAILED_BLUETOOTH_CLOSE is reported. Otherwise TIMEOUT is
	// reported, the GATT link is closed with blocking and all timers are cancelled.
	private Runnable devicePairTimesoutRunnable = new Runnable() {
		@Override
		public void run()
		{
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				callbackDevicePairedResults(mDeviceInfo, CallbackState.FAILED_BLUETOOTH_CLOSE);
				return;
			}
			callbackDevicePairedResults(mDeviceInfo, CallbackState.TIMEOUT);
			disconnectGattWithBlocking();
			cancelDeviceConnected(DisconnectStatus.CANCEL);
		}
	};
	// Rewrites the current head of the cache. handleDataPackage ignores a null head, so an empty
	// cache makes this a no-op.
	private Runnable resendRunnable = new Runnable() {
		@Override
		public void run()
		{
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "resend write command", ActionEvent.Warning_Message, null, true));
			handleDataPackage(commandCacheQueue.peek());
		}
	};
	// Incremented by postDeviceReconnectMessage and reset to 0 by cancelDeviceConnected.
	private int reconnectCount;

	// Outcomes mapped to listener codes in callbackDevicePairedResults. DEFAULT means nothing has
	// been reported yet.
	private enum CallbackState {
		DEFAULT, REGISTER_FAIL, SUCCESS, FAIL, TIMEOUT, FAILED_USER_CANCEL, FAILED_BLUETOOTH_CLOSE
	}

	// Queue fields start null; connectDevice fills the state. isBind() reads
	// currentProtocolMessageQueue, so initParameters runs there only after
	// super.connectWithAddress has received the messages.
	public FatScalePairWorker(String mac, LsDeviceInfo deviceInfo, Context aContext)
	{
		super(mac);
		super.initialize(mac, deviceInfo, aContext);
		this.reconnectCount = 0; // 重连次数归零
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
	}

	@Override
	public DeviceConnectState getDeviceConnectState()
	{
		return super.mDeviceConnectState;
	}

	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener mCentralDeviceListener)
	{
		super.mDeviceProcessListener = mCentralDeviceListener;
	}

	@Override
	public void connectDevice(String deviceAddress, Queue<ProtocolMessage> messages, BusinessCentreStatus businessStatus)
	{
		// Accepted only from FREE. postDeviceReconnectMessage sets FREE itself before calling back
		// in here.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String tempLog = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), tempLog, ActionEvent.Warning_Message, null, false));
			return;
		}
		// checkBluetoothAddress requires the uppercase colon-separated form. A null message queue
		// is also rejected.
		if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress) || messages == null) {
			String tempLog = "failed to send connect device request with address=" + deviceAddress;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), tempLog, ActionEvent.Warning_Message, null, false));
			return;
		}
		/** 创建A6数据包解析器 */
		mDataDataPackageHandler = new A6ProtocolParser(deviceAddress, this.onDataPackageHandlerListener);
		super.connectWithAddress(deviceAddress, messages, this.mProtocolHandlerListener, businessStatus);
		handleQueue = new LinkedList<ProtocolMessage>(messages);
		initParameters();
	}

	@Override
	public void disconnect()
	{
		// With REQUEST, cancelDeviceConnected skips disconnectGatt, and requestCancelConnection
		// below closes the link instead.
		cancelDeviceConnected(DisconnectStatus.REQUEST, CallbackState.FAILED_USER_CANCEL);
		super.clearAllHandlerRunnable();
		cancelDevicePairTimesout();
		clearWorkerHandler();
		super.requestCancelConnection();
	}

	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage)
	{

	}

	@Override
	public String getSourceMacAddress()
	{
		return mDeviceAddress;
	}

	@Override
	protected void parseHandlerMessage(Message message)
	{

	}

	@Override
	public int getDeviceConnectCount()
	{
		return this.reconnectCount;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus()
	{
		return null;
	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue<ProtocolMessage> messages, boolean autoReconnect, BusinessCentreStatus businessStatus)
	{

	}

	/**
	 * 设置设备配对码 及绑定状态
	 * 
	 * @param deviceId
	 * @param registeDeviceState
	 */
	public void setPairingDeviceId(String deviceId, DeviceRegisterState registeDeviceState)
	{
		// Accepted only at WRITE_REGISTER, which REQUEST_DEVICE_ID sets before asking the app.
		// Re-running that step then sends the register command with these values.
		if (ProtocolWorkflow.WRITE_REGISTER == currentWorkingflow) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "device pair,app input deviceId success", ActionEvent.Warning_Message, "", true));
			this.deviceId = deviceId;
			this.registeDeviceState = registeDeviceState;
			handleProtocolWorkingflow(currentWorkingflow);
		}
		else {
			String tempLog = "input deviceId err, flow err..." + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, tempLog, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * 设置配对状态
	 * 
	 * @param userNo
	 * @param bindState
	 */
	public void setPairingConfirm(int userNo, PairedConfirmState bindState)
	{
		// Accepted only at WRITE_BIND_NOTICE, which REQUEST_BIND_STATE sets before calling
		// onPairingConfirm. Re-running the step sends the bind notice.
		if (ProtocolWorkflow.WRITE_BIND_NOTICE == currentWorkingflow) {
			String tempLog = "device pair,app input confirm, state=" + bindState;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, tempLog, ActionEvent.Warning_Message, "", true));
			this.bindDeviceState = bindState;
			this.userNumber = userNo;
			handleProtocolWorkingflow(currentWorkingflow);
		}
		else {
			String tempLog = "input pairing state err, flow err..." + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, tempLog, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * 解绑结果
	 * 
	 * @param isUnbind
	 */
	public void setUnbindState(boolean isUnbind)
	{
		// Accepted only at WRITE_UNBIND_NOTICE, which REQUEST_UNBIND_STATE sets. Re-running the
		// step writes the unbind notice.
		if (ProtocolWorkflow.WRITE_UNBIND_NOTICE == currentWorkingflow) {
			handleProtocolWorkingflow(currentWorkingflow);
		}
		else {
			String tempLog = "input unbind state err, flow err..." + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, tempLog, ActionEvent.Warning_Message, null, false));
		}
	}

	private void initParameters()
	{
		super.isSetNotifyDone = false;
		isSetNotifyDone = false;
		// Bind mode is fixed here for the whole attempt, including reconnects that call
		// connectDevice again.
		isBind = isBind();
	}

	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus, CallbackState callbackStatus)
	{
		// The result callback happens only while pairing. The link teardown below happens in every
		// state.
		if (BusinessCentreStatus.PAIRING == mWorkingStatus) {
			printLogMessage(getPrintLogInfo("failed to pair device,status error >>" + getCurrentStatus(), 1));
			callbackDevicePairedResults(mDeviceInfo, callbackStatus);
		}
		cancelDeviceConnected(disconnectStatus);
	}

	private void cancelDeviceConnected(DisconnectStatus disconnectStatus)
	{
		// Clears every timer and resets the reconnect budget. Any status except REQUEST also
		// closes GATT here.
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		cancelDevicePairTimesout();
		reconnectCount = 0;
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			disconnectGatt(disconnectStatus);
		}
	}

	private void cancelDevicePairTimesout()
	{
		if (mWorkerHandler != null) {
			mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
			// Also removes a scheduled reconnect, so a cancelled session cannot start a new
			// connection.
			mWorkerHandler.removeCallbacks(reconnectRunnable);

		}
	}

	private void cancelResendTimer()
	{
		if (mWorkerHandler != null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "cancel resend", ActionEvent.Warning_Message, null, true));
			mWorkerHandler.removeCallbacks(resendRunnable);
		}
	}

	/**
	 * 初始化重连
	 */
	private void initReconnectProcess()
	{
		// Trace: first drop with count 0 schedules a reconnect after 1000 ms, and the reconnect
		// raises the count to 1. Second drop with 1 does the same and raises it to 2. Third drop
		// fails with FAIL, returns to FREE and reports DISCONNECTED.
		if (this.reconnectCount < MAX_ENABLE_CONNECT_COUNT) {
			String tempLog = "reconnect device with count=" + reconnectCount;
			printLogMessage(getPrintLogInfo(tempLog, 1));
			mWorkerHandler.postDelayed(reconnectRunnable, 1000);
		}
		else {
			String tempLog = "failed to reconnect device with count=" + reconnectCount;
			printLogMessage(getPrintLogInfo(tempLog, 1));
			cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
			this.mWorkingStatus = BusinessCentreStatus.FREE;
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), DeviceConnectState.DISCONNECTED, this);
			}
		}
	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage)
	{

	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage)
	{

	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage)
	{
		printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to read character,times out....", ActionEvent.Read_Character, null, false));
		// With Bluetooth off, a read timeout is only logged. Otherwise the session is torn down
		// without a result callback, since the one-argument form never reports one.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle read character request,bluetooth status error..", ActionEvent.Warning_Message, null, false));
			return;
		}
		cancelDeviceConnected(DisconnectStatus.CANCEL);
	}

	/**
	 * 处理指令发送成功事件
	 */
	private void handleCallbackEventsForCommandWriteSuccess()
	{
		// Queued GATT operations, such as further read or enable requests, are drained first. The
		// workflow reacts only once none remain.
		BluetoothGattMessage gattMessage = this.getNextBluetoothGattEvent(false);
		if (gattMessage != null) {
			handleNextBluetoothGattEvent();
			return;
		}
		// 按 ProtocolWorkflow 序号分支
		int flowOrdinal = currentWorkingflow.ordinal();
		switch (flowOrdinal) {
		case 50:
			// If the login request has not arrived yet, nothing happens here;
			// onLoginRequestDataPackage moves the flow on when it comes.
			if (isCompletedOfReceiveAuthRequest) {
				currentWorkingflow = getNextWorkingflow();
				if (currentWorkingflow != ProtocolWorkflow.WRITE_AUTH_RESPONSE) {
					String logInfo = "receive auth flow err,currentWorkingflow:" + currentWorkingflow;
					printLogMessage(getPrintLogInfo(logInfo, 2));
				}
				else {
					handleProtocolWorkingflow(currentWorkingflow);
				}
			}
			else {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
				break;
			}
			break;
		case 37:
			// A null result means the write finished before the device's result packet. The result
			// is then handled when the packet's ACK write completes.
			if (resigiterResult == null) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
				break;
			}
			// 1 moves on, and 2 ends with REGISTER_FAIL. Any other value leaves the flow where it
			// is.
			switch (resigiterResult) {
			case 1:// 注册成功
				handleProtocolWorkingflow(getNextWorkingflow());
				break;
			case 2:// 注册失败
				cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.REGISTER_FAIL);
				break;
			default:
				break;
			}
			break;
		case 39:
			if (bindResult == null) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
				break;
			}
			switch (bindResult) {
			case 1: {
				callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
				break;
			}
			case 2: // Fail
			{
				callbackDevicePairedResults(mDeviceInfo, CallbackState.FAIL);
				break;
			}
			default:
				break;
			}
			// The flow advances whatever the bind value was, but only 1 or 2 produce a result
			// callback.
			handleProtocolWorkingflow(getNextWorkingflow());
			break;
		case 43:
			if (unbindResult == null) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
				break;
			}
			switch (unbindResult) {
			case 1:
				callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
				break;
			case 2:
				callbackDevicePairedResults(mDeviceInfo, CallbackState.FAIL);
				break;
			default:
				break;
			}
			// Same as the bind case, reporting the unbind value.
			handleProtocolWorkingflow(getNextWorkingflow());
			break;
		default:
			break;
		}
	}

	/**
	 * 写指令到设备指数终端
	 * 
	 * @param command
	 * @param serviceUuid
	 * @param characteristicUuid
	 */
	@SuppressLint("InlinedApi")
	private void writeCommandToDevice(byte[] command, UUID serviceUuid, UUID characteristicUuid)
	{
		// Goes through the overridden addResponsePacketWithBytes, so non-ACK commands are cached
		// and held while another is in flight. The next GATT event is then started.
		int writeMode = 1;
		addResponsePacketWithBytes(command, serviceUuid, characteristicUuid, writeMode, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		handleNextBluetoothGattEvent();
	}

	/**
	 * 处理协议工作流
	 * 
	 * @param workingflow
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow workingflow)
	{
		// Steps that need nothing from the device recurse straight into the next step; steps that
		// write or read return and wait for a callback. Any step not listed ends the session with
		// FAIL.
		switch (workingflow) {
		/**
		 * 读取设备特征值
		 */
		case READ_FEATURE_INFO:
			// Set before the read, so a later READ_DEVICE_INFO step skips its own characteristic
			// read.
			this.isReadedDeviceInfo = true;
			if (isDeviceInfoReadable() && deviceFeature == null) {
				List<String> cmdUuids = new ArrayList<String>();
				cmdUuids.add("A641");
				super.readCharacteristic(cmdUuids);
				return;
			}
			if (deviceFeature != null) {
				String log = "R<<cache feature=" + deviceFeature;
				printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
			}
			handleProtocolWorkingflow(getNextWorkingflow());
			break;
		case READ_DEVICE_INFO:
			if (isDeviceInfoReadable() && !isReadedDeviceInfo) {
				super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
				return;
			}
			if (isReadedDeviceInfo) {
				String log = "R<<cache deviceInfo=" + mDeviceInfo;
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
			}
			handleProtocolWorkingflow(getNextWorkingflow());
			break;
		case SET_INDICATE_FOR_CHARACTERISTICS: {
			// Per-attempt flags and results are cleared here so values from a dropped connection
			// are not reused. deviceFeature, deviceId and the bind choice persist.
			this.isCompletedOfReceiveAuthRequest = false;// 设置请求登录状态
			super.isSetNotifyDone = false;
			isReceiveRegisteResult = false;
			resigiterResult = null;
			bindResult = null;
			unbindResult = null;
			super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);
			break;
		}
		case RECEIVE_AUTH:
			// The ACK needs both a login request and enabled indications. Whichever arrives second
			// triggers it, here or in onLoginRequestDataPackage.
			if (this.isCompletedOfReceiveAuthRequest && super.isSetNotifyDone) {
				writeAckCommand(true);
			}
			break;
		case WRITE_AUTH_RESPONSE: // 发送登录响应数据包
			if (isBind) {
				// 不具备绑定权限
				if (!deviceFeature.isBind()) {
					cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.FAIL);
					break;
				}
				byte[] command = ProtocolCommand.getAuthResponseForA6Command(true, verificationCode, 1);
				writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(command), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			}
			else {
				// 不具备解绑权限
				if (!deviceFeature.isUnbind()) {
					cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.FAIL);
					break;
				}
				byte[] command = ProtocolCommand.getAuthResponseForA6Command(true, verificationCode, 2);
				writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(command), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			}
			break;
		case REQUEST_DEVICE_ID:
			// Values already supplied by the app, for example before a reconnect, skip the
			// request.
			if (deviceId != null || this.registeDeviceState != null) {
				handleProtocolWorkingflow(getNextWorkingflow());
				break;
			}
			// The flow is advanced before the callback so that setPairingDeviceId, which checks
			// for WRITE_REGISTER, accepts the answer; the queue must place WRITE_REGISTER next.
			currentWorkingflow = getNextWorkingflow();
			String logInfo = "call back request deviceId,next flow " + currentWorkingflow;
			printLogMessage(getAdvancedLogInfo(mDeviceAddress, logInfo, ActionEvent.Warning_Message, null, false));
			getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), OperationCommand.CMD_DEVICE_ID);
			break;
		case REQUEST_BIND_STATE:
			if (bindDeviceState != null || userNumber != null) {
				handleProtocolWorkingflow(getNextWorkingflow());
				break;
			}
			currentWorkingflow = getNextWorkingflow();
			String tempLog = "call back request bind state,next flow " + currentWorkingflow;
			printLogMessage(getAdvancedLogInfo(mDeviceAddress, tempLog, ActionEvent.Warning_Message, null, false));
			getDeviceProcessListener().onPairingConfirm(mDeviceInfo.getMacAddress());
			break;
		case WRITE_REGISTER:
			byte[] command = ProtocolCommand.getDeviceRegisteCommand(deviceId, registeDeviceState);
			writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(command), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			break;
		case WRITE_BIND_NOTICE:
			byte[] bindCommand = ProtocolCommand.getBindNoticeForA6(bindDeviceState, userNumber);
			writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(bindCommand), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			break;
		case REQUEST_UNBIND_STATE:
			// Unlike the bind requests, unbind consent is asked every time.
			currentWorkingflow = getNextWorkingflow();
			String unbindLog = "call back request unbind state,next flow " + currentWorkingflow;
			printLogMessage(getAdvancedLogInfo(mDeviceAddress, unbindLog, ActionEvent.Warning_Message, null, false));
			getDeviceProcessListener().onUnbindConfirm(mDeviceInfo.getMacAddress());
			break;
		case WRITE_UNBIND_NOTICE:
			byte[] unbindCommand = ProtocolCommand.getUnbindNoticeForA6(BindUserState.GUEST);
			writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(unbindCommand), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			break;
		case RECEIVE_REGISTER_RESULT:
			// Advances only when isReceiveRegisteResult is already true. The write-success branch
			// and the login handler move the flow otherwise.
			if (isReceiveRegisteResult) {
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			break;
		case RECEIVE_BIND_RESULT:
		case RECEIVE_UNBIND_RESULT:
			break;
		case WRITE_DISCONNECT:
			// Closes the link and reports SUCCESS; the disconnect callback also treats
			// WRITE_DISCONNECT as success.
			cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.SUCCESS);
			break;
		default:
			cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
			break;
		}

	}

	/**
	 * 写确认应答指令
	 * 
	 * @param isReceiveCorrect
	 */
	private void writeAckCommand(boolean isReceiveCorrect)
	{
		// The parser builds a positive or negative ACK, which goes to the ACK characteristic and
		// so bypasses the command cache.
		byte[]ack=mDataDataPackageHandler.getAckPacket(isReceiveCorrect);
		writeCommandToDevice(ack, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID);
	}

	/**
	 * 更新设备连接状态
	 */
	private void updateDeviceConnectState(DeviceConnectState deviceConnectState)
	{
		setDeviceConnectState(deviceConnectState);
		// Only final states (connected, disconnected, failed) are forwarded to the listener.
		if ((DeviceConnectState.CONNECTED_SUCCESS == deviceConnectState || DeviceConnectState.DISCONNECTED == deviceConnectState || DeviceConnectState.CONNECTED_FAILED == deviceConnectState)
				&& getDeviceProcessListener() != null) {
			getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), deviceConnectState, this);
		}
	}

	/**
	 * 回调设备配对结果
	 */
	private void callbackDevicePairedResults(LsDeviceInfo deviceInfo, CallbackState currentState)
	{
		// Reports at most once per worker, and only with a listener present. Bind mode maps
		// SUCCESS 0, FAIL or user cancel 4, Bluetooth off 5, register fail or timeout 9; unbind
		// maps SUCCESS 0, FAIL -1, cancel 4, Bluetooth off 5, timeout 8. Any other state gives -2,
		// so REGISTER_FAIL in unbind mode yields -2.
		if (getDeviceProcessListener() != null && this.currentState == CallbackState.DEFAULT) {
			this.currentState = currentState;
			if (isBind) {
				int bindCallback = -2;
				switch (currentState) {
				case SUCCESS:
					bindCallback = 0;
					break;
				case FAIL:
				case FAILED_USER_CANCEL:
					bindCallback = 4;
					break;
				case FAILED_BLUETOOTH_CLOSE:
					bindCallback = 5;
					break;
				case REGISTER_FAIL:
				case TIMEOUT:
					bindCallback = 9;
					break;
				default:
					break;
				}
				String logInfo = "call back paired results >> " + PairedResultsCode.getValue(bindCallback);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, logInfo, ActionEvent.Pair_Results, null, currentState == CallbackState.SUCCESS));
				getDeviceProcessListener().onDevicePairedResult(deviceInfo, bindCallback);
			}
			else {
				int unbindCallback = -2;
				switch (currentState) {
				case SUCCESS:
					unbindCallback = 0;
					break;
				case FAIL:
					unbindCallback = -1;
					break;
				case FAILED_USER_CANCEL:
					unbindCallback = 4;
					break;
				case FAILED_BLUETOOTH_CLOSE:
					unbindCallback = 5;
					break;
				case TIMEOUT:
					unbindCallback = 8;
					break;
				default:
					break;
				}
				String logInfo = "call back unbind results >> " + UnbindResultsStatus.getValue(unbindCallback);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, logInfo, ActionEvent.Pair_Results, null, currentState == CallbackState.SUCCESS));
				getDeviceProcessListener().onDeviceUnbindResult(deviceInfo, unbindCallback);
			}
		}

		// The worker returns to FREE even when the report was skipped.
		mWorkingStatus = BusinessCentreStatus.FREE;
	}

	/**
	 * 是否为绑定
	 * 
	 * @return
	 */
	private boolean isBind()
	{
		// Bind mode if any queued message's directive is WRITE_BIND_NOTICE; otherwise the session
		// runs as an unbind.
		boolean isBind = false;
		for (ProtocolMessage protocolMessage : currentProtocolMessageQueue) {
			if (protocolMessage.getOperatingDirective() == ProtocolWorkflow.WRITE_BIND_NOTICE) {
				isBind = true;
				break;
			}
		}
		return isBind;
	}

	/**
	 * 添加的发送数据包
	 */
	@Override
	protected synchronized void addResponsePacketWithBytes(byte[] dataBytes, UUID serviceUuid, UUID writeCharacteristicUuid, int writeMode, PacketProfile cmdCode, ResponseType responseType)
	{
		FatScaleWorker.DataPackageA6 commd = new FatScaleWorker.DataPackageA6(dataBytes, serviceUuid, writeCharacteristicUuid, writeMode, cmdCode, responseType);
		// Trace: command A arrives with an empty cache and is written and cached. B arrives while
		// A is cached and is only cached. A success ACK polls A and sends B through
		// handleDataPackage.
		if (!writeCharacteristicUuid.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)) {
			if (this.commandCacheQueue.size() == 0) {
				super.addResponsePacketWithBytes(dataBytes, serviceUuid, writeCharacteristicUuid, writeMode, cmdCode, responseType);
			}
			this.commandCacheQueue.add(commd);
		}
		else {
			super.addResponsePacketWithBytes(dataBytes, serviceUuid, writeCharacteristicUuid, writeMode, cmdCode, responseType);
		}
	}

	private void handleDataPackage(FatScaleWorker.DataPackageA6 currentCommand)
	{
		// Submits to the base class directly, so the command is not cached a second time, then
		// starts the write. A null command does nothing.
		if (currentCommand != null) {
			super.addResponsePacketWithBytes(currentCommand.getContent(), currentCommand.getService(), currentCommand.getCharacteristic(), currentCommand.getWriteMode(), currentCommand.getCmdCode(),
					currentCommand.getResponseType());
			handleNextBluetoothGattEvent();
		}
	}

	private String getDeviceId(String verificationCode, String mac)
	{
		// A colon-free MAC is 12 hex digits (48 bits), which fits in a long. Trace: MAC
		// 00:00:00:00:00:0F gives 0xF; code 000000000001 gives 1; XOR gives 0xE, and toHexString
		// yields "e", which formatWithZero then formats to width 12.
		long macLong = Long.parseLong(mac.replace(":", ""), 16);
		long verificationCodeLong = Long.parseLong(verificationCode, 16);
		long deviceIdLong = macLong ^ verificationCodeLong;
		return DataFormatUtils.formatWithZero(Long.toHexString(deviceIdLong), 12);
	}

	@Override
	protected void postDeviceReconnectMessage()
	{
		// With Bluetooth off the reconnect becomes a FAILED_BLUETOOTH_CLOSE result. Otherwise
		// status returns to FREE so connectDevice's guard passes, the count is raised and the
		// saved handleQueue is replayed.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
			cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAILED_BLUETOOTH_CLOSE);
			return;
		}
		mWorkingStatus = BusinessCentreStatus.FREE;
		reconnectCount++;
		String log = "reconnect device with count=" + reconnectCount;
		printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Reconnect_Message, null, true));
		connectDevice(mDeviceAddress, this.handleQueue, BusinessCentreStatus.PAIRING);
	}

	@Override
	protected void postConnectionTimeoutMessage()
	{

	}

}
