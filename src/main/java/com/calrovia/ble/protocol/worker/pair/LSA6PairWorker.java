/*
 * Drives the pairing of one device over Bluetooth LE through a fixed series of steps: read device
 * information, turn notifications on three characteristics off and back on, exchange login data,
 * verify the device, write the time, then disconnect. mProtocolHandlerListener receives the GATT
 * callbacks from the base worker and moves the flow on by calling handleProtocolWorkingflow with
 * getNextWorkingflow. Notifications go to three protocol parsers, and their listeners send acks or
 * move the flow on. connectDevice must run first because it creates those parsers. The shared
 * fields mWorkingStatus, reconnectCount, deviceId, mRand and currenPairedStatus decide whether the
 * connection is retried and how the single pairing result is reported.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PairedResultsCode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protobuf.bean.LSHLogin;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.LSA6Command;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.LSGetProtocolParser;
import com.calrovia.ble.protocol.parser.LSPostProtocolParser;
import com.calrovia.ble.protocol.parser.LSPushProtocolParser;
import com.calrovia.ble.protocol.parser.OnLsGetParseListener;
import com.calrovia.ble.protocol.parser.OnLsPostParseListener;
import com.calrovia.ble.protocol.parser.OnLsPushParseListener;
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
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.ble.tools.RC4;
import com.calrovia.ble.tools.lsa6.TimeZoneUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * 功能: 设备配对
 */
