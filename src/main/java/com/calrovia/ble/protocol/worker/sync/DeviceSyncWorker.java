/*
 * Drives one BLE device through a data-sync session. connectDevice starts a connection through the
 * base worker with a queue of protocol steps. The IBaseDeviceWorkerListener callbacks (service
 * discovery, characteristic enable/read/write, notifications, connection changes) each advance the
 * session: they ask getNextWorkingflow for the next step and run it in handleProtocolWorkingflow.
 * Some steps write a command and wait for the write callback, some wait until notification setup
 * and a random-number notification have both arrived, and some only record the step so that a
 * later event resumes it. Measurement notifications go through mWorkerHandler to
 * CommonProtocolParser, whose results reach the registered IDeviceBusinessListener. Unrequested
 * disconnects and connection timeouts schedule a reconnect five seconds later, which is refused
 * once reconnectCount reaches three.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

import java.util.Queue;
import java.util.UUID;

/**
 * 同步设备数据业务类
 *
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class DeviceSyncWorker extends BaseDeviceWorker {

	private static final String TAG = "DeviceSyncWorker";
	// Set in onServicesDiscover from the discovered services; it picks the blood-pressure,
	// kitchen/fat and A3_3 special cases in the workflow.
	private ProtocolType currentProtocolType;// current device protocol
	// The first discovered service; every command write targets this service, and the pairing logs
	// print part of it.
	private UUID currentServiceUuid;// current service uuid
	// Four bytes copied from a 0xa1 notification and later combined with the device password to
	// build the WRITE_XOR_RESULTS command; initParameters reallocates it for each connection.
	private byte[] randomNumber;
	// When non-zero during pairing, this value overwrites byte 2 of the user-info command;
	// initParameters resets it to 0.
	private int bindingDeviceUserNumber = 0;
	// Becomes true once the random number has arrived. Together with isSetNotifyDone, it gates
	// leaving the notify-setup step.
	private boolean isRandomNotify;
	// Set by startMeasuring and cleared by cancelStartMeasuring or by delivery of the start
	// result. It decides whether the A3_3 start command is written or skipped.
	private boolean isStartMeasuring;
	// Counts reconnect attempts since the last cancelDeviceConnected; postDeviceReconnectMessage
	// refuses further attempts at 3.
	private int reconnectCount;
	
	// Values are carried in Message.arg1, not Message.what, and parseHandlerMessage matches on
	// arg1.
	private static final int MSG_START_MEASURNG_RESULTS = 0x01;
	private static final int MSG_PARSE_DEVICE_DATA = 0x02;

	private OnStartMeasuringListener mStartMeasuringListener;
	private CommonProtocolParser mCommonDataParser;

	public DeviceSyncWorker(String macAddress,LsDeviceInfo info,Context context) {
		super(macAddress);
		// The base worker must be initialized with the address, device info and context before any
		// connect call, because later steps read mDeviceInfo and the GATT service from it.
		super.initialize(macAddress, info, context);
		reconnectCount=0;
		// Both queue fields start empty; the queue is supplied per connection through
		// connectDevice.
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
		this.isStartMeasuring = false;		
	}

	public DeviceConnectState getDeviceConnectState() {
		return mDeviceConnectState;
	}

	public void registerDeviceCentreCallback(IDeviceBusinessListener mDeviceProcessListener) {
		this.mDeviceProcessListener = mDeviceProcessListener;
	}

	// Only starts when the worker is FREE, the address passes
	// BluetoothAdapter.checkBluetoothAddress (colon-separated, upper-case hex) and a queue is
	// given. Otherwise it only logs a warning. initParameters must run first so the parser and
	// random-number buffer exist before callbacks arrive.
	public void connectDevice(String deviceAddress, Queue<ProtocolMessage> protocolMessageQueue, BusinessCentreStatus workingStatus) {
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String actionDetail = "failed to send connect device request,status error=" + mWorkingStatus;
			this.printLogMessage(this.getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), actionDetail, ActionEvent.Warning_Message, null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress) || protocolMessageQueue == null) {
			String actionDetail = "failed to send connect device request with address=" + deviceAddress;
			this.printLogMessage(this.getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), actionDetail, ActionEvent.Warning_Message, null, false));
			return;
		}
		this.initParameters();
		// mProtocolHandlerListener is registered here, so all GATT events of this connection are
		// routed to its callbacks.
		super.connectWithAddress(deviceAddress, protocolMessageQueue, mProtocolHandlerListener,workingStatus);
	}

	public void disconnect() {
		// Pending timeouts and reconnect runnables are removed first, so a scheduled reconnect
		// cannot reopen the link after the user asked to disconnect.
		super.clearAllHandlerRunnable();
		this.clearWorkerHandler();
		super.requestCancelConnection();
		// The REQUEST status makes cancelDeviceConnected skip disconnectGatt, because
		// requestCancelConnection has already asked for the disconnect; it still resets
		// reconnectCount.
		cancelDeviceConnected(DisconnectStatus.REQUEST);
	}
	
	public String getSourceMacAddress() {
		return this.mDeviceAddress;
	}
	
	public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue<ProtocolMessage> protocolMessageQueue, boolean autoConnect,BusinessCentreStatus workingStatus) {}

	// Replaces any earlier listener. If the session is already parked at the start-measure step
	// (blood-pressure flow), that step runs at once; otherwise the flag is read when the session
	// reaches the step.
	public void startMeasuring(OnStartMeasuringListener listener) {
		this.mStartMeasuringListener=null;
		this.isStartMeasuring = true;;
		this.mStartMeasuringListener = listener;
		if (this.currentWorkingflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
			this.handleProtocolWorkingflow(this.currentWorkingflow);
		}
	}

	// Reports false to the current listener but leaves it registered, so a later start result on
	// the handler can still reach it.
	public void cancelStartMeasuring() {
		this.isStartMeasuring = false;
		if (this.mStartMeasuringListener != null) {
			this.mStartMeasuringListener.onStartMeasuringResults(mDeviceAddress, false);
		}
	}
	
	public void onPushMessageNotify(BasePushMessage pushMessage) {
		
	}

	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}
	
	public int getDeviceConnectCount(){
		return this.reconnectCount;
	}
	
	// Runs once per connectDevice call, including reconnects. It gives each session a fresh parser
	// and clears the notify/random-number gating and the binding user number.
	private void initParameters() {
		this.isSetNotifyDone = false;
		this.isSetNotifyDone = false;
		this.randomNumber = new byte[4];
		this.bindingDeviceUserNumber = 0;
		this.isRandomNotify = false;
		this.mCommonDataParser = new CommonProtocolParser(this.mDeviceInfo, mPackageParseListener);
	}
	
	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus) {
		super.clearAllHandlerRunnable();
		this.reconnectCount=0;
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			disconnectGatt(disconnectStatus);
		}
	}

	// Requires at least five bytes: byte 0 is the 0xa1 marker and bytes 1–4 are the random number,
	// e.g. a1 11 22 33 44 gives 11 22 33 44.
	private void randomNumberProcess(byte[] responseData) {
		this.randomNumber[0] = responseData[1];
		this.randomNumber[1] = responseData[2];
		this.randomNumber[2] = responseData[3];
		this.randomNumber[3] = responseData[4];
		this.isRandomNotify = true;
		// The session can advance from here or from handleCharacterEnableDoneEvent, whichever of
		// the two events comes last. This branch covers the random number arriving after notify
		// setup has finished.
		if (BusinessCentreStatus.SYNCING == this.mWorkingStatus && this.currentWorkingflow == ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS
				&& this.isRandomNotify && this.isSetNotifyDone) {
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			this.handleProtocolWorkingflow(nextWorkflow);
		}
	}

	// Reports which stored user settings the device has accepted, using the pending items
	// PushCentre holds for this device.
	private void handleWriteUserInfoSuccessForCallback() {
		IDeviceBusinessListener processListener = this.getDeviceProcessListener();
		if (processListener == null) {
			return;
		}
		String deviceType = this.mDeviceInfo.getDeviceType();
		if (deviceType.equals("04")) {// 计步类设备
			PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(mDeviceInfo, BusinessCentreStatus.SYNCING);
			if (userInfo != null) {
				processListener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, userInfo.getDeviceId(), ProductUserInfoType.PEDOMETER_USER_INFO);
			}
		} else if (deviceType.equals("02") || deviceType.equals("01")) {// 体脂秤,厨房秤业务类
			WeightUserInfo info = PushCentre.getInstance().getWeightUserInfo(mDeviceInfo.getMacAddress());
			// For scales, the user-info result is reported in every step except the
			// vibration/voice write. The vibration/voice result is reported in every step except
			// the user-info write, and only when PushCentre still holds a vibration/voice setting.
			// For example, the WRITE_USER_INFO step reports only WEIGHT_USER_INFO.
			if (info != null && this.currentWorkingflow != ProtocolWorkflow.WRITE_VIBRATION_VOICE) {
				processListener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, info.getDeviceId(), ProductUserInfoType.WEIGHT_USER_INFO);
			}
			if (info != null && this.currentWorkingflow != ProtocolWorkflow.WRITE_USER_INFO
					&& PushCentre.getInstance().getVibrationVoice(mDeviceInfo.getMacAddress()) != null) {
				processListener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, info.getDeviceId(), ProductUserInfoType.VIBRATION_VOICE);
			}
		}
	}

	// Called after each successful characteristic write; the current step decides whether to run
	// the next step, only record it, or report results first.
	private void handleCallbackEventsForCommandWriteSuccess() {
		if (this.currentWorkingflow == ProtocolWorkflow.WRITE_XOR_RESULTS) {
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			// When binding of a user number follows, the step is only recorded and not run, so the
			// session waits for a later event. substring(4, 8) logs the 16-bit short form of the
			// service UUID, e.g. abcd from 0000abcd-….
			if (nextWorkflow == ProtocolWorkflow.WRITE_BIND_USER_NUMBER) {
				BleDebugLogger.printMessage(this,
						"Pro(A3)-Pair,service uuid-" + currentServiceUuid.toString().substring(4, 8), 3);
				this.currentWorkingflow = nextWorkflow;
			} else {
				BleDebugLogger.printMessage(this,
						"Pro(A2)-Pair,service uuid-" + currentServiceUuid.toString().substring(4, 8), 3);
				this.handleProtocolWorkingflow(nextWorkflow);
			}
		} else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_USER_INFO) {
			this.handleWriteUserInfoSuccessForCallback();
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			this.handleProtocolWorkingflow(nextWorkflow);
		} else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_VIBRATION_VOICE) {
			this.handleWriteUserInfoSuccessForCallback();
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			this.handleProtocolWorkingflow(nextWorkflow);
		} else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_ALARM_CLOCK) {
			PedometerAlarmClock alarmClock = PushCentre.getInstance().getPedometerAlarmClock(this.mDeviceInfo, BusinessCentreStatus.SYNCING);
			IDeviceBusinessListener processListener = this.getDeviceProcessListener();
			if (processListener != null && alarmClock != null) {
				processListener.onDeviceUserInfoUpdateResult(this.mDeviceInfo, alarmClock.getDeviceId(), ProductUserInfoType.PEDOMETER_ALARM_CLOCK);
			}
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			this.handleProtocolWorkingflow(nextWorkflow);
		} else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_UTC_TIME) {
			// Blood-pressure devices park on the step after the UTC time write instead of running
			// it, which lets startMeasuring trigger the start-measure step later.
			if (this.mDeviceInfo.getProtocolType().equals(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString())) {// 血压计
				this.currentWorkingflow = this.getNextWorkingflow();
			} else {
				this.handleProtocolWorkingflow(this.getNextWorkingflow());
			}
		} else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
			// The start result is delivered through mWorkerHandler, so the listener is called from
			// parseHandlerMessage rather than from inside this write callback.
			Message message = this.mWorkerHandler.obtainMessage();
			message.arg1 = MSG_START_MEASURNG_RESULTS;
			message.obj = true;
			this.mWorkerHandler.sendMessage(message);
			this.handleProtocolWorkingflow(this.getNextWorkingflow());
		} else if (this.currentWorkingflow == ProtocolWorkflow.WRITE_DISCONNECT) {
			// After the disconnect command, the next step is recorded but not run; the device is
			// expected to drop the link.
			this.currentWorkingflow = this.getNextWorkingflow();
		} else {
			this.handleProtocolWorkingflow(this.getNextWorkingflow());
		}
	}

	@SuppressLint("InlinedApi")
	private synchronized void writeCommandToDevice(byte[] commandData) {
		addResponsePacketWithBytes(commandData, currentServiceUuid,
				IDeviceServiceProfiles.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID, 2,
				PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		this.handleNextBluetoothGattEvent();
	}

	// Called once the notifications have been enabled (isSetNotifyDone is already true).
	private void handleCharacterEnableDoneEvent(CharacteristicStatus characteristicStatus) {
		// For the blood-pressure protocol, the session parks on the start-measure step and waits
		// for startMeasuring.
		if (currentProtocolType == ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL) {
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			if (nextWorkflow == ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
				BleDebugLogger.printMessage(this,
						"waiting for start to measuring,service uuid-" + CommonlyUtils.getLogogram(currentServiceUuid),
						3);
				currentWorkingflow = nextWorkflow;
				return;
			}
		}

		// Kitchen and generic-fat protocols only record the next step here; they do not wait for a
		// random number.
		if (currentProtocolType == ProtocolType.KITCHEN_PROTOCOL || currentProtocolType == ProtocolType.GENERIC_FAT) {
			this.currentWorkingflow = this.getNextWorkingflow();
		} else {
			if (mWorkingStatus == BusinessCentreStatus.SYNCING
					&& this.isRandomNotify && this.isSetNotifyDone) {
				// Clearing the flag before advancing stops randomNumberProcess from advancing the
				// same step a second time.
				this.isSetNotifyDone = false;
				ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
				this.handleProtocolWorkingflow(nextWorkflow);
			}
		}
	}
	
	/**
	 * 处理下一步工作流程
	 * 
	 * @param stateRemark
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow stateRemark) {
		switch (stateRemark) {
		case SET_NOTIFY_FOR_CHARACTERISTICS:
			this.isSetNotifyDone = false;
			super.enableCharacteristic(null, super.mDeviceGattService.getEnableCharacteristics(),true);
			break;
		case OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE:
			this.isSetNotifyDone = false;
			super.enableCharacteristic(null, super.mDeviceGattService.getEnableCharacteristics(),true);
			break;
		case READ_DEVICE_INFO:
			// If the device-info characteristic cannot be read, the read is skipped and the next
			// step runs at once; otherwise the READ_DONE status callback continues the session.
			boolean isDeviceInfoReadable = this.isDeviceInfoReadable();
			if (isDeviceInfoReadable) {
				super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
			} else {
				ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
				this.handleProtocolWorkingflow(nextWorkflow);
			}
			break;
		case RECEIVE_RANDOM_NUMBER:
			ProtocolWorkflow nextWorkflow = this.getNextWorkingflow();
			this.handleProtocolWorkingflow(nextWorkflow);
			break;
		case WRITE_XOR_RESULTS:
			// Needs both the stored password and the random number; without either, the connection
			// is dropped with CANCEL.
			if (this.mDeviceInfo.getPassword() == null || this.randomNumber == null) {
				this.cancelDeviceConnected(DisconnectStatus.CANCEL);
			} else {
				byte[] xorCommandData = ProtocolCommand.getXorResultsCommand(mDeviceInfo.getPassword(), this.randomNumber);
				writeCommandToDevice(xorCommandData);
			}
			break;
		case WRITE_UTC_TIME:
			// This case and the other command cases below send the bytes already prepared in the
			// current protocol message unchanged.
			byte[] weitLossCommandData=currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(weitLossCommandData);
			break;
		case WRITE_START_MEASURE_COMMAND_TO_DEVICE:
			// Only A3_3 devices receive a start command, and only when startMeasuring has been
			// requested; every other case skips straight to the next step.
			if (ProtocolType.A3_3 == this.currentProtocolType) {// A3
				if (this.isStartMeasuring) {
					byte[] token = new byte[] { (byte) 0x58 };// 0x58
					this.writeCommandToDevice(token);
				} else {
					this.handleProtocolWorkingflow(this.getNextWorkingflow());
				}
			} else {
				this.handleProtocolWorkingflow(this.getNextWorkingflow());
			}
			break;
		case WRITE_USER_INFO:
			byte[] userInfoCommand = currentProtocolMessage.getCommandData();
			// During pairing, byte 2 of a command longer than three bytes is set to the binding
			// user number. For example, number 3 turns 00 00 01 … into 00 00 03 …; the cast keeps
			// only the low 8 bits.
			if (BusinessCentreStatus.PAIRING == mWorkingStatus) {
				if (userInfoCommand != null && userInfoCommand.length > 3) {
					if (this.bindingDeviceUserNumber != 0) {
						userInfoCommand[2] = (byte) this.bindingDeviceUserNumber;
					}
				}
			}
			this.writeCommandToDevice(userInfoCommand);
			break;
		case WRITE_ALARM_CLOCK:
			byte[] writeAlarmClockCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writeAlarmClockCommand);
			break;
		case WRITE_VIBRATION_VOICE:
			byte[] messageValueCommand =currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(messageValueCommand);
			break;
		case WRITE_USER_MESSAGE_TO_PEDOMETER:
			byte[] writeUserMessageCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writeUserMessageCommand);
			break;
		case WRITE_CURRENT_STATE_TO_PEDOMETER:
			byte[] writeCurrentDeviceStateCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writeCurrentDeviceStateCommand);
			break;
		case WRITE_TARGET_STATE_TO_PEDOMETER:
			byte[] writeDeviceTargetCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writeDeviceTargetCommand);
			break;
		case WRITE_UNIT_CONVERSION_TO_PEDOMETER:
			byte[] writeUnitConversionCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writeUnitConversionCommand);
			break;
		case WRITE_PEDOMETER_USER_INFO_DONE:
			// No command is written for this step; results are reported and the session moves
			// straight on.
			this.handleWriteUserInfoSuccessForCallback();
			this.handleProtocolWorkingflow(this.getNextWorkingflow());
			break;
		case WRITE_DISCONNECT:
			byte[] writeCloseConnectionCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writeCloseConnectionCommand);
			break;
		case WAITING_TO_RECEIVE_DATA:
			// This step writes nothing. The session now waits for measurement notifications, which
			// arrive in onCharacteristicChange.
			BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
			break;
		case WRITE_CURRENT_STATE_FOR_PEDOMETER_A2:
			byte[] writePedometerInfoCommand = currentProtocolMessage.getCommandData();
			this.writeCommandToDevice(writePedometerInfoCommand);
			break;
		case WRITE_BROADCAST_ID_ON_SYNC:
			byte[] broadcastCommand = null;
			// A command is built only when the device info holds a non-empty broadcast ID.
			if (this.mDeviceInfo.getBroadcastID() != null && this.mDeviceInfo.getBroadcastID().length() > 0) {
				broadcastCommand = ProtocolCommand.getCustomBroadcastIDCommand(this.mDeviceInfo.getBroadcastID());
			}
			this.writeCommandToDevice(broadcastCommand);
			break;
		case PROCESSING_UPLOADED_RESULTS:// 处理数据同步结果
			BleDebugLogger.printMessage(this, "Done,data upload finish...", 1);
			// The session ends by returning both the step and the worker status to FREE without
			// disconnecting. A later disconnect in this state is treated as the end of the sync,
			// not as a failure.
			this.currentWorkingflow = ProtocolWorkflow.FREE;
			this.mWorkingStatus = BusinessCentreStatus.FREE;
			break;
		default:
			// Any step without a case here ends the connection with CANCEL.
			this.cancelDeviceConnected(DisconnectStatus.CANCEL);
			break;
		}
	}
 
	/**
	 * update device connect state
	 * 
	 * @param deviceConnectState
	 */
	private void updateDeviceConnectState(DeviceConnectState deviceConnectState) {
		this.setDeviceConnectState(deviceConnectState);// save current state
		// Failures and disconnects during connecting or notify setup of a sync are not reported to
		// the listener.
		if (DeviceConnectState.CONNECTED_FAILED == deviceConnectState || DeviceConnectState.DISCONNECTED == deviceConnectState) {
			if (BusinessCentreStatus.SYNCING == mWorkingStatus && (
					this.currentWorkingflow == ProtocolWorkflow.SET_NOTIFY_FOR_CHARACTERISTICS || this.currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE)) {
				return;
			}
		}
		if (DeviceConnectState.CONNECTED_SUCCESS == deviceConnectState
				|| DeviceConnectState.DISCONNECTED == deviceConnectState
				|| DeviceConnectState.CONNECTED_FAILED == deviceConnectState) {
			if (this.getDeviceProcessListener() != null) {
				// The broadcast ID in the device info takes precedence over the base worker's
				// value when it is non-empty.
				String broadcastId = this.getDeviceBroadcastId();
				if (mDeviceInfo != null && !TextUtils.isEmpty(this.mDeviceInfo.getBroadcastID())) {
					broadcastId = this.mDeviceInfo.getBroadcastID();
				}
				this.getDeviceProcessListener().onDeviceConnectStateChange(broadcastId, deviceConnectState, this);
			}
		}
	}
	
	// Receives every GATT event of the connection started in connectDevice and turns it into
	// workflow steps.
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

		public void onConnectionRequestNotify(String bluetoothAddress) {
			initConnectionTimeout();
		}

		public void onConnectionStateChange(String bluetoothAddress, DeviceConnectState deviceConnectState) {
			updateDeviceConnectState(deviceConnectState);
			if (DeviceConnectState.DISCONNECTED == deviceConnectState) {
				// A disconnect that this worker requested is only cleaned up. An unrequested one
				// is handled further only while the worker's handler thread exists.
				if (DeviceSyncWorker.this.isProactiveDisconnect()) {
					cancelDeviceConnected(DisconnectStatus.REQUEST);
					clearWorkerHandler();
				} else if (mWorkerHandlerThread != null) {
					BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(),null);
					cancelReconnectTask();
					// If an A3_3 device drops while waiting to start measuring, the start listener
					// still receives a true result through the handler.
					if (ProtocolType.A3_3 == DeviceSyncWorker.this.currentProtocolType) {// （异常断开）正在开始测量
						if (ProtocolWorkflow.WRITE_START_MEASURE_COMMAND_TO_DEVICE == DeviceSyncWorker.this.currentWorkingflow) {
							Message message = DeviceSyncWorker.this.mWorkerHandler.obtainMessage();
							message.arg1 = MSG_START_MEASURNG_RESULTS;
							message.obj = true;
							DeviceSyncWorker.this.mWorkerHandler.sendMessage(message);
						}
					}
					// A drop after the upload has finished is not retried; instead the business
					// listener is told the reconnect was cancelled.
					if (ProtocolWorkflow.PROCESSING_UPLOADED_RESULTS == currentWorkingflow) {
						cancelDeviceConnected(DisconnectStatus.REQUEST);
						clearWorkerHandler();
						getDeviceProcessListener().onCancelReconnectReauest(mDeviceInfo, DeviceSyncWorker.this);
						return;
					}
					// Setting the status to FREE is required, because connectDevice refuses to
					// start in any other status when reconnectRunnable runs five seconds later.
					mWorkingStatus = BusinessCentreStatus.FREE;
					mWorkerHandler.postDelayed(reconnectRunnable, 5000L);
				}
			}
		}

		public void onServicesDiscover(LSDeviceGattService gattService) {
			// The protocol type is derived from the full list of discovered services, and the
			// session starts only when that type is recognized; an unknown type disconnects with
			// CANCEL.
			DeviceSyncWorker.this.currentServiceUuid = gattService.getGattServices().get(0);
			DeviceSyncWorker.this.currentProtocolType = DeviceProtocol.getInstance().getDeviceProtocol(gattService.getGattServices());
			if (currentProtocolType != null) {
				DeviceSyncWorker.this.mDeviceInfo.setProtocolType(DeviceSyncWorker.this.currentProtocolType.toString());
				DeviceSyncWorker.this.updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
				BleDebugLogger.printMessage(this, "current discovered service-" + DeviceSyncWorker.this.currentServiceUuid + " ;protocol type-" + DeviceSyncWorker.this.currentProtocolType, 3);
				DeviceSyncWorker.this.handleProtocolWorkingflow(getNextWorkingflow());
			} else {
				BleDebugLogger.printMessage(this, "Error,failed to get device protocol..." + gattService.getGattServices().toString(), 1);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}
		}

		// Every successful write, whatever characteristic it targeted, advances the session
		// through the current step.
		public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] value, ResponseType writeCommandResultType) {
			DeviceSyncWorker.this.handleCallbackEventsForCommandWriteSuccess();
		}

		public void onCharacteristicStatusChange(CharacteristicStatus characteristicStatus, boolean isDisable, UUID serviceUuid, UUID characteristicUuid) {
			if (CharacteristicStatus.READ_DONE == characteristicStatus) {
				// Device information is forwarded only during syncing, but the session advances
				// after a read in any status.
				if (BusinessCentreStatus.SYNCING == DeviceSyncWorker.this.mWorkingStatus) {
					if (DeviceSyncWorker.this.getDeviceProcessListener() != null) {
						DeviceSyncWorker.this.getDeviceProcessListener().onDeviceInformationNotify(mDeviceInfo);
					}
				}
				ProtocolWorkflow nextWorkflow = DeviceSyncWorker.this.getNextWorkingflow();
				DeviceSyncWorker.this.handleProtocolWorkingflow(nextWorkflow);
			} else if (CharacteristicStatus.ENABLE_DONE == characteristicStatus) {
				// The flag is set before the handler runs, so handleCharacterEnableDoneEvent sees
				// notify setup as done.
				DeviceSyncWorker.this.isSetNotifyDone = true;
				DeviceSyncWorker.this.handleCharacterEnableDoneEvent(characteristicStatus);
			}
		}

		public void onCharacteristicRead(UUID serviceUUid, UUID characteristicUUid, byte[] value) {
			DeviceSyncWorker.this.parseCharacteristicReadResults(serviceUUid, characteristicUUid, value);
			// After a read is parsed, the next queued GATT operation is dispatched.
			DeviceSyncWorker.this.handleNextBluetoothGattEvent();
		}

		public void onCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, byte[] responseData) {
			// The first byte is compared as a signed Java byte, which is why the hex markers
			// appear as negative literals.
			if (responseData[0] == -95) {// 0xa1
				BleDebugLogger.printMessage(this, "receive push data(0xa1) random\u2014" + DataFormatUtils.byte2hex(responseData), 3);
				DeviceSyncWorker.this.randomNumberProcess(responseData);
			} else if (responseData[0] == -64) {// 0xc0
				BleDebugLogger.printMessage(this, "receive push data(0xc0) user info\u2014" + DataFormatUtils.byte2hex(responseData), 3);
				WeightUserInfo weightUserInfo = DataTranslateUtil.parseWeightUserInfo(responseData);
				if (DeviceSyncWorker.this.getDeviceProcessListener() != null) {
					DeviceSyncWorker.this.getDeviceProcessListener().onDeviceUserInfoNotify(mDeviceInfo, weightUserInfo, PacketProfile.A3_PRODUCT_USER_INFO);
				}
			} else {
				BleDebugLogger.printMessage(this, "measurement data is being uploaded.", 3);
				// Measurement packets are wrapped with their characteristic UUID and posted to
				// mWorkerHandler, so parsing runs in parseHandlerMessage outside the GATT
				// callback.
				HandlerMessage handlerMessage = new HandlerMessage();
				handlerMessage.setCharacteristicName(characteristicUuid);
				handlerMessage.setData(responseData);
				Message message = DeviceSyncWorker.this.mWorkerHandler.obtainMessage();
				message.arg1 = MSG_PARSE_DEVICE_DATA;
				message.obj = handlerMessage;
				DeviceSyncWorker.this.mWorkerHandler.sendMessage(message);
			}
		}
	};
	
	// Receives each record CommonProtocolParser decodes and forwards it unchanged as measurement
	// data.
	private final OnDataPackageParseListener mPackageParseListener = new OnDataPackageParseListener() {

		public void onDeviceDataParseResult(String deviceAddress, Object deviceData) {
			if (DeviceSyncWorker.this.getDeviceProcessListener() != null) {
				DeviceSyncWorker.this.getDeviceProcessListener().onDeviceMeasureDataNotify(mDeviceInfo, deviceData);
			}
		}
	};

	@Override
	protected void parseHandlerMessage(Message message) {
		if (message == null || message.obj == null) {
			return;
		}
		if (MSG_START_MEASURNG_RESULTS == message.arg1) {
			boolean result = (Boolean) message.obj;
			if (this.mStartMeasuringListener != null) {
				// After the result is delivered, the listener is cleared, so each startMeasuring
				// call receives at most one result from here.
				this.isStartMeasuring = false;
				this.mStartMeasuringListener.onStartMeasuringResults(mDeviceAddress, result);
				this.mStartMeasuringListener = null;
			}
		} else if (MSG_PARSE_DEVICE_DATA == message.arg1) {
			HandlerMessage handlerMessage = (HandlerMessage) message.obj;
			byte[] responseData = (byte[]) handlerMessage.getData();
			UUID characteristicUUID = handlerMessage.getCharacteristicName();
			// The parser comes from initParameters, so it belongs to the connection that produced
			// this packet.
			this.mCommonDataParser.parseDeviceData(responseData, characteristicUUID);
		}
	}
	
	@Override
	protected void postDeviceReconnectMessage() {
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
			return;
		}
		// With counts 0, 1 and 2 a reconnect is made (the count becomes 1, 2 and 3); at 3 the
		// worker disconnects and tells the listener that reconnecting was cancelled.
		if (this.reconnectCount >=3 ) { //connect device error
			String deviceAction = "no permission to reconnect=" + mDeviceAddress + "; count=" + this.reconnectCount ;
			this.printLogMessage(this.getGeneralLogInfo(mDeviceAddress,deviceAction, ActionEvent.Reconnect_Message, null,true));
			this.cancelDeviceConnected(DisconnectStatus.REQUEST);
			this.clearWorkerHandler();
			this.getDeviceProcessListener().onCancelReconnectReauest(mDeviceInfo,this);
		} else {  //reconnect device
			this.initConnectionTimeout();
			// The status is reset to FREE so that the connectDevice call below passes its status
			// check.
			this.mWorkingStatus=BusinessCentreStatus.FREE;
			this.reconnectCount=this.reconnectCount+1;
			String deviceAction = "reconnect device with count=" + this.reconnectCount;
			this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, deviceAction, ActionEvent.Reconnect_Message, null,true));
			// Each reconnect builds a new data-sync protocol queue from the device info instead of
			// reusing the old one.
			Queue<ProtocolMessage> protocolMessageQueue =  ProtocolStackClassifier.getDataSyncProtocolStack(this.mDeviceInfo);
			this.connectDevice(mDeviceAddress, protocolMessageQueue,BusinessCentreStatus.SYNCING);
		}
	}

	@Override
	protected void postConnectionTimeoutMessage() {
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			String actionDetail = "unhandle connection request,bluetooth status error..";
			this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, actionDetail, ActionEvent.Reconnect_Message, null, false));
			return;
		}
		if (DeviceConnectState.CONNECTED_SUCCESS == this.mDeviceConnectState) {
			String actionDetail = "no permission to cancel device connection,state=" + mDeviceConnectState;
			this.printLogMessage(this.getAdvancedLogInfo(mDeviceAddress, actionDetail, ActionEvent.Warning_Message, null, true));
		} else {
			this.cancelReconnectTask();
			// The blocking disconnect finishes before the status goes back to FREE and the
			// reconnect is scheduled.
			super.disconnectGattWithBlocking();
			this.mWorkingStatus=BusinessCentreStatus.FREE;
			this.mWorkerHandler.postDelayed(reconnectRunnable, 5000L);
		}
	}

	// Timeouts for enabling, disabling and reading characteristics take no action in this worker.
	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage) {
	}
}
