/*
 * Runs a BLE pairing or unbinding session for one device that uses the A6 packet protocol. It
 * steps through a ProtocolWorkflow sequence taken from the protocol message queue, with
 * getNextWorkingflow, and uses one shared currentWorkingflow field throughout. Outgoing commands
 * are framed by A6ProtocolParser and held in commandCacheQueue until the device acknowledges them,
 * while incoming login, result and ACK packets come back through the parser listener. The
 * REQUEST_* steps pause the flow until the app calls setPairingDeviceId, setPairingConfirm or
 * setUnbindState. Exactly one paired or unbind result is reported to the business listener.
 * Unexpected disconnects are retried a limited number of times.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.BPDeviceFeature;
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

@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class BPPairWorker extends BaseDeviceWorker

{

	private static final String TAG = "FatScalePairWorker";

	/** 最大重连次数 */
	private static final int MAX_ENABLE_CONNECT_COUNT = 2;

	/** 设备注册id */
	private String deviceId = null;

	/** 设备对频确认 (rsp) */
	private PairedConfirmState bindDeviceState;

	/** 设备注册确认 (rsp) */
	private DeviceRegisterState registeDeviceState = null;

	/** 设备注册结果 */
	private Integer resigiterResult;

	/** 用户编号 (rsp) */
	private Integer userNumber;

	// Set only when a register result packet arrives while the flow is still in WRITE_REGISTER.
	// The RECEIVE_REGISTER_RESULT branch of handleProtocolWorkingflow reads it to act on a result
	// that came early. It is cleared at SET_INDICATE_FOR_CHARACTERISTICS.
	private boolean isReceiveRegisteResult = false;

	/** 设备绑定结果 */
	private Integer bindResult;

	/** 设备解绑结果 */
	private Integer unbindResult;

	// Twelve hex characters cut from the login request data, characters 4 to 15. They are echoed
	// back in the auth response and XORed with the MAC address to build the device id.
	private String verificationCode = "";

	/** 是否已收到认证请求包 */
	private boolean isCompletedOfReceiveAuthRequest;

	/** 是否为对频流程 */
	private boolean isBind = false;

	/** 状态回调值 */
	private CallbackState currentState = CallbackState.DEFAULT;

	// Parsed from the feature characteristic. WRITE_AUTH_RESPONSE uses it to choose between the
	// bind response (mode 1), the unbind response (mode 2) or failure. Once set, it is kept across
	// reconnects, so READ_FEATURE_INFO skips the read.
	private BPDeviceFeature deviceFeature;

	// A copy of the message queue passed to connectDevice. postDeviceReconnectMessage reconnects
	// with it so that the same workflow steps run again.
	private Queue<ProtocolMessage> handleQueue;

	// Becomes true when the flow reaches READ_FEATURE_INFO. A later pass through READ_DEVICE_INFO,
	// after a reconnect, then reuses the cached info instead of reading it again.
	private boolean isReadedDeviceInfo = false;

	// Holds the most recent login request package, which also supplies currentCmdVersion.
	private DeviceDataPackage currentDataPackage;

	// Recreated on every connectDevice call. It decodes characteristic notifications into packages
	// and frames outgoing command and ACK bytes.
	private A6ProtocolParser mDataDataPackageHandler;

	// Outgoing non-ACK commands that the device has not acknowledged yet. The head is the command
	// in flight. A success ACK removes it and sends the next one. A fail ACK or the 3-second
	// resend timer writes the head again.
	private Queue<FatScaleWorker.DataPackageA6> commandCacheQueue = new LinkedList<FatScaleWorker.DataPackageA6>();

	// Counts reconnect attempts since the last cancel. A value of zero marks the first connection,
	// the only one that arms the pairing timeout. cancelDeviceConnected resets it.
	private int reconnectCount;

	// Receives parsed packets from mDataDataPackageHandler. Each handler cancels the resend timer,
	// because any reply from the device means the last write arrived.
	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener()
	{

		/**
		 * 请求登陆包
		 */
		@Override
		public void onLoginRequestDataPackage(String address, DeviceDataPackage mDataPackage)
		{
			// A login package that could not be parsed is treated as a failed pairing. A FAIL
			// result is reported if the worker is pairing, and the link is closed.
			if (mDataPackage == null)
			{
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + mDataPackage, 3);
				cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
				return;
			}
			currentDataPackage = mDataPackage;
			currentCmdVersion = currentDataPackage.getCommandVersion();
			cancelResendTimer();
			if (mDataPackage.isVerified())
			{
				BleDebugLogger.printMessage(this, "receive login request package=" + mDataPackage.toString(), 3);
				// For example, if the data were "0000" followed by twelve hex digits, those twelve
				// digits become verificationCode.
				verificationCode = mDataPackage.getData().substring(4, 16);
				// This local shadows the deviceId field. The XOR-derived id goes only into
				// mDeviceInfo, and the field used by the register command is left alone.
				String deviceId = getDeviceId(verificationCode, mDeviceAddress);
				mDeviceInfo.setDeviceId(deviceId);
				isCompletedOfReceiveAuthRequest = true;
				// Within RECEIVE_AUTH the packet is ACKed, and the write-complete callback later
				// advances to WRITE_AUTH_RESPONSE. In RECEIVE_REGISTER_RESULT the flow is advanced
				// directly, without an ACK.
				if (currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH)
					writeAckCommand(true);
				else if (currentWorkingflow == ProtocolWorkflow.RECEIVE_REGISTER_RESULT)
					handleProtocolWorkingflow(getNextWorkingflow());

			}
			else
			{
				// A CRC failure is answered with a negative ACK so that the device sends the
				// packet again.
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);
			}
		}

		/**
		 * 数据包（注册、绑定、解绑结果）
		 */
		@Override
		public void onMeasuredDataDataPackage(String address, DeviceDataPackage mDataPackage)
		{
			// Null packages are dropped without any reply.
			if (mDataPackage != null)
			{
				BleDebugLogger.printMessage(this, "receive data package=" + mDataPackage.toString(), 3);
				currentCmdVersion = mDataPackage.getCommandVersion();
				/** 命令包 */
				String commandCode = mDataPackage.getPacketCommand();
				cancelResendTimer();
				if (mDataPackage.isVerified())
				{
					// The packet command arrives as a hex string, so it is parsed in base 16
					// before it is compared with the PacketProfile values.
					int command = Integer.parseInt(commandCode, 16);

					if (command == PacketProfile.DEVICE_REGISTE_RESULT.getCommndValue())
					{
						// The ACK is written before the result is stored. In RECEIVE_REGISTER_RESULT
						// the result is evaluated when this ACK's write completes, and by then
						// resigiterResult is set.
						writeAckCommand(true);
						if (currentWorkingflow == ProtocolWorkflow.RECEIVE_REGISTER_RESULT)
						{
							String data = mDataPackage.getData();
							// The data is normalised to eight hex digits, converted to bytes and
							// read as an int. Of these values, only 0x01 (proceed) and 0x02
							// (register failure) are acted on later.
							String registeResult = DataFormatUtils.formatWithZero(data, 8);
							resigiterResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(registeResult));
						}
						else if (currentWorkingflow == ProtocolWorkflow.WRITE_REGISTER)
						{
							// The result arrived while the flow was still in WRITE_REGISTER. The
							// value is stored here; the device's ACK of the register command
							// advances the flow.
							String data = mDataPackage.getData();
							String registeResult = DataFormatUtils.formatWithZero(data, 8);
							resigiterResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(registeResult));
							// Tells the RECEIVE_REGISTER_RESULT step that a result is already
							// waiting, so the flow does not wait for a packet that has already
							// arrived.
							isReceiveRegisteResult = true;
						}
						else
						{
							// In any other step a register result is unexpected. It is logged and
							// not stored, although the ACK above has already been sent.
							String desc = "Error! failed to receive registe data err! reason currentWorkingflow err," + currentWorkingflow;
							printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), desc, ActionEvent.Warning_Message, null, true));
						}

					}
					else if (command == PacketProfile.DEVICE_A6_BIND_RESULT.getCommndValue())
					{
						String data = mDataPackage.getData();
						String dataString = DataFormatUtils.formatWithZero(data, 8);
						// The result is stored before the ACK is written, because the ACK's write
						// completion evaluates bindResult in
						// handleCallbackEventsForCommandWriteSuccess. When the flow is still in
						// WRITE_BIND_NOTICE, it is moved to the next step without running that
						// step, so that evaluation finds the next step in place.
						bindResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(dataString));
						if (currentWorkingflow == ProtocolWorkflow.WRITE_BIND_NOTICE)
						{
							currentWorkingflow = getNextWorkingflow();
						}
						writeAckCommand(true);
					}
					else if (command == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue())
					{
						String data = mDataPackage.getData();
						String dataString = DataFormatUtils.formatWithZero(data, 8);
						// Mirrors the bind result path: the value is stored first, the flow leaves
						// WRITE_UNBIND_NOTICE if it is still there, and the ACK's write completion
						// reports the outcome.
						unbindResult = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(dataString));
						if (currentWorkingflow == ProtocolWorkflow.WRITE_UNBIND_NOTICE)
						{
							currentWorkingflow = getNextWorkingflow();
						}
						writeAckCommand(true);
					}
				}
				else
				{
					BleDebugLogger.printMessage(this, "Error! failed to receive data packet...reason crc error.", 1);
					writeAckCommand(false);
				}

			}
		}

		@Override
		public void onUntreatedDataPackage(String address, Collection<DeviceDataPackage> mData)
		{
			// Packets the parser did not classify are only logged and get no ACK.
			if (mData != null)
				BleDebugLogger.printMessage(this, "PedometerProtocolHandler Warning....receive untreated packet" + mData.toString(), 3);
		}

		/**
		 * 处理ACK包
		 */
		@Override
		public void onReceiveAckDataPackage(String address, DeviceDataPackage dataPackage)
		{
			// Any ACK stops the pending resend, whether it reports success or failure.
			cancelResendTimer();
			switch (currentWorkingflow)
			{
				// In the RECEIVE_* steps this side writes only ACKs and expects none back, so a
				// device ACK is logged and ignored here.
				case RECEIVE_REGISTER_RESULT:
				case RECEIVE_BIND_RESULT:
				case RECEIVE_UNBIND_RESULT:
					BleDebugLogger.printMessage(this, "Error,receive flow , can not receive ack...", 1);
					return;
				default:
					// The ACK state is decoded the same way as the result values: eight hex
					// digits, then bytes, then an int, which is compared with the parser's success
					// and fail codes.
					String data = dataPackage.getData();
					String dataString = DataFormatUtils.formatWithZero(data, 8);
					byte[] value = DataFormatUtils.hexStringToBytes(dataString);
					int ackState = DataFormatUtils.toInt(value);
					if (A6ProtocolParser.AckState.SUCCESS.getCommand() == ackState)
					{
						// The acknowledged head is removed and the next cached command, if any, is
						// written. Only then does the flow advance. handleDataPackage does nothing
						// when the queue is empty.
						commandCacheQueue.poll();
						handleDataPackage(commandCacheQueue.peek());
						handleProtocolWorkingflow(getNextWorkingflow());
					}
					else if (A6ProtocolParser.AckState.FAIL.getCommand() == ackState)
					{
						// 重新下发一条数据包
						handleDataPackage(commandCacheQueue.peek());
						BleDebugLogger.printMessage(this, "Error,failed to ack packet...resend command", 1);
					}
					else
					{
						// Unknown ACK states change nothing, so the head stays queued but is not
						// rewritten.
						BleDebugLogger.printMessage(this, "Error,ack packet state ..." + ackState, 1);
					}
					break;
			}
		}

	};

	// The base class is initialised with the scanned device info. The message queue and current
	// message start null until connectDevice supplies them.
	public BPPairWorker(String macAddress, LsDeviceInfo scanDeviceInfo, Context context)
	{
		super(macAddress);
		super.initialize(macAddress, scanDeviceInfo, context);
		reconnectCount = 0;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
	}

	/**
	 * 设备连接监听器
	 */
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener()
	{

		// The protocol flow starts only after service discovery, because every later step needs
		// the discovered GATT service.
		@Override
		public void onServicesDiscover(LSDeviceGattService deviceGattService)
		{
			// 更新连接状态
			updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			handleProtocolWorkingflow(getNextWorkingflow());
		}

		@Override
		public void onConnectionStateChange(String macAddress, DeviceConnectState connectionState)
		{
			// A disconnect the app requested is reported as a user cancel. An unexpected
			// disconnect while pairing is either reported as a result or leads to a reconnect
			// attempt.
			updateDeviceConnectState(connectionState);
			if (DeviceConnectState.DISCONNECTED == connectionState)
			{
				if (isProactiveDisconnect())
				{
					cancelDeviceConnected(DisconnectStatus.REQUEST, CallbackState.FAILED_USER_CANCEL);
					clearWorkerHandler();
				}
				else
				{
					// A null worker thread means the worker has already been torn down, so the
					// disconnect is ignored.
					if (mWorkerHandlerThread == null)
						return;
					cancelReconnectTask();
					if (BusinessCentreStatus.PAIRING == mWorkingStatus)
					{
						BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
						switch (currentWorkingflow)
						{
							// Reaching WRITE_DISCONNECT means every step has finished, so losing
							// the link at that point counts as success.
							case WRITE_DISCONNECT:
								callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
								break;
							default:
								// 断开原因是蓝牙关闭时,提示蓝牙状态不可用,配对失败.
								if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
								{
									// When the disconnect happened because Bluetooth was switched
									// off, a reconnect would fail, so the Bluetooth-closed failure
									// is reported at once.
									callbackDevicePairedResults(mDeviceInfo, CallbackState.FAILED_BLUETOOTH_CLOSE);
								}
								else
								{
									// Any other unexpected drop goes through the bounded reconnect
									// logic in initReconnectProcess.
									initReconnectProcess();
								}
								break;
						}
					}
				}
			}
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] data, ResponseType responseType)
		{
			// Every completed write first drives the queued GATT events and the flow-dependent
			// result handling, whichever characteristic it was written to.
			String desc = "onCharacteristicWrite workflow:" + currentWorkingflow + ",serice uuid:" + CommonlyUtils.getLogogram(service) + ",characteristic uuid:" + CommonlyUtils.getLogogram(characteristic);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, true));
			handleCallbackEventsForCommandWriteSuccess();

			// Writes to the ACK characteristic never arm the resend timer. For a command, the
			// 3-second resend starts only once isWriteAllCommandCompleted confirms that the cached
			// head has been written in full. Any packet or ACK from the device cancels that timer.
			if (!characteristic.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID))
			{
				FatScaleWorker.DataPackageA6 currentDataPackage = commandCacheQueue.peek();
				if (currentDataPackage == null)
					return;
				if (currentDataPackage.isWriteAllCommandCompleted(data))
				{
					desc = "write command completed, 3s resend";
					printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, true));
					// 命令下发完成之后,等待3s重发
					mWorkerHandler.postDelayed(resendRunnable, 3 * 1000);
				}
			}
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus characteristicstatus, boolean success, UUID serviceUUID, UUID characteristicUUID)
		{
			// Completion of the device info read advances the flow. Completion of notification
			// enabling sets isSetNotifyDone, which RECEIVE_AUTH checks, and also advances. Any
			// other status only drains the next GATT event.
			if (CharacteristicStatus.READ_DONE == characteristicstatus && ProtocolWorkflow.READ_DEVICE_INFO == currentWorkingflow)
			{
				String desc = "Read device info complete, deviceInfo=" + mDeviceInfo;
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), desc, ActionEvent.Warning_Message, null, true));
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			else if (CharacteristicStatus.ENABLE_DONE == characteristicstatus)
			{
				String desc = "enable character complete";
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), desc, ActionEvent.Warning_Message, null, true));
				isSetNotifyDone = true;
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			else
				handleNextBluetoothGattEvent();

		}

		@Override
		public void onCharacteristicRead(UUID service, UUID characteristic, byte[] data)
		{
			// Device info characteristics are parsed one at a time, and the GATT queue continues
			// until READ_DONE is signalled. The feature characteristic instead advances the flow
			// directly.
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(service))
			{
				parseCharacteristicReadResults(service, characteristic, data);

				handleNextBluetoothGattEvent();
			}
			else if (IDeviceServiceProfiles.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristic))
			{
				deviceFeature = DataParseUtils.getBPDeviceFeature(data);
				
				handleProtocolWorkingflow(getNextWorkingflow());
				
				String desc = "R<<feature<< " +DataFormatUtils.byte2hex(data) + ",feature=" + deviceFeature;
				printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Read_Character, CommonlyUtils.getLogogram(characteristic), true));
			}
		}

		@Override
		public void onConnectionRequestNotify(String macAddress)
		{
			// The 180-second pairing timeout is armed only on the first connection, when
			// reconnectCount is 0, so reconnects do not extend it. Removing the callback first
			// prevents two timeouts from being pending at once.
			if (mWorkerHandler != null && reconnectCount == 0)
			{
				mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
				mWorkerHandler.postDelayed(devicePairTimesoutRunnable, 180 * 1000);
			}
		}

		@Override
		public void onCharacteristicChange(UUID service, UUID characteristic, byte[] data)
		{
			// All notifications go to the parser, which calls back into
			// onDataPackageHandlerListener.
			mDataDataPackageHandler.parsingDataPackage(characteristic, data);
		}

	};

	// Fires when pairing has not finished within the timeout. If Bluetooth is off, only that
	// failure is reported and no disconnect is made. Otherwise TIMEOUT is reported and the link is
	// closed.
	private Runnable devicePairTimesoutRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			// 蓝牙不可用
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
			{
				callbackDevicePairedResults(mDeviceInfo, CallbackState.FAILED_BLUETOOTH_CLOSE);
				return;
			}
			// 对频超时
			callbackDevicePairedResults(mDeviceInfo, CallbackState.TIMEOUT);
			disconnectGattWithBlocking();
			cancelDeviceConnected(DisconnectStatus.CANCEL);
		}
	};

	// Rewrites the unacknowledged head command. It is posted 3 seconds after a command finishes
	// writing and cancelled by any reply from the device.
	private Runnable resendRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			String desc = "resend write command";
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, true));
			handleDataPackage(commandCacheQueue.peek());
		}
	};

	@Override
	public DeviceConnectState getDeviceConnectState()
	{
		return mDeviceConnectState;
	}

	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener mDeviceProcessListener)
	{
		this.mDeviceProcessListener = mDeviceProcessListener;
	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice mBluetoothDevice, Queue<ProtocolMessage> currentProtocolMessages, boolean broadcastable, BusinessCentreStatus businessCentreStatus)
	{

	}

	// The call is refused unless the worker is FREE, the address is a valid Bluetooth address and
	// the queue is non-null. A new parser is built for each connection, including reconnects.
	@Override
	public void connectDevice(String address, Queue<ProtocolMessage> currentProtocolMessages, BusinessCentreStatus businessCentreStatus)
	{
		if (BusinessCentreStatus.FREE != mWorkingStatus)
		{
			String desc = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), desc, ActionEvent.Warning_Message, null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(address) || currentProtocolMessages == null)
		{
			String desc = "failed to send connect device request with address=" + address;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), desc, ActionEvent.Warning_Message, null, false));
			return;
		}
		mDataDataPackageHandler = new A6ProtocolParser(address, onDataPackageHandlerListener);
		super.connectWithAddress(address, currentProtocolMessages, mProtocolHandlerListener, businessCentreStatus);
		// handleQueue is a separate copy of the messages, so a reconnect reuses the original step
		// list.
		handleQueue = new LinkedList<ProtocolMessage>(currentProtocolMessages);
		// initParameters calls isBind(), which iterates currentProtocolMessageQueue. The
		// constructor leaves that queue null, so this call comes after connectWithAddress.
		initParameters();
	}

	@Override
	public void disconnect()
	{
		// With REQUEST status, cancelDeviceConnected reports the user cancel but skips
		// disconnectGatt. The connection is instead ended by requestCancelConnection at the end of
		// this method.
		cancelDeviceConnected(DisconnectStatus.REQUEST, CallbackState.FAILED_USER_CANCEL);
		super.clearAllHandlerRunnable();
		cancelDevicePairTimesout();
		clearWorkerHandler();
		super.requestCancelConnection();
	}

	@Override
	protected void postDeviceReconnectMessage()
	{
		// When Bluetooth is off a reconnect cannot succeed, so the pairing fails with the
		// Bluetooth-closed result instead.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
		{
			String desc = "failed to reconnect device,bluetooth status error..";
			printLogMessage(getSupperLogInfo(mDeviceAddress, desc, ActionEvent.Reconnect_Message, null, false));
			// 蓝牙关闭时,配对失败,重连失败的话，直接失败.
			cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAILED_BLUETOOTH_CLOSE);
			return;
		}

		// The status is set to FREE because connectDevice refuses to start from any other status.
		// The reconnect then re-enters pairing with the saved handleQueue.
		mWorkingStatus = BusinessCentreStatus.FREE;

		reconnectCount++;

		String desc = "reconnect device with count=" + reconnectCount;
		printLogMessage(getSupperLogInfo(mDeviceAddress, desc, ActionEvent.Reconnect_Message, null, true));

		connectDevice(mDeviceAddress, handleQueue, BusinessCentreStatus.PAIRING);
	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage bluetoothGattMessage)
	{
		String desc = "failed to read character,times out....";
		printLogMessage(getSupperLogInfo(mDeviceAddress, desc, ActionEvent.Read_Character, null, false));

		// When Bluetooth is off the timeout is only logged. Otherwise the link is closed without
		// reporting a result from here.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
		{
			desc = "unhandle read character request,bluetooth status error..";
			printLogMessage(getSupperLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
			return;
		}
		cancelDeviceConnected(DisconnectStatus.CANCEL);
	}

	@Override
	protected void parseHandlerMessage(Message msg)
	{

	}

	@Override
	protected void postConnectionTimeoutMessage()
	{

	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage bluetoothGattMessage)
	{

	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage bluetoothGattMessage)
	{

	}

	@Override
	public String getSourceMacAddress()
	{
		return mDeviceAddress;
	}

	@Override
	public int getDeviceConnectCount()
	{
		return reconnectCount;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus()
	{
		return null;
	}

	@Override
	public void onPushMessageNotify(BasePushMessage message)
	{

	}

	/**
	 * 设置注册因子
	 */
	public void setPairingDeviceId(String deviceId, DeviceRegisterState registeDeviceState)
	{
		// REQUEST_DEVICE_ID moves the flow to WRITE_REGISTER before it asks the app, so a reply is
		// accepted only in that step. Re-running the step writes the register command with the
		// supplied values.
		if (ProtocolWorkflow.WRITE_REGISTER == currentWorkingflow)
		{
			String desc = "device pair,app input deviceId success";
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, "", true));
			this.deviceId = deviceId;
			this.registeDeviceState = registeDeviceState;
			handleProtocolWorkingflow(currentWorkingflow);
		}
		else
		{
			String desc = "input deviceId err, flow err..." + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * 设置对频状态
	 * 
	 * @param deviceState
	 */
	public void setPairingConfirm(int deviceId, PairedConfirmState deviceState)
	{
		// REQUEST_BIND_STATE moves the flow to WRITE_BIND_NOTICE before it asks the app. The int
		// argument is stored as userNumber, and re-running the step writes the bind notice.
		if (ProtocolWorkflow.WRITE_BIND_NOTICE == currentWorkingflow)
		{
			String desc = "device pair,app input confirm, state=" + deviceState;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, "", true));
			this.bindDeviceState = deviceState;
			this.userNumber = deviceId;
			handleProtocolWorkingflow(currentWorkingflow);
		}
		else
		{
			String desc = "input pairing state err, flow err..." + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * 设置解绑状态
	 */
	public void setUnbindState(boolean isBind)
	{
		// REQUEST_UNBIND_STATE leaves the flow in WRITE_UNBIND_NOTICE, and this call runs that
		// step, which writes the unbind notice.
		if (ProtocolWorkflow.WRITE_UNBIND_NOTICE == currentWorkingflow)
		{
			handleProtocolWorkingflow(currentWorkingflow);
		}
		else
		{
			String desc = "input unbind state err, flow err..." + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
		}
	}

	// 初始化工作流
	private void initParameters()
	{
		isSetNotifyDone = false;

		isSetNotifyDone = false;

		// The session counts as a bind flow if any queued message is WRITE_BIND_NOTICE. That
		// choice selects the auth response mode and which result callback is used.
		isBind = isBind();

	}

	// A result is reported only while the worker is PAIRING, so teardown in any other status is
	// silent. The shared teardown then always runs.
	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus, CallbackState callbackState)
	{
		if (BusinessCentreStatus.PAIRING == mWorkingStatus)
		{
			String desc = "failed to pair device,status error >>" + getCurrentStatus();
			printLogMessage(getPrintLogInfo(desc, 1));
			callbackDevicePairedResults(mDeviceInfo, callbackState);
		}
		cancelDeviceConnected(disconnectStatus);
	}

	// Clears every pending runnable, the resend timer and the pairing and reconnect timers, and
	// resets the reconnect count. The GATT link is closed here for every status except REQUEST.
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus)
	{
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		cancelDevicePairTimesout();
		reconnectCount = 0;
		if (DisconnectStatus.REQUEST != disconnectStatus)
		{
			disconnectGatt(disconnectStatus);
		}
	}

	/**
	 * 取消对频超时及重连任务
	 */
	private void cancelDevicePairTimesout()
	{
		// Removes both the pairing timeout and the pending reconnect, so neither can fire after a
		// cancel.
		if (mWorkerHandler != null)
		{
			mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
			mWorkerHandler.removeCallbacks(reconnectRunnable);
		}
	}

	// Stops the 3-second command resend. It is called whenever the device replies or the session
	// ends.
	private void cancelResendTimer()
	{
		if (mWorkerHandler != null)
		{
			String tip = "cancel resend";
			printLogMessage(getGeneralLogInfo(mDeviceAddress, tip, ActionEvent.Warning_Message, null, true));
			mWorkerHandler.removeCallbacks(resendRunnable);
		}
	}

	// postDeviceReconnectMessage increments the count. With a limit of 2, the first two unexpected
	// disconnects each schedule a retry 1 second later, while counts are 0 and 1. Once the count
	// has reached 2, the next disconnect reports FAIL, frees the worker and tells the listener the
	// device disconnected.
	private void initReconnectProcess()
	{
		// 连接次数小于2时，延时1s重连
		if (reconnectCount < MAX_ENABLE_CONNECT_COUNT)
		{
			printLogMessage(getPrintLogInfo("reconnect device with count=" + reconnectCount, 1));
			mWorkerHandler.postDelayed(reconnectRunnable, 1 * 1000);
		}
		else
		{
			printLogMessage(getPrintLogInfo("failed to reconnect device with count=" + reconnectCount, 1));
			cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
			mWorkingStatus = BusinessCentreStatus.FREE;
			if (getDeviceProcessListener() != null)
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), DeviceConnectState.DISCONNECTED, this);
		}
	}

	// 处理命令写入成功后的回调
	private void handleCallbackEventsForCommandWriteSuccess()
	{

		// Queued GATT events, such as further chunks of a command, are handled first. The flow
		// logic below runs only once the GATT queue is empty.
		if (getNextBluetoothGattEvent(false) != null)
		{
			handleNextBluetoothGattEvent();
		}
		else
		{
			switch (currentWorkingflow)
			{
				/** 接收认证请求 */
				case RECEIVE_AUTH:
					// 上一流程是否接收到授权请求包 且 授权通知发送成功
					if (isCompletedOfReceiveAuthRequest)
					{
						// The ACK for the auth request has finished writing and the request itself
						// was received, so the flow moves on, normally to WRITE_AUTH_RESPONSE.
						currentWorkingflow = getNextWorkingflow();
						// 下一个流程是回复授权请求包
						if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE)
						{
							handleProtocolWorkingflow(currentWorkingflow);
						}
						else
						{
							printLogMessage(getPrintLogInfo("receive auth flow err,currentWorkingflow:" + currentWorkingflow, 2));
						}
					}
					else
					{
						// The write finished before the auth request was recorded. Nothing
						// advances here, and the login packet handler drives the flow when the
						// request arrives.
						String lastError = "write complete slower than ACK";
						printLogMessage(getGeneralLogInfo(mDeviceAddress, lastError, ActionEvent.Warning_Message, null, true));
					}
					break;
				/** 设备注册结果 */
				case RECEIVE_REGISTER_RESULT:
					// The register result is checked once its ACK has finished writing. 0x01
					// advances the flow, 0x02 fails with REGISTER_FAIL, and any other value leaves
					// the flow waiting.
					if (resigiterResult != null)
					{
						switch (resigiterResult)
						{
							case 0x01:
								{
									handleProtocolWorkingflow(getNextWorkingflow());
									break;
								}
							case 0x02:
								{
									cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.REGISTER_FAIL);
									break;
								}
							default:
								break;
						}
					}
					else
					{
						String lastError = "write complete slower than ACK";
						printLogMessage(getGeneralLogInfo(mDeviceAddress, lastError, ActionEvent.Warning_Message, null, true));
					}
					break;
				/** 设备绑定结果 */
				case RECEIVE_BIND_RESULT:
					// 0x01 reports SUCCESS and 0x02 reports FAIL. In every case the flow then
					// advances, and a value that is neither produces no callback.
					if (bindResult != null)
					{
						switch (bindResult)
						{
							case 0x01:
								{
									callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
									break;
								}
							case 0x02:
								{
									callbackDevicePairedResults(mDeviceInfo, CallbackState.FAIL);
									break;
								}
							default:
								break;
						}
						handleProtocolWorkingflow(getNextWorkingflow());
					}
					else
					{
						String lastError = "write complete slower than ACK";
						printLogMessage(getGeneralLogInfo(mDeviceAddress, lastError, ActionEvent.Warning_Message, null, true));
					}
					break;
				/** 设备解绑结果 */
				case RECEIVE_UNBIND_RESULT:
					// Same handling as the bind result, but the callback goes through the unbind
					// mapping because isBind is false in this flow.
					if (unbindResult != null)
					{
						switch (unbindResult)
						{
							case 0x01:
								{
									callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
									break;
								}
							case 0x02:
								{
									callbackDevicePairedResults(mDeviceInfo, CallbackState.FAIL);
									break;
								}
							default:
								break;
						}
						handleProtocolWorkingflow(getNextWorkingflow());
					}
					else
					{
						String lastError = "write complete slower than ACK";
						printLogMessage(getGeneralLogInfo(mDeviceAddress, lastError, ActionEvent.Warning_Message, null, true));
					}
					break;
				default:
					break;
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void writeCommandToDevice(byte[] bytes, UUID serviceUuid, UUID characteristicUuid)
	{
		// The write goes through the overridden addResponsePacketWithBytes, so command writes are
		// cached until they are ACKed. The GATT queue is then started.
		this.addResponsePacketWithBytes(bytes, serviceUuid, characteristicUuid, 1, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		handleNextBluetoothGattEvent();
	}

	/**
	 * 接收处理工作流
	 * 
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow currentWorkFlow)
	{
		// Each case either writes something and waits for a callback, pauses for the app, or
		// recurses into the next step. An unrecognised step ends the session with FAIL.
		switch (currentWorkFlow)
		{
			/** 等待设备注册结果 */
			case RECEIVE_REGISTER_RESULT:
				if (isReceiveRegisteResult)
				{
					// If the result arrived early, during WRITE_REGISTER, it is acted on here: for
					// example, 0x01 continues and 0x02 cancels with REGISTER_FAIL. Otherwise the
					// step waits for the result packet.
					if (resigiterResult == 0x01)
						handleProtocolWorkingflow(getNextWorkingflow());
					else if (resigiterResult == 0x02)
						cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.REGISTER_FAIL);
				}
				break;
			/** 等待设备绑定、解绑结果 */
			case RECEIVE_BIND_RESULT:
			case RECEIVE_UNBIND_RESULT:
				// These steps do nothing here. They wait for result packets, whose ACK write
				// completion reports the outcome.
				break;
			/** 最后一个流程 主动断开 */
			case WRITE_DISCONNECT:
				// The final step closes the link and reports SUCCESS. The disconnect callback that
				// follows finds the result already reported.
				cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.SUCCESS);
				break;
			/** 接收认证请求 */
			case RECEIVE_AUTH:
				// Both the auth packet and notification enabling must have completed. Whichever of
				// the two finishes last leads to the ACK, whether through this path or through the
				// login handler.
				if (isCompletedOfReceiveAuthRequest && isSetNotifyDone)
				{
					writeAckCommand(true);
				}
				break;
			/** 读取特征值 */
			case READ_DEVICE_INFO:
				// Device info is read only once. When it is cached or unreadable, the flow moves
				// straight on.
				if (isDeviceInfoReadable() && !isReadedDeviceInfo)
				{
					super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
				}
				else if (isReadedDeviceInfo)
				{
					String desc = "R<<cache deviceInfo=" + mDeviceInfo;
					printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), desc, ActionEvent.Warning_Message, null, false));
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				else
				{
					handleProtocolWorkingflow(getNextWorkingflow());
				}

				break;

			case READ_FEATURE_INFO:
				// Reaching this step means device info is settled, so reconnects will skip
				// READ_DEVICE_INFO.
				isReadedDeviceInfo = true;
				if (isDeviceInfoReadable() && deviceFeature == null)
				{
					List<String> charaterList = new ArrayList<String>();
					charaterList.add("A641");
					super.readCharacteristic(charaterList);
				}
				else if (deviceFeature != null)
				{
					String desc = "R<<cache feature=" + deviceFeature;
					printLogMessage(getGeneralLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				else
				{
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				break;
			/** 开启特征值通知 */
			case SET_INDICATE_FOR_CHARACTERISTICS:
				{
					// Clears the per-connection auth and result state before notifications are
					// enabled, so values from an earlier attempt are not reused. App answers such
					// as deviceId and bindDeviceState are kept, so a reconnect does not ask for
					// them again.
					isCompletedOfReceiveAuthRequest = false;
					isSetNotifyDone = false;
					isReceiveRegisteResult = false;
					resigiterResult = null;
					bindResult = null;
					unbindResult = null;
					super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);
				}
				break;
			/** 请求设备Id */
			case REQUEST_DEVICE_ID:
				// 获取设备对频反馈
				if (deviceId == null && registeDeviceState == null)
				{
					// 获取下一流程
					currentWorkingflow = getNextWorkingflow();
					// The flow is moved to WRITE_REGISTER before the app is called, so
					// setPairingDeviceId finds the step it checks for.
					String desc = "call back request deviceId,next flow " + currentWorkingflow;
					printLogMessage(getAdvancedLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
					// 回调用户，等待用户对频回应
					getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), OperationCommand.CMD_DEVICE_ID);
				}
				else
				{
					// Values from an earlier attempt are reused, so the app is not asked again.
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				break;
			/** 设备注册通知 */
			case WRITE_REGISTER:
				{
					// 获取设备注册指令
					byte[] content = ProtocolCommand.getDeviceRegisteCommand(deviceId, registeDeviceState);
					// 下发设备注册指令
					writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(content), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				}
				break;
			/** 回复认证请求，按对频或解绑流程下发 */
			case WRITE_AUTH_RESPONSE:
				// A bind session needs a feature that reports bind support, and an unbind session
				// needs unbind support. Without it, or with no feature read, the session closes
				// with FAIL.
				if (isBind)
				{
					if (deviceFeature != null && deviceFeature.isBind())
					{
						byte[] content = ProtocolCommand.getAuthResponseForA6Command(true, verificationCode, 1);
						writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(content), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
					}
					else
					{
						cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.FAIL);
					}
				}
				else if (deviceFeature != null && deviceFeature.isUnbind())
				{
					byte[] content = ProtocolCommand.getAuthResponseForA6Command(true, verificationCode, 2);
					writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(content), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				}
				else
				{
					cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.FAIL);
				}
				break;
			/** 写入UTC时间 */
			case WRITE_UTC_TIME:
				{
					byte[] content = ProtocolCommand.getBPUtcCommand();
					writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(content), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				}
				break;
			/** 获取用户对频属性 */
			case REQUEST_BIND_STATE:
				// The app is asked only if neither a bind state nor a user number has been
				// supplied. Otherwise the earlier answer is reused.
				if (bindDeviceState == null && userNumber == null)
				{
					// 获取下一流程
					currentWorkingflow = getNextWorkingflow();
					String desc = "call back request bind state,next flow " + currentWorkingflow;
					printLogMessage(getAdvancedLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
					// 回调用户，等待用户对频回应
					getDeviceProcessListener().onPairingConfirm(mDeviceInfo.getMacAddress());
				}
				else
				{
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				break;
			/** 设备绑定通知 */
			case WRITE_BIND_NOTICE:
				{
					// 获取设备对应配对属性
					byte[] content = ProtocolCommand.getBindNoticeForA6(bindDeviceState, userNumber);
					// 下发对频请求指令
					writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(content), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				}
				break;
			/** 请求解绑状态 */
			case REQUEST_UNBIND_STATE:
				{
					// 获取下一流程
					currentWorkingflow = getNextWorkingflow();
					// Unlike the other requests, the unbind confirmation is always requested, and
					// the flow waits in WRITE_UNBIND_NOTICE.
					String desc = "call back request unbind state,next flow " + currentWorkingflow;
					printLogMessage(getAdvancedLogInfo(mDeviceAddress, desc, ActionEvent.Warning_Message, null, false));
					// 回调用户，等待用户解绑回应
					getDeviceProcessListener().onUnbindConfirm(mDeviceInfo.getMacAddress());
				}
				break;
			/** 设备解绑通知 */
			case WRITE_UNBIND_NOTICE:
				{
					// 获取解绑通知指令
					byte[] content = ProtocolCommand.getUnbindNoticeForA6(BindUserState.GUEST);
					// 下发解绑通知指令
					writeCommandToDevice(mDataDataPackageHandler.formatResponsePacket(content), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				}
				break;
			default:
				// Any other workflow value ends the session with FAIL.
				cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
				break;
		}
	}

	/**
	 * 发送ack
	 * 
	 * @param isSuccess
	 */
	private void writeAckCommand(boolean isSuccess)
	{
		// ACK packets go to the dedicated ACK characteristic, which skips commandCacheQueue and
		// the resend timer.
		writeCommandToDevice(mDataDataPackageHandler.getAckPacket(isSuccess), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6_BP, IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID);
	}

	private void updateDeviceConnectState(DeviceConnectState connectState)
	{
		setDeviceConnectState(connectState);
		// Only terminal connect states are forwarded to the listener. Intermediate states are
		// stored but not reported.
		if (DeviceConnectState.CONNECTED_SUCCESS == connectState || DeviceConnectState.DISCONNECTED == connectState || DeviceConnectState.CONNECTED_FAILED == connectState)
		{
			if (getDeviceProcessListener() != null)
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), connectState, this);
		}
	}

	/**
	 * 对频结果回调
	 * 
	 * @param deviceInfo
	 * @param state
	 */
	private void callbackDevicePairedResults(LsDeviceInfo deviceInfo, CallbackState state)
	{
		// currentState leaves DEFAULT on the first report and never returns to it in this code, so
		// later results are dropped. For example, a TIMEOUT followed by a FAIL reports only the
		// timeout.
		if (getDeviceProcessListener() != null && currentState == CallbackState.DEFAULT)
		{
			currentState = state;
			if (isBind)
			{
				int stateValude = 0;
				// Bind flow codes: SUCCESS maps to 0, FAIL and user cancel to 4, TIMEOUT and
				// REGISTER_FAIL to 9, Bluetooth closed to 5, and anything else to -2.
				switch (state)
				{
					case SUCCESS:
						stateValude = 0;
						break;
					case FAIL:
					case FAILED_USER_CANCEL:
						stateValude = 4;
						break;
					case TIMEOUT:
					case REGISTER_FAIL:
						stateValude = 9;
						break;
					case FAILED_BLUETOOTH_CLOSE:
						stateValude = 5;
						break;
					default:
						stateValude = -2;
						break;
				}
				String message = "call back paired results >> " + PairedResultsCode.getValue(stateValude);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, state == CallbackState.SUCCESS));
				getDeviceProcessListener().onDevicePairedResult(deviceInfo, stateValude);
			}

			/** 设备取消绑定回调 */
			else
			{
				int stateValde = 0;
				// Unbind flow codes differ: FAIL maps to -1 and TIMEOUT to 8, while SUCCESS, user
				// cancel and Bluetooth closed keep 0, 4 and 5. REGISTER_FAIL falls to -2.
				switch (state)
				{
					case SUCCESS:
						stateValde = 0;
						break;
					case FAIL:
						stateValde = -1;
						break;
					case TIMEOUT:
						stateValde = 8;
						break;
					case FAILED_USER_CANCEL:
						stateValde = 4;
						break;
					case FAILED_BLUETOOTH_CLOSE:
						stateValde = 5;
						break;
					default:
						stateValde = -2;
						break;
				}
				String message = "call back unbind results >> " + UnbindResultsStatus.getValue(stateValde);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, state == CallbackState.SUCCESS));
				getDeviceProcessListener().onDeviceUnbindResult(deviceInfo, stateValde);
			}
		}
		// The worker is freed even when a report is suppressed, so a new connectDevice call can
		// start.
		mWorkingStatus = BusinessCentreStatus.FREE;
	}

	// Scans the base class's current message queue and returns true as soon as a WRITE_BIND_NOTICE
	// step is found.
	private boolean isBind()
	{
		for (ProtocolMessage protocolMessage : currentProtocolMessageQueue)
			if (protocolMessage.getOperatingDirective() == ProtocolWorkflow.WRITE_BIND_NOTICE)
				return true;
		return false;

	}

	/** 下发数据包 */
	@Override
	protected synchronized void addResponsePacketWithBytes(byte[] content, UUID serviceUuid, UUID characteristicUuid, int writeMode, PacketProfile packetProfile, ResponseType responseType)
	{
		FatScaleWorker.DataPackageA6 mResponseData = new FatScaleWorker.DataPackageA6(content, serviceUuid, characteristicUuid, writeMode, packetProfile, responseType);
		// Commands are serialised. For example, if two are added while one is unacknowledged, both
		// wait in the cache, and each success ACK releases the next one through handleDataPackage.
		if (!characteristicUuid.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID))
		{
			// A command is passed to the base write queue at once only if nothing is waiting for
			// an ACK. Either way it joins the cache.
			if (commandCacheQueue.size() == 0)
				super.addResponsePacketWithBytes(content, serviceUuid, characteristicUuid, writeMode, packetProfile, responseType);
			commandCacheQueue.add(mResponseData);
		}
		else
			super.addResponsePacketWithBytes(content, serviceUuid, characteristicUuid, writeMode, packetProfile, responseType);
	}

	private void handleDataPackage(FatScaleWorker.DataPackageA6 uploadPackage)
	{
		if (uploadPackage != null)
		{
			// Writes a cached package directly through the base class, which keeps it from being
			// cached a second time, and then starts the GATT queue.
			super.addResponsePacketWithBytes(uploadPackage.getContent(), uploadPackage.getService(), uploadPackage.getCharacteristic(), uploadPackage.getWriteMode(), uploadPackage.getCmdCode(), uploadPackage.getResponseType());
			handleNextBluetoothGattEvent();
		}
	}

	// DEFAULT means no result has been reported yet. callbackDevicePairedResults maps the other
	// values to numeric result codes.
	private enum CallbackState {
		DEFAULT, REGISTER_FAIL, SUCCESS, FAIL, TIMEOUT, FAILED_USER_CANCEL, FAILED_BLUETOOTH_CLOSE
	}

	// Builds the device id by XORing the hex verification code with the MAC address read as hex.
	// For example, code "000000000001" and MAC "00:00:00:00:00:03" give 1 ^ 3 = 2, so "2" is
	// passed to formatWithZero with width 12.
	private String getDeviceId(String param1, String param2)
	{
		param2 = param2.replace(":", "");
		long paramLong1 = Long.parseLong(param2, 16);
		long paramLong2 = Long.parseLong(param1, 16) ^ paramLong1;
		param1 = Long.toHexString(paramLong2);
		String deviceId = DataFormatUtils.formatWithZero(param1, 12);
		return deviceId;
	}

}