@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class LSA6PairWorker extends BaseDeviceWorker{
	private static final String TAG = "LSA6PairWorker";
	// initReconnectProcess retries only while reconnectCount is below this value. Counts 0 and 1
	// each schedule one more attempt, and at 2 the worker gives up.
	private static final int MAX_ENABLE_CONNECT_COUNT = 2;
	// Shared generator for the six-digit code that setDeviceVerify builds.
	private static final SecureRandom RANDOM = new SecureRandom();
	
    // A value of -2 means no pairing result has been delivered yet. callbackDevicePairedResults
    // forwards a result only while the field holds -2 and then stores the code, so any later
    // result is logged but not delivered.
    private int currenPairedStatus =-2;
	
	// The three parsers are null until connectDevice creates them. onCharacteristicChange uses
	// them without a null check.
	private LSGetProtocolParser mDataGetHander;
	private LSPostProtocolParser mDataPostHander;
	private LSPushProtocolParser mDataPushHander;
	
	
	// Replaced with a fresh code in setDeviceVerify. deviceVerify compares the user's input
	// against this value.
	private int mRand = 123456;
	// Stays null until the device-information read sets it. While it is null, READ_DEVICE_ID reads
	// the characteristics. It is also the RC4 key and the hex prefix in the login check.
	private String deviceId;
	
	// Clears the reconnect count and the protocol message fields. connectDevice supplies the queue
	// later.
	public LSA6PairWorker(String address, LsDeviceInfo deviceInfo,Context context) {
		super(address);
		super.initialize(address, deviceInfo, context);
		this.reconnectCount = 0;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
	}
	
	
	

	@Override
	protected void postDeviceReconnectMessage() {
		// With Bluetooth off, the retry is abandoned and -1 is reported as the pairing result.
		if (false == SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			String logInfo = getSupperLogInfo(
					mDeviceAddress,
					"failed to reconnect device,bluetooth status error..",
					ActionEvent.Reconnect_Message, null, false);
			printLogMessage(logInfo);
			callbackDevicePairedResults(mDeviceInfo,-1);
			return;
		}

		// connectDevice returns early unless the status is FREE, so the status must be reset
		// before the call below.
		this.mWorkingStatus = BusinessCentreStatus.FREE;

		reconnectCount = reconnectCount + 1;

		String logInfo = "reconnect device with count=" + reconnectCount;
		printLogMessage(getSupperLogInfo(mDeviceAddress, logInfo,
				ActionEvent.Reconnect_Message, null, true));

		// Each attempt asks ProtocolStackClassifier for the pairing stack of the same device info
		// and reconnects with PAIRING status.
		Queue<ProtocolMessage> messageQueue = ProtocolStackClassifier
				.getDevicePairingProtocolStack(mDeviceInfo);

		connectDevice(mDeviceAddress, messageQueue,
				BusinessCentreStatus.PAIRING);
	}
	
	
	@Override
	public void connectDevice(String deviceMac, Queue<ProtocolMessage> messageQueue, BusinessCentreStatus workStatus) {
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String logInfo = "failed to send connect device request,status error="
					+ mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(),
					logInfo, ActionEvent.Warning_Message, null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(deviceMac)
				|| messageQueue == null) {
			String errorInfo = "failed to send connect device request with address="
					+ deviceMac;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(),
					errorInfo, ActionEvent.Warning_Message, null, false));
			return;
		}
		
		// New parsers are built on each connect, so parsing state from an earlier attempt is not
		// carried over.
		mDataGetHander = new LSGetProtocolParser(LSA6PairWorker.this, deviceMac, onGetPraseListener);
		mDataPostHander = new LSPostProtocolParser(LSA6PairWorker.this, deviceMac, onPostPraseListener);
		mDataPushHander = new LSPushProtocolParser(LSA6PairWorker.this, deviceMac, onPushPraseListener);
		
		// Passing mProtocolHandlerListener makes every GATT callback for this connection arrive in
		// the listener below.
		super.connectWithAddress(deviceMac, messageQueue,mProtocolHandlerListener, workStatus);
	}

	
	@Override
	protected void parseHandlerMessage(Message msg) {
		
	}
	
	
	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> protocolStack, boolean autoConnect,
			BusinessCentreStatus status) {
		
	}



	@Override
	protected void postConnectionTimeoutMessage() {
		
	}



	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
		
	}



	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
		
	}



	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage) {
		
	}



	// Writes each packet from getBlobList to the POST write characteristic in list order. An empty
	// list writes nothing.
	private void post(LSA6Command.Blob msg){
		ArrayList<byte[]> list =  msg.getBlobList();
		if (list.size()>0) {
			for (byte[] b : list) {
				writeCommandToDevice(b, IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.LSDEVICE_POST_WRITE_DATA_UUID);
				
			}	
		}
	}
	
	// Writes one packet unchanged to the PUSH write characteristic. It is used for acks on the
	// push channel.
	private void push(byte[] b){
		writeCommandToDevice(b, IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.LSDEVICE_PUSH_WRITE_DATA_UUID, ResponseType.UNKNOWN);
	}
	
	
	
	/**
	 * reconnect the device after an abnormal disconnect
	 */
	private void initReconnectProcess() {
		// Example: after the first abnormal disconnect the count is 0, so a retry is scheduled and
		// postDeviceReconnectMessage raises the count to 1. The next failure retries at count 1. A
		// third failure finds 2 and gives up.
		if (reconnectCount < MAX_ENABLE_CONNECT_COUNT) {			
			String logInfo = "reconnect device with count=" + reconnectCount;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, logInfo,
					ActionEvent.Warning_Message, null, true));
			// The one-second delay runs through the handler, so cancelDevicePairTimesout can still
			// remove a retry that has not started.
			mWorkerHandler.postDelayed(reconnectRunnable, 1000);
		} else {
			String errorMsg = "failed to reconnect device with count="+ reconnectCount;
			printLogMessage(getPrintLogInfo(errorMsg, 1));
			// This cancel runs while the status may still be PAIRING, so -1 is reported before the
			// status is forced to FREE.
			cancelDeviceConnected(DisconnectStatus.CANCEL, -1);
			mWorkingStatus = BusinessCentreStatus.FREE;
			
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceConnectStateChange(
						getDeviceBroadcastId(),DeviceConnectState.DISCONNECTED, this);
			}
		}
	}
	

	
	/**
	 * 有序执行协议流程
	 * 
	 * @param workflow
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow workflow) {
		// Runs one step. Steps with nothing to wait for call themselves again with the next step.
		// Other steps wait for a callback to move on: a read completing, notifications being
		// enabled, a blob success, a push login result, or the user's confirmation.
		switch (workflow) {
		case READ_DEVICE_ID:
			// The read only happens when device info is readable and no deviceId is cached. Its
			// completion arrives as READ_DONE in onCharacteristicStatusChange. The other two
			// branches skip straight to the next step.
			if (isDeviceInfoReadable() && deviceId == null) {			
				List<String> cmdList = new ArrayList<String>();
				cmdList.add("2A23");
				cmdList.add("2A26");
				readCharacteristic(cmdList);
			}else if (deviceId != null) {
				String logInfo = "R<<cache deviceId=" + deviceId;
				printLogMessage(getGeneralLogInfo(mDeviceAddress, logInfo,
						ActionEvent.Warning_Message, null, false));
				handleProtocolWorkingflow(getNextWorkingflow());
			}else{
				handleProtocolWorkingflow(getNextWorkingflow());			
			}
			break;
			
		case SET_INDICATE_FOR_CHARACTERISTICS:

				// Disabling comes first and DISABLE_DONE enables the same three characteristics
				// again, so notifications are reset even if they were already on. ENABLE_DONE sets
				// the flag back to true.
				this.isSetNotifyDone = false;
				
				List<String> uuids = new ArrayList<String>();
				uuids.add("A620");
				uuids.add("A621");
				uuids.add("A622");
				super.disableCharacteristic(uuids,mDeviceGattService.getEnableCharacteristics(), true);

			break;
			
		case EXCHNAGE_PASSWD:
				get(LSA6Command.getStartACKArray(new byte[]{0x01}, (byte)0x01, (byte)0x00));
			break;
			
		case VERIFY_DEVICE:
				// Sends a validity message with result 0 and a new code, then asks the listener
				// for CMD_VERIFY_DEVICE. The flow only resumes through deviceVerify and
				// setPairingConfirm.
				setDeviceVerify(mDeviceAddress, true);
				getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), OperationCommand.CMD_VERIFY_DEVICE);
			break;
			
		case WRITE_UTC_TIME:
				// WRITE_UTC_TIME sends the current time-zone time as a blob with command 0x05.
				// onBlobResponseSuccess moves on when it sees that command.
				post(LSA6Command.createBlob(TimeZoneUtils.getCurrentTimezoneTime().toByteArray(), (byte)0x05));
			break;
			
		case WRITE_DISCONNECT:
				// Code 0 reports success while the status is PAIRING. The disconnect that follows
				// also maps WRITE_DISCONNECT to 0, but currenPairedStatus keeps that result from
				// being delivered a second time.
				this.cancelDeviceConnected(DisconnectStatus.CANCEL,0);
			break;
			
			
		default:
			break;
		}
	}
	
	
	
	// Removes the colons, parses the MAC and cmd as hex longs, XORs them and widens the hex result
	// to 12 characters with formatWithZero. Example: "00:00:00:00:00:0F" with "01" gives 0x0F ^
	// 0x01 = 0x0E, which Long.toHexString writes as "e" before widening. Input that is not hex
	// throws NumberFormatException.
	private String getDeviceId(String cmd,String mac ){
		long macLong = 0;
		String macAll = mac.replace(":", "");
		macLong = Long.parseLong(macAll, 16);
		long cmdLong = 0;
		cmdLong = Long.parseLong(cmd, 16);
	    long temp = macLong^cmdLong;  
		return DataFormatUtils.formatWithZero(Long.toHexString(temp),12);
	}
	
	
	
	
	@SuppressLint("InlinedApi")
	private void get(byte[] value){
		writeCommandToDevice(value, IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.LSDEVICE_REQUEST_WRITE_DATA_UUID, ResponseType.UNKNOWN);
	}
	
	
	
	/**
	 * 将命令写入到手机蓝牙模块,应用层发送到底层蓝牙模块时调用
	 * 
	 * @param array
	 */
	@SuppressLint("InlinedApi")
	private void writeCommandToDevice(byte[] array, final UUID serviceUuid, final  UUID characteristicUuid) {
		writeCommandToDevice(array, serviceUuid, characteristicUuid, ResponseType.UNKNOWN);
	}
	
	/**
	 * 将命令写入到手机蓝牙模块,应用层发送到底层蓝牙模块时调用
	 * 
	 * @param msgData
	 */
	synchronized protected void writeCommandToDevice(byte[] msgData,final UUID serviceUUID, final  UUID characteristicUUID,ResponseType type) {
		// 以二进制形式将命令保存到内存
		super.addResponsePacketWithBytes(msgData,serviceUUID, characteristicUUID,2,PacketProfile.UNKNOWN,type);
		//处理蓝牙事件
		 handleNextBluetoothGattEvent();
	}
	
	
	// Every state is stored, but the listener only hears about CONNECTED_SUCCESS, DISCONNECTED and
	// CONNECTED_FAILED.
	private void updateDeviceConnectState(DeviceConnectState deviceConnectState) {
		setDeviceConnectState(deviceConnectState);
		if (DeviceConnectState.CONNECTED_SUCCESS == deviceConnectState || DeviceConnectState.DISCONNECTED == deviceConnectState|| DeviceConnectState.CONNECTED_FAILED == deviceConnectState) {
			System.err.println("callback device connect state >>"+ deviceConnectState);
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceConnectStateChange(
						getDeviceBroadcastId(), deviceConnectState, this);
			}
		}
	}
	
	
	
	private  IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

		// 蓝牙连接成功，蓝牙服务已找到
		@Override
		public void onServicesDiscover(LSDeviceGattService gattService) {

			// Reports the connected state first, then starts the first step of the pairing flow.
			updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			
			// 处理设备配对
			handleProtocolWorkingflow(getNextWorkingflow());
		}

		// 蓝牙正在连接设备,发现BluetoothAdapter正在协商连接
		// 可通过此方法进行配对超时判断
		@Override
		public void onConnectionRequestNotify(String deviceMac) {
			// The 70-second pair timeout is restarted only on the first attempt, when
			// reconnectCount is 0. Retries keep the original deadline. It is cleared when the push
			// login succeeds or the connection is cancelled.
			if (null == mWorkerHandler)
				return;
			// 当连接次数为0时，重置超时Runnable
			if (0 == reconnectCount) {
				mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
				mWorkerHandler.postDelayed(devicePairTimesoutRunnable,
						70000L);
			}
		}

		/* 蓝牙指令写入成功响应 */
		@Override
		public void onCharacteristicWrite(UUID serviceUuid,UUID characteristicUUID, byte[] value, ResponseType responseType) {
			
			PLogUtil.e("onCharacteristicWrite:" + characteristicUUID + "msgData = "+ HexUtil.encodeHexStr(value));
			// 处理后续剩余指令
			handleNextBluetoothGattEvent();
		}

		/* 特征值状态变化（读取完成、关闭/开启通知完成） */
		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isSuccess, UUID serviceUuid, UUID characteristicUUID) {
			// READ_DONE moves the flow on only during READ_DEVICE_ID. ENABLE_DONE moves it on only
			// when the next step is EXCHNAGE_PASSWD; for any other next step, nothing starts it
			// here.
			if (CharacteristicStatus.READ_DONE == status
					&& ProtocolWorkflow.READ_DEVICE_ID == currentWorkingflow) {
				handleProtocolWorkingflow(getNextWorkingflow());
			} else if (CharacteristicStatus.DISABLE_DONE == status) {
				// 关闭完成后重新开启通知
				List<String> uuids = new ArrayList<String>();
				uuids.add("A620");
				uuids.add("A621");
				uuids.add("A622");
				enableCharacteristic(uuids, mDeviceGattService.getEnableCharacteristics(), true);
			} else if (CharacteristicStatus.ENABLE_DONE == status) {
				isSetNotifyDone = true;
				if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
					currentWorkingflow = getNextWorkingflow();
					if (currentWorkingflow == ProtocolWorkflow.EXCHNAGE_PASSWD) {
						handleProtocolWorkingflow(currentWorkingflow);
					}
				}
			}
		}

		/* 蓝牙指令读取成功响应 */
		@Override
		public void onCharacteristicRead(UUID serviceUuid,UUID characteristicUUID, byte[] msgData) {
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUuid)){
				// Reads from device information are parsed and the queued events continue. Reads
				// from other services are ignored here.
				parseCharacteristicReadResults(serviceUuid,characteristicUUID, msgData);
				
				// 处理后续剩余指令
				handleNextBluetoothGattEvent();
			}
			
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUuid) && IDeviceServiceProfiles.DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID.equals(characteristicUUID)){
				deviceId = DataFormatUtils.asciiCodeBytes2String(msgData);
				// The ASCII value is cut to 12 characters. Example: a 16-character string keeps
				// its first 12, and a shorter one is kept whole.
				deviceId = deviceId.substring(0, Math.min(12, deviceId.length()));
				
				String msg = "R<<deviceid<< " + DataFormatUtils.byte2hex(msgData)+",deviceId="+deviceId ;
				String logInfo = getGeneralLogInfo(mDeviceAddress, msg,
						ActionEvent.Read_Character,
						CommonlyUtils.getLogogram(characteristicUUID), true);
				printLogMessage(logInfo);
				mDeviceInfo.setDeviceId(deviceId);
			}
			
		}

		/* 蓝牙推送信息回调 */
		@Override
		public void onCharacteristicChange(UUID serviceUUID,UUID characteristicUUID, byte[] msgData) {
			//接收到设备数据
			if (serviceUUID.equals(IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6)  ) {
				// Each A6 notify characteristic goes to its own parser. Data from other services
				// or characteristics is dropped.
				if (characteristicUUID.equals(IDeviceServiceProfiles.LSDEVICE_REQUEST_NOTIFY_DATA_UUID)) {
					mDataGetHander.parsingDataPackage(characteristicUUID, msgData);
					
				}else if (characteristicUUID.equals(IDeviceServiceProfiles.LSDEVICE_POST_NOTIFY_DATA_UUID)) {
					mDataPostHander.parsingDataPackage(characteristicUUID, msgData);
					
				}else if (characteristicUUID.equals(IDeviceServiceProfiles.LSDEVICE_PUSH_NOTIFY_DATA_UUID)) {
					mDataPushHander.parsingDataPackage(characteristicUUID, msgData);
				}
					
			}
		}

		// 蓝牙状态发生变化，需做逻辑处理
		@Override
		public void onConnectionStateChange(String deviceMac,DeviceConnectState deviceConnectState) {
			updateDeviceConnectState(deviceConnectState);
			if (DeviceConnectState.DISCONNECTED == deviceConnectState) {
				// 主动断开连接
				if (isProactiveDisconnect()) {
					// With REQUEST status, cancelDeviceConnected skips disconnectGatt. Code 4 is
					// reported only if the worker is still pairing.
					cancelDeviceConnected(DisconnectStatus.REQUEST,
							4);
					//断开连接，则清空消息队列中所有的消息
					clearWorkerHandler();
					PLogUtil.e(TAG, "主动断开连接：" + deviceConnectState);
					return;
				}
				// Returns when the worker thread is gone, with no retry and no result.
				if (mWorkerHandlerThread == null) {
					return;
				}
				// 设备异常断开连接
				PLogUtil.e(TAG,"异常断开；工作状态码："+ mWorkingStatus);
				// 取消重连机制
				cancelReconnectTask();
				// An unexpected disconnect is acted on only while pairing. Every branch that
				// reports a result also sets the status to FREE.
				if (BusinessCentreStatus.PAIRING == mWorkingStatus) {
					// 判断当前协议状态
					switch (currentWorkingflow) {
					case READ_DEVICE_ID:
					case SET_INDICATE_FOR_CHARACTERISTICS:
					case EXCHNAGE_PASSWD:
					case VERIFY_DEVICE:
					case WRITE_UTC_TIME:
						// Before the last step, Bluetooth being off reports code 5 with no retry.
						// If Bluetooth is on, a retry is scheduled.
						if (false == SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
							callbackDevicePairedResults(mDeviceInfo,5);
						}else{
							initReconnectProcess();
						}
						break;
					// A disconnect during the final step counts as a successful pairing.
					case WRITE_DISCONNECT:
						// 配对流程已完成，直接回调配对结果
						callbackDevicePairedResults(mDeviceInfo,0);
						break;
					default:
						SystemBluetoothlayer.getInstance().isBluetoothEnabled();
						// Any other step closes GATT and reports -1.
						cancelDeviceConnected(DisconnectStatus.CLOSE, -1);
						clearWorkerHandler();
						break;
					}
				}
			}
		}
	};

	@Override
	public void disconnect() {
		// The parsers are null-checked because connectDevice may not have run. Their ack timeouts
		// are removed before the connection is torn down.
		if (mDataPushHander != null) mDataPushHander.removeAckTimeoutEvent();
		if (mDataGetHander != null) mDataGetHander.removeAckTimeoutEvent();
		if (mDataPostHander != null) mDataPostHander.removeAckTimeoutEvent();
		this.cancelDeviceConnected(DisconnectStatus.REQUEST, 4);
		clearWorkerHandler();
		// REQUEST status skipped disconnectGatt above, so the base request cancels the connection.
		super.requestCancelConnection();
	}

	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus,int pairedResultCode) {
		this.cancelDeviceConnected(disconnectStatus);
		if (BusinessCentreStatus.PAIRING == mWorkingStatus)// 配对状态下
		{
			printLogMessage(getPrintLogInfo("failed to pair device,status error >>"+ getCurrentStatus(), 1));
			callbackDevicePairedResults(mDeviceInfo, pairedResultCode);
		}
	}

	// Code 0 is logged as success, and any other code is logged as failure by its
	// PairedResultsCode name. The status becomes FREE even when the listener is absent or a result
	// was already delivered.
	private void callbackDevicePairedResults(LsDeviceInfo deviceInfo,int pairedResultCode) {
		String msg = "call back paired results >> failure, state:"+ PairedResultsCode.getValue(pairedResultCode);
		boolean flag = false;
		if (pairedResultCode == 0) {
			msg = "call back paired results >> success";
			flag = true;
		}
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg,
				ActionEvent.Pair_Results, null, flag));
		if (getDeviceProcessListener() != null && this.currenPairedStatus==-2) {
			this.currenPairedStatus = pairedResultCode;
			getDeviceProcessListener().onDevicePairedResult(deviceInfo,pairedResultCode);
		}
		this.mWorkingStatus = BusinessCentreStatus.FREE;
	}

	private void cancelDeviceConnected(DisconnectStatus disconnectStatus) {

		// Clears base runnables, the pair timeout and pending retries, and resets reconnectCount
		// to 0. GATT is disconnected for every status except REQUEST.
		super.clearAllHandlerRunnable();
		this.cancelDevicePairTimesout();
		this.reconnectCount = 0;
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			disconnectGatt(disconnectStatus);
		}
	}

	
	// Runs if pairing has not finished 70 seconds after the first connection request. With
	// Bluetooth off it only logs. Otherwise it disconnects GATT with blocking and reports -1.
	private Runnable devicePairTimesoutRunnable = new Runnable() {
		@Override
		public void run() {
			// 配对超时
			if (false == SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				String logInfo = getSupperLogInfo(mDeviceAddress,
						"unhandle connection request,bluetooth status error..",
						ActionEvent.Reconnect_Message, null, false);
				printLogMessage(logInfo);
				return;
			}

			disconnectGattWithBlocking();
			cancelDeviceConnected(DisconnectStatus.CANCEL, -1);
		}
	};

	// Also removes a pending reconnect, so no timed retry or timeout survives a cancel.
	private void cancelDevicePairTimesout() {
		if (null != mWorkerHandler) {
			mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
			mWorkerHandler.removeCallbacks(reconnectRunnable);
		}
	}
	
	
	
	/**
	 * 设置设备校验，设备是否为用户所有，or是否允许该设备与该手机配对
	 * @param deviceMac
	 * @param verifyResults
	 */
	public synchronized void setDeviceVerify(String deviceMac,boolean verifyResults){
		// Requests for any other address are ignored. Each call draws a new code: 100000 plus
		// nextInt(900000) gives 100000 to 999999. The code is sent to the device in a blob with
		// command 0x04.
		if (deviceMac.equals(mDeviceAddress)) { 	    
            // 六位随机校验码 (100000 - 999999)
            mRand = 100000 + RANDOM.nextInt(900000);
            LSHLogin.LSHDeviceValidity.Builder builder = LSHLogin.LSHDeviceValidity.newBuilder()
			.setResultValue(0) 
			.setModeValue(1) 
			.setPhoneTypeValue(1) 
		    .setRand(mRand);
			   
			   PLogUtil.f("rand", "rand generated end\n");
			   
			   LSHLogin.LSHDeviceValidity result = builder.build();
			   // On rejection the same message is sent with result 1, then the connection is
			   // cancelled with code 4.
			   if (false == verifyResults) {
				   result = result.toBuilder().setResultValue(1).build();
				   post(LSA6Command.createBlob(result.toByteArray(), (byte)0x04));
				   cancelDeviceConnected(DisconnectStatus.CANCEL, 4);
				   return;
				}
			   post(LSA6Command.createBlob(result.toByteArray(), (byte)0x04));	   
		}
	}

	
	/**
	 * 设备合法性判断（绑定确认）
	 * @param deviceMac
	 * @param rand  用户输入的验证码
	 */
	public int deviceVerify(String deviceMac,int rand) {
        PLogUtil.f("rand", "rand verify==>" + (rand == mRand) + "end\n");
		// A match asks the listener for CMD_PAIRED_CONFIRM and returns 1. A mismatch cancels with
		// code 4 and returns 2.
		if (rand==mRand) {
			getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), OperationCommand.CMD_PAIRED_CONFIRM);
			return 1;
		}
		cancelDeviceConnected(DisconnectStatus.CANCEL, 4);
		return 2;
	}
	
	
	public void setPairingConfirm (int state,PairedConfirmState enumState) {
		// Any state other than PAIRING_SUCCESS cancels with code 4. Success resumes the flow after
		// the verify step.
		if (PairedConfirmState.PAIRING_SUCCESS != enumState) {
			cancelDeviceConnected(DisconnectStatus.CANCEL, 4);
			return;
		}
		   handleProtocolWorkingflow(getNextWorkingflow());
    }
	
	
	private  OnLsGetParseListener onGetPraseListener = new OnLsGetParseListener() {
		
		// Acks requested by the get parser go back on the REQUEST channel.
		@Override
		public void onRquestneedSendAck(String address, byte cmd, byte subCmd, byte[] ack,int flag) {
			get( ack);
		}
		
		//校验设备登录请求数据
		@Override
		public void onLoginRequestData(String address, byte[] loginData) {
				try {
					// The expected string is the hex of deviceId followed by the hex of rand. It
					// is compared with the encrypted result after RC4 decryption keyed by
					// deviceId. A match echoes the info back as blob 0x02 on the POST channel. A
					// mismatch, or any exception while parsing or decoding, cancels with code 1.
					LSHLogin.LSHEncryInfo info = LSHLogin.LSHEncryInfo.parseFrom(loginData);
					int rand = info.getRand();
					
										
				    String str = HexUtil.cn2Hex(deviceId);
				    String newData = str+ HexUtil.intToByteString(rand);
				    String serverMd5 =RC4.decry_RC4_String(info.getEncryResult().toByteArray(),deviceId);
				    if (newData.equals(serverMd5)) {
				    	   PLogUtil.e("校验成功");
				    	   LSA6Command.Blob blob = LSA6Command.createBlob(info.toByteArray(), (byte)0x02,(byte)0x00,false);    
				           post(blob);
					} else {
						cancelDeviceConnected(DisconnectStatus.CANCEL, 1);
						PLogUtil.e("校验失败，非法设备");
					}		
				} catch (Exception e) {
					cancelDeviceConnected(DisconnectStatus.CANCEL, 1);
					PLogUtil.e("校验失败，校验数据错误==>"+e.getMessage());
				}
		}
	};

	private  OnLsPostParseListener onPostPraseListener = new OnLsPostParseListener() {
		
		@Override
		public void onBlobResponseAck(String address, byte cmd,byte subCmd, int flag, LSA6Command.Blob ack) {
			//清空待处理的蓝牙事件后再发送数据包
			clearBluetoothGattEventQueue();
			post(ack);
		}
		
		@Override
		public void onBlobResponseError(byte cmd, byte subCmd, byte error) {
			// Errors are only logged. The flow neither moves on nor cancels here.
			PLogUtil.e("post已经发送失败 ，错误码："+error+"");
		}
		
		@Override
		public void onBlobResponseSuccess(String address, byte[] ack,byte cmd, byte subCmd,int flag) {
			
			// Only a success for command 0x05, the same value that WRITE_UTC_TIME passes to
			// createBlob, moves the flow on.
			if (cmd == 0x05  ) {
				handleProtocolWorkingflow(getNextWorkingflow());
			}
		}
	};
	
	private  OnLsPushParseListener onPushPraseListener = new OnLsPushParseListener() {
		
		@Override
		public void onRquestneedSendAck(String address, byte cmd,byte subCmd, byte[] ack) {
			// Acks requested by the push parser go back on the PUSH channel.
			push(ack);
		}
		
		@Override
		public void onLoginRequestData(String address, byte cmd,byte subCmd, byte[] loginData) {
			
			// A parse failure leaves lsh null and cancels with -1, as a non-Success result also
			// does. Success clears the timeout and pending retries before moving to the next step.
			LSHLogin.LSHEncryResult lsh = null;
			try {
				lsh = LSHLogin.LSHEncryResult.parseFrom(loginData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (lsh != null) {
				LSHLogin.LSHEncryResult.LSHResult result = lsh.getResult();
				
				if (result == LSHLogin.LSHEncryResult.LSHResult.Success ) {//验证成功
					/* 清除超时Runnable对象 */
					cancelDevicePairTimesout();
					// 执行后续流程
					handleProtocolWorkingflow(getNextWorkingflow());
				} else {
					cancelDeviceConnected(DisconnectStatus.CANCEL, -1);
					
				}
				
			}else{
				cancelDeviceConnected(DisconnectStatus.CANCEL, -1);
			}
			
		}

	};




	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage) {
		
	}

	
	
	
}
