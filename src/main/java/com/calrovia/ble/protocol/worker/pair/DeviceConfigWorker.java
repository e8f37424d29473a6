/*
 * Runs one Bluetooth LE session that sends a Wi-Fi network name and password to a device and
 * reports whether the device accepted them. connectDevice hands the caller's protocol queue to the
 * base worker along with mProtocolHandlerListener, whose GATT callbacks move the session through
 * its workflow steps: read device info, enable indications, write the SSID packets, then write the
 * password packets. The device's verdict arrives as a notification whose first byte is 0x81.
 * Failures from timeouts, Bluetooth being off or disconnects all go through
 * callbackDeviceConfigResults and cancelDeviceConnected. An unexpected disconnect is retried up to
 * five times, rebuilding the queue from the name and password stored through the two setters.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigState;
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
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.Queue;
import java.util.UUID;

@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class DeviceConfigWorker extends BaseDeviceWorker {
	private static final String TAG = DeviceConfigWorker.class.getSimpleName();
	private ProtocolType currentProtocolType;
	// Set to the first UUID of the discovered GATT services, and used as the service for every
	// Wi-Fi packet write.
	private UUID currentServiceUuid;
	private String wifiPassword;
	private String networksName;
	// Counts reconnect attempts in the current session; cancelDeviceConnected resets it to 0.
	private int reconnectCount;
	// Last result reported by callbackDeviceConfigResults, used to suppress repeated failure
	// reports; null means no result has been reported since connectDevice.
	private DeviceConfigState configState;
	// initReconnectProcess allows a retry while reconnectCount is below this value, so counts 0 to
	// 4 retry and the session gives up at 5.
	private final static int MAX_ENABLE_CONNECT_COUNT = 5;

	public DeviceConfigWorker(String deviceMacAddress, LsDeviceInfo deviceInfo, Context context) {
		super(deviceMacAddress);
		super.initialize(deviceMacAddress, deviceInfo, context);
		reconnectCount = 0;
		// No protocol message is active until a connection has been started.
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
	}

	@Override
	public DeviceConnectState getDeviceConnectState() {
		return mDeviceConnectState;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}

	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener listener) {
		this.mDeviceProcessListener = listener;
	}

	@Override
	public void connectDevice(String deviceMacAddress, Queue<ProtocolMessage> queue,
			BusinessCentreStatus workingstatus) {
		// Only an idle worker may start a connection, which stops a second session from starting
		// while one is running. The reconnect path sets the status to FREE first so that it passes
		// this check.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String alert = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), alert, ActionEvent.Warning_Message,
					null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(deviceMacAddress) || queue == null) {
			String alert = "failed to send connect device request with address=" + deviceMacAddress;
			printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), alert, ActionEvent.Warning_Message,
					null, false));
			return;
		}
		// Resetting configState lets this new session report a failure even when the previous
		// session ended with one.
		this.isSetNotifyDone = false;
		this.configState = null;
		super.connectWithAddress(deviceMacAddress, queue, mProtocolHandlerListener, workingstatus);
	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> queue, boolean isProxy,
			BusinessCentreStatus workingstatus) {
	}

	@Override
	public void disconnect() {
		// Pending timeout and reconnect runnables are removed before the connection is torn down,
		// so neither can fire against the closed session.
		cancelDevicePairTimesout();
		this.clearWorkerHandler();
		super.requestCancelConnection();
		// REQUEST makes cancelDeviceConnected skip disconnectGatt, because requestCancelConnection
		// has already asked for the link to close.
		cancelDeviceConnected(DisconnectStatus.REQUEST);
	}

	@Override
	public String getSourceMacAddress() {
		return this.mDeviceAddress;
	}

	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage) {
	}

	@Override
	protected void parseHandlerMessage(Message msg) {
	}

	@Override
	protected void postDeviceReconnectMessage() {
		// When Bluetooth is off the retry is abandoned: failure code 23 is reported and the
		// connection is cancelled.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..",
					ActionEvent.Reconnect_Message, null, false));
			callbackDeviceConfigResults(mDeviceInfo, DeviceConfigState.CONFIG_FAILURE, 23);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		// The status must be FREE, or connectDevice would reject the retry; connectDevice then
		// sets it back to CONFIG_WIFI_PASSWORD.
		mWorkingStatus = BusinessCentreStatus.FREE;
		reconnectCount++;
		String alert = "reconnect device with count=" + reconnectCount;
		printLogMessage(getSupperLogInfo(mDeviceAddress, alert, ActionEvent.Reconnect_Message, null, true));
		// A new queue is built from the stored name and password for each retry, because the
		// earlier queue's packet lists were used up by remove(0) during writing.
		Queue<ProtocolMessage> queue = ProtocolStackClassifier.getConfigDeviceWifiPasswordProtocolStack(networksName,
				wifiPassword);
		this.connectDevice(mDeviceAddress, queue, BusinessCentreStatus.CONFIG_WIFI_PASSWORD);
	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
	}

	@Override
	protected void postConnectionTimeoutMessage() {
	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage) {
	}

	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

		@Override
		public void onConnectionStateChange(String deviceMacAddress, DeviceConnectState connectState) {
			// The state is always stored first, so getDeviceConnectState reflects the disconnect
			// before any cleanup or reconnect runs.
			updateDeviceConnectState(connectState);
			if (DeviceConnectState.DISCONNECTED == connectState) {
				// A disconnect the worker asked for is only cleaned up. The other branch retries
				// only while a handler thread exists and a Wi-Fi config session is still running.
				if (isProactiveDisconnect()) {
					cancelDeviceConnected(DisconnectStatus.REQUEST);
					clearWorkerHandler();
				} else {
					if (mWorkerHandlerThread != null) {
						cancelReconnectTask();
						// 重连操作
						if (BusinessCentreStatus.CONFIG_WIFI_PASSWORD == mWorkingStatus) {
							// Losing the link while in WAITING_FOR_DISCONNECT ends the session as
							// a failure instead of retrying. A drop at any other step is logged as
							// abnormal and goes to the retry logic.
							if (ProtocolWorkflow.WAITING_FOR_DISCONNECT == currentWorkingflow) {
								handleProtocolWorkingflow(currentWorkingflow);
							} else {
								BleReportCentre.getInstance().addActionEventLog(mDeviceAddress,
										ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
								initReconnectProcess();
							}
						}
					}
				}

			}
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService service) {
			currentServiceUuid = service.getGattServices().get(0);
			// The protocol is identified from the whole service list; when none matches, the
			// connection is cancelled without starting the workflow.
			currentProtocolType = DeviceProtocol.getInstance().getDeviceProtocol(service.getGattServices());
			if (currentProtocolType != null) {
				mDeviceInfo.setProtocolType(currentProtocolType.toString());
				updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
				String alertinfo = "current discovered service-" + currentServiceUuid + " ;protocol type-"
						+ currentProtocolType;
				BleDebugLogger.printMessage(this, alertinfo, 3);
				// Marks the start of the workflow; each later step is triggered by a GATT
				// callback.
				handleProtocolWorkingflow(getNextWorkingflow());
			} else {
				BleDebugLogger.printMessage(this, "Error,failed to get device protocol..." + service.getGattServices().toString(),
						1);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}
		}

		@Override
		public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] readData) {
			parseCharacteristicReadResults(serviceUuid, characteristicUuid, readData);
			handleNextBluetoothGattEvent();
		}

		@Override
		public void onCharacteristicChange(UUID serviceUuid, UUID characteristivUuid, byte[] changedDate) {
			// The first byte selects the message type. 0xA0 is only logged, and any value other
			// than 0xA0 or 0x81 is ignored.
			if (changedDate[0] == (byte) 0xA0) {
				String alertinfo = "receive push data(0xa0) password—" + DataFormatUtils.byte2hex(changedDate);
				BleDebugLogger.printMessage(this, alertinfo, 3);
			} else if (changedDate[0] == (byte) 0x81) {
				// With 0x81, a second byte of 0x00 means success (code 0) and any other value
				// means failure code 27. Either way the connection is then closed, and because the
				// result has already set the status to FREE, cancelDeviceConnected does not add a
				// code 24 failure.
				if (changedDate[1] == 0x00) {
					callbackDeviceConfigResults(mDeviceInfo, DeviceConfigState.CONFIG_SUCCESS, 0);
				} else {
					callbackDeviceConfigResults(mDeviceInfo, DeviceConfigState.CONFIG_FAILURE, 27);
				}
				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}
		}

		@Override
		public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] data,
				ResponseType responseType) {
			// Each write acknowledgement drives the next packet, so packets are sent one at a
			// time.
			handleCallbackEventsForCommandWriteSuccess();
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus state, boolean isNotifyResponse, UUID serviceUuid,
				UUID characteristicUuid) {
			// ENABLE_DONE moves the workflow forward only during the indication step, while
			// READ_DONE always moves it forward.
			if (CharacteristicStatus.ENABLE_DONE == state) {
				isSetNotifyDone = true;
				if (ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS == currentWorkingflow) {
					handleProtocolWorkingflow(getNextWorkingflow());
				}
			} else if (CharacteristicStatus.READ_DONE == state) {
				handleProtocolWorkingflow(getNextWorkingflow());
			}
		}

		@Override
		public void onConnectionRequestNotify(String deviceMacAddress) {
			if (mWorkerHandler != null) {
				// 移除原来的超时回调
				mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
				mWorkerHandler.postDelayed(devicePairTimesoutRunnable, 70 * 1000);
			}
		}
	};

	private Runnable devicePairTimesoutRunnable = new Runnable() {
		public void run() {
			// When Bluetooth is off the timeout only logs and reports nothing. Otherwise it
			// reports failure code 21, waits for the GATT link to close, and then releases the
			// session.
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..",
						ActionEvent.Reconnect_Message, null, false));
				return;
			}
			callbackDeviceConfigResults(mDeviceInfo, DeviceConfigState.CONFIG_FAILURE, 21);
			disconnectGattWithBlocking();
			cancelDeviceConnected(DisconnectStatus.CANCEL);
		}
	};

	/**
	 * 取消设备连接 ,disconnectStatus:断开状态
	 */
	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus) {
		// A session still marked CONFIG_WIFI_PASSWORD has had no result yet, so cancelling it
		// reports failure code 24. A session that already reported a result has status FREE and
		// skips this.
		if (BusinessCentreStatus.CONFIG_WIFI_PASSWORD == mWorkingStatus) {
			printLogMessage(getPrintLogInfo("failed to config device,status error >>" + getCurrentStatus(), 1));
			callbackDeviceConfigResults(mDeviceInfo, DeviceConfigState.CONFIG_FAILURE, 24);
		}
		super.clearAllHandlerRunnable();
		cancelDevicePairTimesout();
		reconnectCount = 0;
		// Only non-REQUEST cancellations close the GATT link here; REQUEST means the close was
		// already started elsewhere.
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			this.disconnectGatt(disconnectStatus);
		}
	}

	private void cancelDevicePairTimesout() {
		if (mWorkerHandler != null) {
			// 移除原来的超时回调
			mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
			// The pending reconnect runnable is removed together with the pairing timeout, so a
			// cancelled session cannot reconnect.
			mWorkerHandler.removeCallbacks(reconnectRunnable);
		}
	}

	private void initReconnectProcess() {
		if (reconnectCount < MAX_ENABLE_CONNECT_COUNT) {
			printLogMessage(getPrintLogInfo("reconnect device with count=" + reconnectCount, 1));
			// The retry runs through reconnectRunnable after 1000 ms. For example, a drop with
			// reconnectCount at 4 still retries, and the next drop with the count at 5 takes the
			// give-up branch.
			mWorkerHandler.postDelayed(reconnectRunnable, 1000);
			// 重连次数达到5次时，结束当前连接，并且取消设备的连接过程，释放设备连接资源
		} else {
			printLogMessage(getPrintLogInfo("failed to reconnect device with count=" + reconnectCount, 1));
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			// This runs after cancelDeviceConnected so that its code 24 failure report still sees
			// CONFIG_WIFI_PASSWORD; the worker is then freed and listeners are told it is
			// disconnected.
			this.mWorkingStatus = BusinessCentreStatus.FREE;
			if (this.getDeviceProcessListener() != null) {
				this.getDeviceProcessListener().onDeviceConnectStateChange(this.getDeviceBroadcastId(),
						DeviceConnectState.DISCONNECTED,this);
			}

		}
	}

	/**
	 * 处理写回调事件
	 */
	private void handleCallbackEventsForCommandWriteSuccess() {
		// Packets are taken from the front of the message's list. With three SSID packets, for
		// example, handleProtocolWorkingflow sends the first, the first two acknowledgements each
		// send the next one, and the third acknowledgement finds the list empty and starts the
		// next step.
		if (currentWorkingflow == ProtocolWorkflow.WRITE_WIFI_SSID) {
			if (currentProtocolMessage.getPackets() == null || currentProtocolMessage.getPackets().size() <= 0) {
				handleProtocolWorkingflow(getNextWorkingflow());
			} else {
				writeCommandToDevice(currentProtocolMessage.getPackets().remove(0));
			}
		} else if (currentWorkingflow == ProtocolWorkflow.WRITE_WIFI_PASSWORD) {
			if (currentProtocolMessage.getPackets() == null || currentProtocolMessage.getPackets().size() <= 0) {
				// After the last password packet the step is only moved forward, not started. A
				// disconnect in WAITING_FOR_DISCONNECT is then reported as a failure, and the
				// device's 0x81 notification reports the result.
				currentWorkingflow = getNextWorkingflow();
			} else {
				writeCommandToDevice(currentProtocolMessage.getPackets().remove(0));
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void writeCommandToDevice(byte[] packet) {
		// Every packet goes to the same Wi-Fi characteristic on the first discovered service;
		// handleNextBluetoothGattEvent then sends the queued write.
		super.addResponsePacketWithBytes(packet, currentServiceUuid, IDeviceServiceProfiles.WRITE_WIFI_SSID_PASSWORD,
				android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		this.handleNextBluetoothGattEvent();
	}

	private void handleProtocolWorkingflow(ProtocolWorkflow workflow) {
		switch (workflow) {
		case READ_DEVICE_INFO:
			// A device whose info cannot be read skips straight to the next step by calling this
			// method again.
			if (this.isDeviceInfoReadable()) {
				super.readCharacteristic(null);
			} else {
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			break;
		case SET_INDICATE_FOR_CHARACTERISTICS:
			// Cleared here so that onCharacteristicStatusChange can set it again once indications
			// are enabled.
			this.isSetNotifyDone = false;
			super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);
			break;
		case WRITE_WIFI_SSID:
			// A write step with no packets is treated as a fatal error: it logs a warning and
			// cancels instead of skipping ahead.
			if (currentProtocolMessage.getPackets() == null || currentProtocolMessage.getPackets().size() <= 0) {
				String errorinfo = "failed to write wifi ssid,is null...";
				printLogMessage(
						getGeneralLogInfo(mDeviceAddress, errorinfo, ActionEvent.Warning_Message, null, true));
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			writeCommandToDevice(currentProtocolMessage.getPackets().remove(0));
			break;
		case WRITE_WIFI_PASSWORD:
			if (currentProtocolMessage.getPackets() == null || currentProtocolMessage.getPackets().size() <= 0) {
				String errorinfo = "failed to write wifi password,is null...";
				printLogMessage(
						getGeneralLogInfo(mDeviceAddress, errorinfo, ActionEvent.Warning_Message, null, true));
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			writeCommandToDevice(currentProtocolMessage.getPackets().remove(0));
			break;
		case WAITING_FOR_DISCONNECT:
			BleDebugLogger.printMessage(this, "failed to config device's wifi password...", 1);
			int ERROR;
			// Code 23 is used when Bluetooth is off and code 24 otherwise, matching the codes used
			// by the reconnect and cancel paths.
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				ERROR = 23;
			} else {
				ERROR = 24;
			}
			callbackDeviceConfigResults(mDeviceInfo, DeviceConfigState.CONFIG_FAILURE, ERROR);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			break;
		default:
			// Any step without its own handling ends the session.
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			break;
		}
	}

	private void updateDeviceConnectState(DeviceConnectState connectState) {
		this.setDeviceConnectState(connectState);
		// Only these three states are forwarded to the listener; any other state is stored but not
		// reported.
		if (DeviceConnectState.CONNECTED_SUCCESS == connectState
				|| DeviceConnectState.DISCONNECTED == connectState
				|| DeviceConnectState.CONNECTED_FAILED == connectState ) {
			System.err.println("callback device connect state >>" + connectState);
			if (this.getDeviceProcessListener() != null) {
				this.getDeviceProcessListener().onDeviceConnectStateChange(this.getDeviceBroadcastId(), connectState,this);
			}
		}
	}

	/**
	 * 回调设备配置结果
	 */
	private void callbackDeviceConfigResults(LsDeviceInfo deviceInfo, DeviceConfigState workingstatus, int ERROR_CODE) {
		// A failure matching the last reported state is dropped, so the timeout, disconnect and
		// cancel paths report at most one failure in a row. A repeated success is still reported.
		if (this.configState == workingstatus) {
			if (DeviceConfigState.CONFIG_FAILURE == workingstatus) {
				return;
			}
		}
		this.configState = workingstatus;
		boolean isSuccess = false;
		String alertinfo = "call back config results >> failure";
		if (DeviceConfigState.CONFIG_SUCCESS == workingstatus) {
			alertinfo = "call back config results >> success";
			isSuccess = true;
		}
		printLogMessage(
				getGeneralLogInfo(mDeviceAddress, alertinfo, ActionEvent.Pair_Results, null, isSuccess));
		if (this.getDeviceProcessListener() != null) {
			this.getDeviceProcessListener().onDeviceConfigStateChange(mDeviceInfo, workingstatus,ERROR_CODE);
		}
		// Setting FREE marks the session as finished, which stops cancelDeviceConnected from
		// reporting a second failure and lets connectDevice accept a new request.
		this.mWorkingStatus = BusinessCentreStatus.FREE;
	}

	@Override
	public int getDeviceConnectCount() {
		// Reports the number of reconnect attempts made so far in the current session.
		return reconnectCount;
	}

	// Stored only for rebuilding the protocol queue on reconnect, so it must be set before the
	// session starts for retries to send the same credentials.
	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	public void setNetworksName(String networksName) {
		this.networksName = networksName;
	}
}
