/*
 * Runs one pedometer's Bluetooth LE session, from connecting to syncing, for either the A5 or the
 * WeChat packet protocol, chosen from the GATT services the device exposes. A connect request goes
 * to the base worker, and mProtocolHandlerListener gets every GATT event. It detects the protocol,
 * loads that protocol's workflow queue and steps through it: enable notifications, answer the
 * login or auth request, then wait for data. Packets decoded by the parser reach
 * onDataPackageHandlerListener, which writes a reply and forwards the data to the process
 * listener. Push messages, voltage reads, heart-rate toggles and firmware upgrades share this
 * link, its GATT write queue and currentWorkingflow.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.LsBleConnectFlowManager;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PedometerVoltage;
import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.SportsModeData;
import com.calrovia.ble.bean.VoltageState;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.PhoneState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.RealtimeHeartRateDataSyncState;
import com.calrovia.ble.bean.constant.SportsMode;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.log.report.ErrorEventInfo;
import com.calrovia.ble.business.ota.DeviceUpgradeCentre;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.message.NotifyMessageCentre;
import com.calrovia.ble.message.common.NotiyMessageUtils;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.ProtocolWorkerBuilder;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
import com.calrovia.ble.protocol.parser.BaseProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.protobuf.ProtobufManager;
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
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * One instance serves one device. The GATT event queue, worker handler, reconnect runnable,
 * connection state and working status are not declared here; they are inherited from
 * BaseDeviceWorker, and this class drives them.
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class PedometerWorker extends BaseDeviceWorker {

	// the max reconnect count
	private static final int MAX_RECONNECT_COUNT = 5;

	// the min reconnect count
	private static final int MIN_RECONNECT_COUNT = 3;

	// the parser for data package
	private BaseProtocolParser mDataDataPackageHandler;

	// the current data package
	private DeviceDataPackage currentDataPackage;

	// Set in onServicesDiscover from the discovered services. It picks the write service in
	// writeCommandToDevice, which push paths are taken, and which pending writes are reported as
	// failed on teardown. It is still null before the first discovery.
	private ProtocolType currentProtocolType;

	// Set by enableMeasuredDataCharacter. When the next disable-done callback arrives,
	// handleCharacteristicDisableAction sees this flag and re-runs the notify-enable step instead
	// of moving to the next workflow step. It is cleared on each connect and in
	// cancelDeviceConnected.
	private boolean isReEnableMeasuredDataCharacter;

	// Becomes true when a verified A5 login request or a WeChat auth request arrives, and is reset
	// at the notify-enable step. With isSetNotifyDone it gates the auth reply: of the auth request
	// and notify completion, whichever comes second moves the workflow on.
	private boolean isCompletedOfReceiveAuthRequest;

	// the authentication result
	private boolean isSuccessForAuth;

	// Copied from connectBluetoothDevice. When true for a device recorded as WeChat, only the call
	// service is enabled. In that mode updatePedometerAlarmClock reports alarm pushes as written
	// right after queueing them.
	private boolean isSystemConnected;

	// whether the caller service characteristic is enabled
	private boolean isEnableCallerService;

	// The protocol stored in the device info before this link, read before onServicesDiscover
	// overwrites it with the detected one. A stored WeChat type plus a detected A5 type causes the
	// enabled service set to be widened back to ALL.
	private ProtocolType oldProtocol;

	// The last voltage parsed from a call-service read on the worker handler. While isValid()
	// holds, readDeviceVoltage answers from it without reading the device again.
	private PedometerVoltage mPedometerVoltage;

	// the voltage read callback
	private OnDeviceReadListener mReadListener;

	// A one-shot callback for the pending heart-rate enable or disable.
	// callbackRealtimeHeartRateSyncStatus calls it at most once and then nulls it, and
	// cancelDeviceConnected drops it without calling it.
	private OnSettingListener mRealtimeHeartRateSyncStatusListener;

	// The last requested real-time heart-rate state, recorded when the request is queued.
	// Heart-rate notifications are forwarded only while it is START.
	private RealtimeHeartRateDataSyncState mRealtimeHeartRateSyncStatus;

	// Reset to UNKNOWN on each connect, set to UPGRADING by upgradeDevice, and set to the final
	// state by mDeviceUpgradeCallback. While it is UPGRADING, the write, read and change callbacks
	// stop early, and reconnects and voltage reads are refused.
	private DeviceUpgradeStatus mDeviceUpgradeStatus;

	// The firmware file for a pending upgrade. It is kept so the upgrade can start after the
	// notify enable completes or after the link drops, and it is nulled when the upgrade reports
	// success or failure.
	private File mUpgeadeFile;

	// The caller's upgrade listener. mDeviceUpgradeCallback relays progress and states to it, and
	// a null value also counts as "no upgrade pending" in several guards.
	private OnDeviceUpgradeListener mUpgradeListener;

	// Set when postDeviceReconnectMessage skips a reconnect because an upgrade is running. The
	// final upgrade state clears it and starts the reconnect that was held back.
	private boolean isReconnectStop;

	// The listener handed to DeviceUpgradeCentre. On UPGRADE_SUCCESS or UPGRADE_FAILURE it clears
	// the file, records the status and zeroes reconnectCount, then resumes any reconnect held
	// back. Every state, final or not, is then relayed to mUpgradeListener if one is set.
	private OnDeviceUpgradeListener mDeviceUpgradeCallback = new OnDeviceUpgradeListener() {

		@Override
		public void onDeviceUpgradeProcess(int percent) {
			if (mUpgradeListener != null) {
				mUpgradeListener.onDeviceUpgradeProcess(percent);
			}
		}

		@Override
		public void onDeviceUpdradeStateChange(String mac, DeviceUpgradeStatus status, int code) {
			if (DeviceUpgradeStatus.UPGRADE_FAILURE == status || DeviceUpgradeStatus.UPGRADE_SUCCESS == status) {
				String log = "upgrade status change from upgrade worker >> " + status;
				printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Upgrade_Message, null, true));
				mUpgeadeFile = null;
				mDeviceUpgradeStatus = status;
				// The reconnect count restarts from zero after an upgrade, so earlier link
				// failures do not carry into the next reconnect cycle.
				reconnectCount = 0;
				if (isReconnectStop) {
					isReconnectStop = false;
					initializeReconnect();
				}
			}
			if (mUpgradeListener != null) {
				printLogMessage(getSupperLogInfo(mac, "=================>upgradeDevice 5", ActionEvent.Connect_Device,
						null, true));
				mUpgradeListener.onDeviceUpdradeStateChange(mac, status, code);
			}
		}
	};

	/**
	 * Description: Constructor
	 * 
	 * @param broadcastId
	 */
	public PedometerWorker(String broadcastId, LsDeviceInfo info, Context context) {
		super(broadcastId);
		super.initialize(broadcastId, info, context);
		// Reconnect and call-service state start cleared. The protocol message queue stays null
		// until onServicesDiscover picks one for the detected protocol.
		reconnectCount = 0;
		isSystemConnected = false;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
		isEnableCallerService = false;
		mPedometerVoltage = null;
		// Because the state starts UNKNOWN, the first setSyncRealTimeHeartRata call always reaches
		// the device. Neither the "already START" check nor the "already STOP" check can match
		// UNKNOWN.
		this.mRealtimeHeartRateSyncStatus = RealtimeHeartRateDataSyncState.UNKNOWN;
	}

	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage) {
		// Messages without a push type are dropped with no failure callback, because the callback
		// needs that type.
		if (pushMessage == null || (pushMessage.getPushType() == null)) {
			return;
		}
		printLogMessage(getPrintLogInfo("on push command notify with obj >>" + pushMessage.toString(), 3));

		// Pushes are accepted only on a fully connected link. Otherwise, or for a rejected config
		// query, PushCentre gets onWriteFailure with code 7.
		if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {

			if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == pushMessage.getPushType()) {
				// A device config query is allowed only when the last command version seen is
				// "AA01". A null version, as before the first packet arrives, also fails.
				if (!"AA01".equalsIgnoreCase(currentCmdVersion)) {
					getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), 7);
					return;
				}
			}

			writePushMessage(pushMessage);
		} else {
			getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), 7);
		}
	}

	/**
	 * Connect the device with the given protocol work flow queue
	 * 
	 * @param macAddress
	 *            Device Mac Address
	 * @param flowQueue
	 *            Add the workflow queue
	 * @param status
	 *            the business centre status
	 */
	@Override
	public void connectDevice(String macAddress, Queue<ProtocolMessage> flowQueue, BusinessCentreStatus status) {
		// Only a FREE worker starts a new link. Any other status is only logged, and the caller
		// gets no callback.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String log = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null,
					false));
			return;
		}
		// The address must pass the platform's MAC format check, and a null flow queue is refused
		// in the same branch.
		if (BluetoothAdapter.checkBluetoothAddress(macAddress) && flowQueue != null) {
			// An A5 parser is the default until onServicesDiscover swaps in the unpacker for the
			// detected protocol.
			this.mDataDataPackageHandler = new A5ProtocolParser(macAddress, this.onDataPackageHandlerListener);
			isReEnableMeasuredDataCharacter = false;
			currentCmdVersion = null;
			isSetNotifyDone = false;
			isSuccessForAuth = false;
			isEnableCallerService = false;
			// Enum valueOf needs the stored string to match a ProtocolType constant name exactly;
			// otherwise it throws IllegalArgumentException before any state changes are reported.
			oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
			mDeviceUpgradeStatus = DeviceUpgradeStatus.UNKNOWN;
			mUpgeadeFile = null;
			mUpgradeListener = null;
			isReconnectStop = false;

			// CONNECTING goes out through updateDeviceConnectState, so the process listener hears
			// it before the base worker starts the link.
			updateDeviceConnectState(DeviceConnectState.CONNECTING);
			PushCentre.getInstance().createDataPacketParser(macAddress);
			// mProtocolHandlerListener is registered here, and every GATT callback for this link
			// flows through it.
			super.connectWithAddress(macAddress, flowQueue, mProtocolHandlerListener, status);
		} else {
			String log = "failed to send connect device request with address=" + macAddress;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null,
					false));
		}
	}

	/**
	 * Connect the bluetooth device
	 * 
	 * @param device
	 * @param flowQueue
	 * @param isSystemConnected
	 */
	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> flowQueue,
			boolean isSystemConnected, BusinessCentreStatus status) {
		// Same guard as connectDevice: a busy worker only logs and returns.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String log = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null,
					false));
			return;
		}
		if (device == null || device.getAddress() == null || flowQueue == null) {
			String log = "failed to send connect device request with BluetoothDevice=" + device;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null,
					false));
			return;
		}
		isReEnableMeasuredDataCharacter = false;
		// All services are enabled by default. The check below may narrow this to the call
		// service.
		enableGattService = GattServiceType.ALL;
		this.mDataDataPackageHandler = new A5ProtocolParser(device.getAddress(), this.onDataPackageHandlerListener);
		this.isSystemConnected = isSystemConnected;
		currentCmdVersion = null;
		isSetNotifyDone = false;
		oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
		isSuccessForAuth = false;
		isEnableCallerService = false;
		mDeviceUpgradeStatus = DeviceUpgradeStatus.UNKNOWN;
		mUpgeadeFile = null;
		mUpgradeListener = null;
		isReconnectStop = false;
		// Example: a device stored as WECHAT_PEDOMETER and already connected at system level gets
		// only the call service enabled. If discovery then finds A5, onServicesDiscover widens
		// this back to ALL.
		if ((ProtocolType.WECHAT_CALL_PEDOMETER == oldProtocol || ProtocolType.WECHAT_PEDOMETER == oldProtocol)
				&& isSystemConnected) {
			enableGattService = GattServiceType.CALL_SERVICE;
		}
		updateDeviceConnectState(DeviceConnectState.CONNECTING);
		PushCentre.getInstance().createDataPacketParser(device.getAddress());
		super.connectWithAddress(device.getAddress(), flowQueue, mProtocolHandlerListener, status);
	}

	/**
	 * Cancel the connection on request
	 */
	@Override
	public void disconnect() {
		// The handler is cleared before cancelling so no queued reconnect or timeout fires during
		// teardown. REQUEST tells cancelDeviceConnected not to disconnect GATT a second time.
		super.clearWorkerHandler();
		super.requestCancelConnection();
		cancelDeviceConnected(DisconnectStatus.REQUEST);
	}

	/**
	 * Device come with protocol handler listener , In order to detect the
	 * device packets
	 */
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

		/**
		 * A connection request was sent to the device
		 * 
		 * @param deviceAddress
		 *            Device's address
		 */
		@Override
		public void onConnectionRequestNotify(String deviceAddress) {
			// Each connection request arms the connection timeout again.
			Logger.tag(logPath)
					.enabled(enableLogPrint)
					.infoJoined("onConnectionRequestNotify macAddress: " + deviceAddress);
			initConnectionTimeout();
		}

		/**
		 * Change device connection status
		 * 
		 * @param broadcastId
		 *            Device's broadcast Id
		 * @param connectState
		 */
		@Override
		public void onConnectionStateChange(String broadcastId, DeviceConnectState connectState) {
			Logger.tag(logPath).enabled(enableLogPrint)
					.infoJoined("onConnectionStateChange broadcastId: " + broadcastId + " connectState: " + connectState);
			// Every state change goes through updateDeviceConnectState, so listeners and
			// heart-rate cleanup see it before any reconnect logic runs.
			updateDeviceConnectState(connectState);
			if (DeviceConnectState.DISCONNECTED == connectState) {
				// If the link lasted the PERIOD_MAX time period, the reconnect count drops back to
				// 2 before reconnect handling decides what to do.
				if (getConnectionTimePeriod() == TimePeriod.PERIOD_MAX) {
					resetDeviceReconnectCount();
				}
				initializeReconnect();
				return;
			}
		}

		/**
		 * Find device's servers
		 * 
		 * @param gattService
		 */
		@Override
		public void onServicesDiscover(LSDeviceGattService gattService) {
			// The protocol is worked out from the set of discovered services, not from the stored
			// device info.
			currentProtocolType = DeviceProtocol.getInstance().getProtocolTypeByServices(gattService.getGattServices());
			Logger.tag(logPath).enabled(enableLogPrint)
					.infoJoined("onServicesDiscover currentProtocolType: " + currentProtocolType + " oldProtocol: "
							+ oldProtocol + " gattService: " + gattService);
			// An unrecognised service set ends the link with CANCEL, which also disconnects GATT.
			if (currentProtocolType == ProtocolType.UNKNOWN) {
				String log = "failed to parse device protocol,service=" + (gattService.getGattServices() == null ? "null"
						: gattService.getGattServices().toString());
				printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			// The detected protocol is saved into the device info before the unpacker is built, so
			// the builder and the next connect's oldProtocol both see it.
			mDeviceInfo.setProtocolType(currentProtocolType.toString());
			mDataDataPackageHandler = ProtocolWorkerBuilder.getInstance().createDeviceDataUnpacker(mDeviceInfo,
					onDataPackageHandlerListener);
			// An A5 device that was stored as WeChat has its service set reset to ALL. Any
			// protocol other than A5 gets the WeChat workflow queue.
			if (ProtocolType.A5 == currentProtocolType) {
				if (ProtocolType.WECHAT_CALL_PEDOMETER == oldProtocol || ProtocolType.WECHAT_PEDOMETER == oldProtocol) {
					enableGattService = GattServiceType.ALL;
					BleDebugLogger.printMessage(this, "Warning,reset enable gatt service type  >>>>"
							+ enableGattService, 3);
				}
				currentProtocolMessageQueue = ProtocolStackClassifier.getDynamicProtocolStack(ProtocolType.A5);
				BleDebugLogger.printMessage(this, "Warning,reset the protocol process queue  >>>>", 3);
			} else {
				currentProtocolMessageQueue = ProtocolStackClassifier
						.getDynamicProtocolStack(ProtocolType.WECHAT_PEDOMETER);
				BleDebugLogger.printMessage(this, "Warning,reset the protocol process queue  >>>>", 3);
			}
			// The enable list is filtered for the detected protocol and written back to the GATT
			// service object. The SET_INDICATE step reads it from there.
			Queue characterList = CommonlyUtils.resetEnableCharacterQueue(
					gattService.getEnableCharacteristics(), currentProtocolType);
			mDeviceGattService.setEnableCharacteristics(characterList);

			String log = "protocol=" + currentProtocolType + "; characteristics{"
					+ CommonlyUtils.formatGattCharacteristiclist(characterList) + "}; type=" + enableGattService;
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onServicesDiscover: " + log);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Data_Parse, null, true));
			// With the new queue loaded, the first workflow step starts right away.
			ProtocolWorkflow workFlow = getNextWorkingflow();
			handleProtocolWorkingflow(workFlow);
		}

		/**
		 * Write characteristic value successfully callback
		 * 
		 * @param serviceUUID
		 * @param characteristicUUID
		 * @param msgData
		 * @param responseType
		 */
		@Override
		public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, byte[] msgData,
				ResponseType responseType) {
			if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
				Logger.tag(logPath)
						.enabled(enableLogPrint)
						.infoJoined(
								"onCharacteristicWrite type: " + responseType + " service: " + serviceUUID
										+ " currentWorkingflow " + currentWorkingflow);
			}
			PLogUtil.e("PedometerWorderwrite:" + characteristicUUID + "" + "msgData = " + HexUtil.encodeHexStr(msgData));

			// A push-command write is reported before the upgrade guard, so PushCentre hears about
			// it even during an upgrade.
			if (ResponseType.RESPONSE_PUSH_COMMAND == responseType) {
				getPushCentreCallback().onPushCommandWrite(mDeviceAddress, msgData, serviceUUID, characteristicUUID,
						currentCmdVersion);
			}

			if (DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus) {
				String log = "undefine characteristic write event,status error >> " + mDeviceUpgradeStatus;
				printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Upgrade_Message, null, true));
				return;
			}

			if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {

				// On A5, a write completing during WRITE_AUTH_RESPONSE means the login reply has
				// gone out. The link is marked connected, and the next queued step runs instead of
				// the next GATT event.
				if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE) {
					Logger.tag(logPath)
							.enabled(enableLogPrint)
							.infoJoined(
									"onCharacteristicWrite currentWorkingflow: " + currentWorkingflow + " isSuccess: "
											+ (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE));
					updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
					handleProtocolWorkingflow(getNextWorkingflow());
				} else {
					// Send the next packet event
					handleNextBluetoothGattEvent();
				}
			} else if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {
				// The WeChat auth reply can span several queued packets. The next queued event is
				// checked, and writing goes on while it is still an auth response.
				if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
					BluetoothGattMessage gattMsg = getNextBluetoothGattEvent(false);
					if (gattMsg == null || gattMsg.getDataPacket() == null
							|| ResponseType.RESPONSE_WECHAT_AUTH != gattMsg.getDataPacket().getResponseType()) {
						// After the last auth packet the workflow advances. The init step runs now
						// only if the init request has already arrived; otherwise the 10003
						// handler runs it later.
						currentWorkingflow = getNextWorkingflow();
						if (isSuccessForAuth && currentWorkingflow == ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT) {
							handleProtocolWorkingflow(currentWorkingflow);
						}
					} else {
						handleNextBluetoothGattEvent();
					}
				} else {
					handleNextBluetoothGattEvent();
				}
			} else if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID)) {
				handleNextBluetoothGattEvent();
			}
		}

		/**
		 * Characteristic notification or ban characterized callback
		 * 
		 * @param action
		 *            Notify or forbidden operation
		 * @param isSuccess
		 *            is set success
		 * @param serviceUUID
		 * @param characteristicUUID
		 */
		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus action, boolean isSuccess, UUID serviceUUID,
				UUID characteristicUUID) {
			if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
				Logger.tag(logPath)
						.enabled(enableLogPrint)
						.infoJoined(
								"onCharacteristicStatusChange status: " + action + " service: " + serviceUUID
										+ " characteristic: " + characteristicUUID);
			}
			// Disable-done covers both heart-rate stops and the data-characteristic toggles;
			// handleCharacteristicDisableAction tells them apart.
			if (CharacteristicStatus.DISABLE_DONE == action) {
				handleCharacteristicDisableAction(action, serviceUUID, characteristicUUID);
			}
			// Enable notification callback
			else if (CharacteristicStatus.ENABLE_DONE == action) {
				handleCharacteristicEnableAction(action, serviceUUID, characteristicUUID);
			}
			// Read the characteristic value complete
			else if (CharacteristicStatus.READ_DONE == action) {
				handleNextBluetoothGattEvent();
			}
			// The call service characteristic was enabled
			else if (CharacteristicStatus.ENABLE_CHARACTERISTIC == action) {
				if (serviceUUID != null) {
					// A call-service enable sets isEnableCallerService. This gates ANCS and call
					// pushes in writePushMessage.
					if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID)) {
						isEnableCallerService = true;
						// With only the call service enabled and no auth request received, the
						// link is marked connected and goes straight to waiting for data, without
						// a login exchange.
						if (!isCompletedOfReceiveAuthRequest && enableGattService == GattServiceType.CALL_SERVICE) {
							Logger.tag(logPath).enabled(enableLogPrint)
									.infoJoined("onCharacteristicStatusChange fcc0 status: " + action
											+ " isSuccess: true");
							updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
							currentWorkingflow = ProtocolWorkflow.WAITING_TO_RECEIVE_DATA;
						} else {
							// If the login path is still in progress, or more than the call
							// service is enabled, listeners only hear that the call service is
							// available.
							if (getDeviceProcessListener() != null) {
								getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress,
										CallerServiceState.AVAILABLE);
							}
						}
					}
				}
			}
		}

		/**
		 * Read from the characteristic callback
		 * 
		 * @param serviceUUID
		 * @param characteristicUUID
		 * @param value
		 */
		@Override
		public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value) {

			if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {

				Logger.tag(logPath).enabled(enableLogPrint)
						.infoJoined("onCharacteristicRead service: " + serviceUUID + " characteristic: " + characteristicUUID);
			}
			// Device-info reads are parsed before the upgrade guard, so they are handled during an
			// upgrade too.
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
				parseCharacteristicReadResults(serviceUUID, characteristicUUID, value);

			}
			if (DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus) {
				String log = "undefine characteristic read event,status error >> " + mDeviceUpgradeStatus;
				printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Upgrade_Message, null, true));
				return;
			}
			// A call-service read value is sent to the worker handler with arg1 = 3, and
			// parseHandlerMessage turns it into a voltage reading.
			if (IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID.equals(serviceUUID)) {
				Message msg = mWorkerHandler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = value;
				mWorkerHandler.sendMessage(msg);
			}

			// Send the next packet event
			handleNextBluetoothGattEvent();
		}

		/**
		 * Characteristic value changed callback
		 * 
		 * @param serviceUUID
		 * @param characteristicUUID
		 * @param msgData
		 */
		@Override
		public void onCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] msgData) {
			if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
				Logger.tag(logPath)
						.enabled(enableLogPrint)
						.infoJoined(
								"onCharacteristicChange service: " + serviceUUID + " msgData= "
										+ HexUtil.encodeHexStr(msgData));
			}
			PLogUtil.e("pedometerWorkder:" + characteristicUUID + " msgData=" + HexUtil.encodeHexStr(msgData));
			// During an upgrade, notifications are logged and discarded without reaching any
			// parser.
			if (DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus) {
				String log = "undefine characteristic change event,status error >> " + mDeviceUpgradeStatus;
				printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Upgrade_Message, null, true));
				return;
			}
			// the main service data package
			if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
				// A5 packets are decoded with "AA01" as the version argument, and WeChat packets
				// with null.
				mDataDataPackageHandler.decodePackage(characteristicUUID, msgData, "AA01");
			}
			// the heart rate real time data
			else if (serviceUUID.equals(IDeviceServiceProfiles.STANDARD_HEART_RATE_SERVICE_UUID)) {
				// Heart-rate notifications are forwarded only after a START request has been
				// recorded. Once a stop request is recorded, further notifications are dropped.
				if (RealtimeHeartRateDataSyncState.START != mRealtimeHeartRateSyncStatus) {
					printLogMessage(getGeneralLogInfo(sourceMacAddress,
							"failed to callback realtime heart rate data...", ActionEvent.Program_Exception, null,
							true));
					return;
				}
				getDeviceProcessListener().onRealTimeDeviceMeasureDataNotify(mDeviceInfo,
						DataFormatUtils.byte2hexString(msgData), serviceUUID, characteristicUUID);
			} else if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {
				mDataDataPackageHandler.decodePackage(characteristicUUID, msgData, null);
			} else if (serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID)) {

				// Call-service notifications are dispatched on their third byte. 0xA0 gets a phone
				// command written back, 0x04 is an app-message response passed to PushCentre, and
				// 0xA1 gets each packet from NotifyMessageCentre written back. Other values are
				// ignored.
				if ((msgData[2] & 0xFF) == 0xA0) {
					printLogMessage(getGeneralLogInfo(mDeviceAddress, "request hang up now....",
							ActionEvent.Warning_Message, null, true));
					byte[] msg = ProtocolCommand.receivePhoneCommand(msgData, appContext);
					writeCommandToDevice(msg, true, PacketProfile.PACKET_RESPONSE_COMMAND,
							ResponseType.RESPONSE_CALL_MESSAGE);
				} else if ((msgData[2] & 0xFF) == 0x04) {
					getPushCentreCallback().onAncsMessageResponse(mDeviceAddress,
							NotiyMessageUtils.parseAppMessageResponsePacket(msgData));
				} else if ((msgData[2] & 0xFF) == 0xA1) {
					byte[][] messageBytes = NotifyMessageCentre.getInstance().getContent(msgData);
					for (int i = 0; i < messageBytes.length; i++) {
						writeCommandToDevice(messageBytes[i], true, PacketProfile.PACKET_RESPONSE_COMMAND,
								ResponseType.RESPONSE_CALL_MESSAGE);
					}
				}
			}
		}
	};

	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener() {

		@Override
		public void onUntreatedDataPackage(String macAddress, Collection<DeviceDataPackage> untreatedPackage) {
			// Packages the parser could not classify are only logged; they get no reply and are
			// not forwarded.
			if (untreatedPackage != null) {
				BleDebugLogger.printMessage(this,
						"PedometerProtocolHandler Warning....receive untreated packet" + untreatedPackage.toString(), 3);
			}

		}

		@Override
		public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage package1) {

			if (package1 != null) {
				BleDebugLogger.printMessage(this, "receive data package=" + package1.toString(), 3);
				// The command version is taken from every package, verified or not. Later encodes
				// and the config-query check use whatever arrived last.
				currentCmdVersion = package1.getCommandVersion();
				// 获取数据包传输过来的命令类型
				String packageCommand = package1.getPacketCommand();
				String serialNumber = package1.getPacketSerialNumber();
				// A verified package gets its reply written first. It is then queued to
				// mWorkerHandler with arg1 = 1, and parseHandlerMessage hands it to
				// callbackDataPackage.
				if (package1.isVerified()) {
					PLogUtil.e("dataPackage.isVerified()1:" + "回复GPS状态 2：透传到上层");
					// 分析数据包，根据不同的数据包写回复命令
					analyzeDataPacket(package1);

					// 解析数据包并透传到上层
					Message msg = mWorkerHandler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = package1;
					mWorkerHandler.sendMessage(msg);
				} else {
					BleDebugLogger.printMessage(this, "Error! failed to receive data packet...reason crc error.", 1);
					// A package that fails verification is answered with status "00", where
					// accepted packets get "01" in analyzeDataPacket. It is not forwarded.
					byte[] cmdBytes = ProtocolCommand.getNormalResponsePackage("00", packageCommand);
					byte[] bytes = mDataDataPackageHandler.encodePackage(serialNumber, cmdBytes, currentCmdVersion);
					writeCommandToDevice(bytes, false, PacketProfile.PACKET_RESPONSE_COMMAND,
							ResponseType.RESPONSE_A5_DATA_CONFIRM);
				}
			}

		}

		@Override
		public void onLoginRequestDataPackage(String macAddress, DeviceDataPackage mDataPacket) {

			// A login request that cannot be parsed ends the link with CANCEL, which also
			// disconnects GATT.
			if (mDataPacket == null) {
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + mDataPacket, 3);
				Logger.tag(logPath).enabled(enableLogPrint)
						.infoJoined("onLoginRequestDataPackage:  Error ,failed to parse login request package=" + mDataPacket);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			// The package is kept so that writeLoginResponse can reuse its serial number when the
			// auth step runs later.
			currentDataPackage = mDataPacket;
			currentCmdVersion = currentDataPackage.getCommandVersion();
			if (mDataPacket.isVerified()) {
				BleDebugLogger.printMessage(this, "receive login request package=" + mDataPacket.toString(), 3);
				isCompletedOfReceiveAuthRequest = true;
				// If notifications are not yet enabled, nothing is written now.
				// handleCharacteristicEnableAction sees the flag set here and runs the auth step
				// later.
				if (isSetNotifyDone) {
					currentWorkingflow = getNextWorkingflow();
					// An empty queue is also accepted: the reply is written, and the workflow is
					// parked at WAITING_TO_RECEIVE_DATA. Any step other than the auth reply ends
					// the link.
					if (currentWorkingflow == null || currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE) {
						handleProtocolWorkingflow(ProtocolWorkflow.WRITE_AUTH_RESPONSE);
						if (currentWorkingflow == null) {
							currentWorkingflow = ProtocolWorkflow.WAITING_TO_RECEIVE_DATA;
						}
					} else {
						Logger.tag(logPath).enabled(enableLogPrint)
								.infoJoined("onLoginRequestDataPackage currentWorkingflow： " + currentWorkingflow);
						cancelDeviceConnected(DisconnectStatus.CANCEL);
					}
				}
			} else {
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				Logger.tag(logPath).enabled(enableLogPrint)
						.infoJoined("onLoginRequestDataPackage Error,failed to receive auth request packet...reason crc error");
				// A login request that fails verification gets an auth response with status "00".
				// isCompletedOfReceiveAuthRequest stays false, so the handshake does not advance.
				byte[] cmdBytes = ProtocolCommand.getAuthResponseCommand("00", currentCmdVersion);
				String serialNumber = mDataPacket.getPacketSerialNumber();
				byte[] bytes = mDataDataPackageHandler.encodePackage(serialNumber, cmdBytes, currentCmdVersion);
				writeCommandToDevice(bytes, false, PacketProfile.PACKET_RESPONSE_COMMAND,
						ResponseType.RESPONSE_A5_AUTH);
			}
		}

		@Override
		public void onWechatProtocolDataPackeage(String macAddress, DeviceDataPackage dataPackage) {
			if (dataPackage == null) {
				return;
			}
			parseWechatProtoDataPackeage(dataPackage);
		}
	};

	/**
	 * Device reconnect, reset some value (current work flow)
	 */
	private void initializeReconnect() {
		// A proactive disconnect tears down without reconnecting. If an upgrade is pending for a
		// file without background support, it starts now, while the link is down.
		if (isProactiveDisconnect()) {
			cancelDeviceConnected(DisconnectStatus.REQUEST);
			clearWorkerHandler();
			if (!DeviceProtocol.getInstance().isSupportBackgroundUpgrade(mUpgeadeFile)
					&& DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus && mUpgradeListener != null) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "send upgrade notification from sync worker...",
						ActionEvent.Upgrade_Message, null, true));
				DeviceUpgradeCentre.getInstance().upgradeDevice(mDeviceInfo, mUpgeadeFile, mDeviceUpgradeCallback);
			}
		} else {
			// An unexpected drop is logged as an abnormal disconnect, the worker is set FREE so
			// connectDevice will accept again, and the reconnect runnable is scheduled 200 ms
			// later.
			if (mWorkerHandlerThread != null) {
				cancelReconnectTask();
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true,
						getCurrentStatus(), null);
				mWorkingStatus = BusinessCentreStatus.FREE;
				isRemoveReconnectTask = false;
				if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
					mWorkerHandler.postDelayed(reconnectRunnable, 200);
				}
			}
		}
	}

	/**
	 * 
	 * Description: update device's connected state
	 * 
	 * @param newState
	 */
	private void updateDeviceConnectState(DeviceConnectState newState) {
		// The state is stored before listeners hear of it, so any getDeviceConnectState call from
		// their callbacks already returns the new value.
		setDeviceConnectState(newState);
		// Failed or disconnected states always mark the call service unavailable. During a SYNCING
		// connect or notify-enable step the method returns here, so the heart-rate callback and
		// the state notification are both skipped.
		if (DeviceConnectState.CONNECTED_FAILED == newState || DeviceConnectState.DISCONNECTED == newState) {
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress,
						CallerServiceState.UNAVAILABLE);
			}
			if (mWorkingStatus == BusinessCentreStatus.SYNCING) {
				if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS
						|| currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE) {
					return;
				}
			}
			// A pending heart-rate request fails with code 24 when the link is lost.
			callbackRealtimeHeartRateSyncStatus(false, 24);
		}
		// Only these four states reach the process listener. CONNECTED_GATT, which the
		// data-characteristic toggles set directly, is never broadcast from here.
		if ((DeviceConnectState.CONNECTED_SUCCESS == newState || DeviceConnectState.DISCONNECTED == newState
				|| DeviceConnectState.CONNECTED_FAILED == newState || DeviceConnectState.CONNECTING == newState)
				&& getDeviceProcessListener() != null) {
			getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), newState, this);
		}
	}

	/**
	 * Description: Disconnect or have disconnected to cancel the connected
	 */
	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus) {
		// The teardown order matters. Timers are stopped first, then the one-shot listeners are
		// dropped and queued writes are failed. The call service is reported unavailable once, and
		// only if it was enabled.
		super.clearAllHandlerRunnable();
		mRealtimeHeartRateSyncStatusListener = null;
		mReadListener = null;
		isReEnableMeasuredDataCharacter = false;
		checkUnfinishedResponsePacket();
		if (isEnableCallerService && getDeviceProcessListener() != null) {
			isEnableCallerService = false;
			getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
		}
		// For a REQUEST disconnect the caller has already cancelled the link, so GATT is
		// disconnected here only for other statuses.
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			disconnectGatt(disconnectStatus);
		}
		// Push timeouts for this address are cancelled last, after checkUnfinishedResponsePacket
		// has already reported the queued push writes as failed.
		PushCentre.getInstance().cancelAllMessageTimeout(mDeviceAddress);
	}

	/**
	 * Queue the wechat protocol response packets for writing
	 * 
	 * @param respList
	 *            the response packets as hex strings
	 * @param responseType
	 */
	private void formatWechatProtoResponsePacket(List<String> respList, ResponseType responseType) {
		// Null or empty lists add nothing. The packets are only queued, so callers must call
		// handleNextBluetoothGattEvent to start sending them.
		if (respList == null || respList.size() <= 0) {
			return;
		}
		UUID serviceUUID = IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT;
		UUID characteristicUUID = IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
		for (int i = 0; i < respList.size(); i++) {
			// Square brackets are stripped from each hex string before queueing. Example: "[0A1B]"
			// is queued as "0A1B".
			addResponsePacket(respList.get(i).toString().replace("[", "").replace("]", ""), serviceUUID,
					characteristicUUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
					PacketProfile.PACKET_RESPONSE_COMMAND, responseType);
		}
	}

	/**
	 * Description: Check the response queue has packets of complete
	 */
	private void checkUnfinishedResponsePacket() {
		// Exactly as many messages are polled as the queue held at the start. Only queued writes
		// with a data packet are checked, and the queue is cleared afterwards.
		Queue<BluetoothGattMessage> gattQueue = getBluetoothGattEventQueue();
		BluetoothGattMessage gattMsg = null;
		if (gattQueue != null && gattQueue.size() != 0) {
			int count = gattQueue.size();
			for (int i = 0; i < count; i++) {
				gattMsg = gattQueue.poll();
				if (gattMsg != null && CharacteristicStatus.WRITE_CHARACTERISTIC == gattMsg.getAction()) {
					ResponsePacket packet = gattMsg.getDataPacket();
					if (packet == null) {
						continue;
					}
					// On A5 every pending push write fails with code 24. On WeChat protocols only
					// a pending alarm-clock push fails; other pending writes are dropped without a
					// callback.
					if (ProtocolType.A5 == currentProtocolType) {
						if (ResponseType.RESPONSE_PUSH_COMMAND == packet.getResponseType()) {

							getPushCentreCallback().onWriteFailure(mDeviceAddress, packet.getCmdCode(), 24);
						}
					} else if (ProtocolType.WECHAT_CALL_PEDOMETER == currentProtocolType
							|| ProtocolType.WECHAT_PEDOMETER == currentProtocolType) {
						if (PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER == packet.getCmdCode()) {
							getPushCentreCallback().onWriteFailure(mDeviceAddress, packet.getCmdCode(), 24);
						}
					}
				}
			}
			clearBluetoothGattEventQueue();
		}
	}

	/**
	 * Answer a sports mode notify packet with the aerobic GPS status.
	 * 
	 * @param packet
	 *            Sport data set
	 */
	private void analyzeSportsModePacket(DeviceDataPackage packet) {
		String dataStr = packet.getData();
		PLogUtil.e("~~~~analyzeSportsModePacket  dataStr = " + dataStr);
		// For version "AA01" the first four characters of the data are skipped before parsing, the
		// same prefix that callbackDataPackage strips.
		SportsModeData mSportsModeData = DataParseUtils.parsingSportsModeData("AA01".equalsIgnoreCase(packet
														   .getCommandVersion()) ? new String(
														   packet.getData().substring(4)) : dataStr);
		if (mSportsModeData == null) {

			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to parse sports mode,has exception...",
					ActionEvent.Warning_Message, null, false));
			return;
		}

		// Only a running-locus request with sport status 0 gets a reply. Any other request or
		// status is logged and left unanswered.
		if (mSportsModeData.getRequestType() == SportsMode.RUNNING_LOCUS.getValue()) {
			if (mSportsModeData.getSportStatus() != 0) {
				String log = "no permission to get the sport status,is end >>" + mSportsModeData.toString();
				printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
				return;
			}
		} else {
			String log = "no permission to check gps status,undefine >>" + mSportsModeData.toString();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
			return;
		}
		String packetCommand = packet.getPacketCommand();
		String packetNum = packet.getPacketSerialNumber();
		// The reply carries the app's current aerobic GPS status, read from LsBleManager at the
		// moment the packet is answered.
		byte[] response = ProtocolCommand.getAerobicGPSResponsePackage(packetCommand,
				LsBleManager.getInstance().getAerobicGPSStatus(), SportsMode.RUNNING_LOCUS);
		byte[] bytes = mDataDataPackageHandler.encodePackage(packetNum, response, currentCmdVersion);
		writeCommandToDevice(bytes, false, PacketProfile.PACKET_RESPONSE_COMMAND,
				ResponseType.RESPONSE_A5_DATA_CONFIRM);
	}

	/**
	 * Analyze the syncing data package and send the response command
	 * 
	 * @param package1
	 */
	@SuppressLint("InlinedApi")
	private void analyzeDataPacket(DeviceDataPackage package1) {
		String packetCommand = package1.getPacketCommand();
		String serialNumber = package1.getPacketSerialNumber();
		int commandValue = 0;
		PacketProfile commandProfile = A5ProtocolParser.parsePackageCommand(packetCommand);
		// An unknown command is logged and gets no reply at all, not even a "00" status.
		if (commandProfile == PacketProfile.EXCEPTION) {
			String log = "failed to parse data package command,has exception..." + package1.toString();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
			return;
		}
		// The hex command text is compared as a number. Example: "4C" parses to 76, which is then
		// checked against each profile's command value.
		commandValue = Integer.parseInt(packetCommand, 16);
		currentDataPackage = package1;
		currentCmdVersion = currentDataPackage.getCommandVersion();
		if (PacketProfile.PEDOMETER_DEVIE_INFO.getCommndValue() == commandValue) {

			// A device-info request is answered with the stored user info for this address, or
			// with the defaults from ProtocolCommand when none is stored.
			PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(mDeviceAddress);
			byte[] infoBytes = null;
			if (userInfo == null) {
				userInfo = ProtocolCommand.getDefaultPedometerUserInfo();
				infoBytes = ProtocolCommand.getPedometerUserInfoByte(userInfo);
			} else {
				infoBytes = ProtocolCommand.getPedometerUserInfoByte(userInfo);
			}
			byte[] bytes = mDataDataPackageHandler.encodePackage(serialNumber, infoBytes, currentCmdVersion);
			writeCommandToDevice(bytes, false, PacketProfile.PACKET_RESPONSE_COMMAND,
					ResponseType.RESPONSE_A5_DATA_CONFIRM);
		} else if (PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue() == commandValue) {
			PLogUtil.e("~~分析数据包类型，根据不同的数据包写回复命令~analyzeDataPacket~~~~PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue()==commandValue");
			analyzeSportsModePacket(package1);
		} else {
			// Every other command gets a plain acknowledgement with status "01" and the same
			// serial number.
			byte[] response = ProtocolCommand.getNormalResponsePackage("01", packetCommand);
			byte[] bytes = mDataDataPackageHandler.encodePackage(serialNumber, response, currentCmdVersion);
			writeCommandToDevice(bytes, false, PacketProfile.PACKET_RESPONSE_COMMAND,
					ResponseType.RESPONSE_A5_DATA_CONFIRM);
		}
	}

	/**
	 * Send the phone state to device.
	 * 
	 * @param caller
	 * @param newState
	 */
	private void sendPhoneStateMessageToDevice(String caller, PhoneState newState) {
		printLogMessage(getGeneralLogInfo(mDeviceAddress, "callerID:" + caller + " newState:" + newState,
				ActionEvent.Warning_Message, null, false));
		UUID serviceUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID;
		UUID characteristicUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
		PacketProfile cmd = PacketProfile.PUSH_CALL_MESSAGE;
		ResponseType responseType = ResponseType.RESPONSE_CALL_MESSAGE;
		// For ringing, the caller is formatted into hex strings, and each string becomes one
		// queued packet on the call-service write characteristic.
		if (newState == PhoneState.RINGING) {

			List<String> callMessage = A5ProtocolParser.formatTelephonyCallMessage(caller);
			if (callMessage != null) {
				ErrorEventInfo errorLogInfo = new ErrorEventInfo();
				errorLogInfo.setStartTime(System.currentTimeMillis());
				errorLogInfo.setErrorCount(1);
				for (String msg : callMessage) {
					addResponsePacketWithBytes(DataFormatUtils.decodeHex(msg.toCharArray()), serviceUUID,
							characteristicUUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, cmd, responseType);
				}
				// The packets are sent now only once notifications are enabled. Until then they
				// wait in the queue.
				if (isSetNotifyDone) {
					handleNextBluetoothGattEvent();
				}
			} else {
				BleDebugLogger.printMessage(this, "Warning,failed to send telephony call message to device..reason"
						+ " call message" + callMessage, 1);
			}
		} else {
			// Every state other than ringing sends the same fixed six-byte packet.
			byte[] phoneStateResp = new byte[] { 0x01, 0x04, 0x01, 0x02, 0x00, 0x03 };
			addResponsePacketWithBytes(phoneStateResp, serviceUUID, characteristicUUID,
					BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, cmd, responseType);
			if (isSetNotifyDone) {
				handleNextBluetoothGattEvent();
			}
		}
	}

	/**
	 * Update call reminder to device
	 * 
	 * @param obj
	 */
	private void updateCallReminderToDevice(BasePushMessage obj) {
		byte[] packet = obj.getPushData();
		// On WECHAT_CALL_PEDOMETER, the first byte of the push data is set to 0x92 before protobuf
		// encoding. "92" is also the type that parseWechatProtoDataPackeage treats as a
		// call-reminder confirmation.
		if (ProtocolType.WECHAT_CALL_PEDOMETER == currentProtocolType) {
			packet[0] = (byte) 0x92;
			List<String> respList = ProtobufManager.getCallReminder(packet);
			formatWechatProtoResponsePacket(respList, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
			handleNextBluetoothGattEvent();
		} else if (ProtocolType.A5 == currentProtocolType) {
			// On A5 the reminder is sent with serial "8000", like the other A5 pushes. Any other
			// protocol sends nothing and gets no callback.
			byte[] bytes = mDataDataPackageHandler.encodePackage("8000", packet, currentCmdVersion);
			writeCommandToDevice(bytes, false, PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER,
					ResponseType.RESPONSE_PUSH_COMMAND);
		}
	}

	/**
	 * Send step counter alarm clock
	 * 
	 * @param obj
	 *            Alarm clock data
	 */
	private void updatePedometerAlarmClock(BasePushMessage obj) {
		if (ProtocolType.WECHAT_CALL_PEDOMETER == currentProtocolType) {
			List<String> respList;
			// A null or empty value list is turned into the close-alarm command.
			if (obj.getPushValues() == null || obj.getPushValues().size() == 0) {
				respList = ProtobufManager.getCloseAlarmClockCommand();

			} else {
				respList = obj.getPushValues();
			}
			formatWechatProtoResponsePacket(respList, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
			handleNextBluetoothGattEvent();
			// In system-connected, call-service-only mode, success is reported as soon as the
			// packets are queued. In other modes it is reported when the device answers with the
			// 8C data packet.
			if (isSystemConnected && enableGattService == GattServiceType.CALL_SERVICE) {
				getPushCentreCallback().onWriteSuccess(mDeviceAddress,
						PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER);
			}
		} else if (ProtocolType.A5 == currentProtocolType) {
			byte[] bytes = mDataDataPackageHandler.encodePackage("8000", obj.getPushData(), currentCmdVersion);
			writeCommandToDevice(bytes, false, obj.getPushType(), ResponseType.RESPONSE_PUSH_COMMAND);
		}
	}

	/**
	 * Send message push data to the device
	 * 
	 * @param pushMessage
	 *            Message push data
	 */
	synchronized private void writePushMessage(BasePushMessage pushMessage) {
		PacketProfile pushProfile = pushMessage.getPushType();
		// Whether a push is allowed depends on the protocol, the enabled service set and the push
		// type together. A refused push fails with code 8.
		boolean isAuth = DeviceProtocol.checkPushPermission(currentProtocolType, enableGattService, pushProfile);

		if (isAuth) {
			if (PacketProfile.PUSH_ANCS_MESSAGE == pushProfile) {
				// ANCS and call pushes need the call-service characteristic enabled first. A
				// refused one is only logged, and PushCentre gets no callback.
				if (!isEnableCallerService) {
					printLogMessage(getGeneralLogInfo(mDeviceAddress,
							"no permission to send ancs message to device,characteristic no enable...",
							ActionEvent.Warning_Message, null, true));
					return;
				}
				byte[] bytes = pushMessage.getPushData();
				writeCommandToDevice(bytes, true, pushProfile, ResponseType.RESPONSE_CALL_MESSAGE);
			} else if (PacketProfile.PUSH_CALL_MESSAGE == pushProfile) {
				if (!isEnableCallerService) {
					printLogMessage(getGeneralLogInfo(mDeviceAddress,
							"no permission to send call message to device,characteristic no enable...",
							ActionEvent.Warning_Message, null, true));
					return;
				}
				PhoneStateMessage phoneState = pushMessage.getPhoneStateMessage();
				String caller = phoneState.getContactsName();
				// The caller label is the contact name if present, otherwise the number, otherwise
				// "unknown".
				if (TextUtils.isEmpty(caller)) {
					caller = phoneState.getCallNumber();
				}
				caller = TextUtils.isEmpty(caller) ? "unknown" : caller;

				sendPhoneStateMessageToDevice(caller, phoneState.getPhoneState());
			} else if (PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER == pushProfile) {
				updatePedometerAlarmClock(pushMessage);
			} else if (PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER == pushProfile) {
				updateCallReminderToDevice(pushMessage);
			} else {
				// All remaining pushes go through the protocol encoder with serial "8000". Config
				// queries are tagged RESPONSE_QUERY_MESSAGE, so their write is not reported as a
				// push-command write.
				byte[] bytes = mDataDataPackageHandler.encodePackage("8000", pushMessage.getPushData(),
						currentCmdVersion);
				ResponseType type = ResponseType.RESPONSE_PUSH_COMMAND;
				if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == pushProfile) {
					type = ResponseType.RESPONSE_QUERY_MESSAGE;
				}
				writeCommandToDevice(bytes, false, pushProfile, type);
			}
		} else {
			printLogMessage(getPrintLogInfo("no permission to write push command to device with protocol ="
					+ currentProtocolType, 1));
			getPushCentreCallback()
					.onWriteFailure(mDeviceAddress, pushProfile, 8);
		}
	}

	/**
	 * 
	 * Description: Write command to device.
	 * 
	 * @param data
	 *            Transmission data
	 * @param isFecProtocol
	 *            Transfer by the call (ANCS) service or by the current protocol's service
	 * @param cmd
	 *            Transmission agreement command
	 * @param type
	 */
	@SuppressLint("InlinedApi")
	synchronized private void writeCommandToDevice(byte[] data, boolean isFecProtocol, PacketProfile cmd,
			ResponseType type) {
		UUID serviceUUID = null;
		UUID characteristicUUID = null;
		// When the flag is set, the packet goes to the call service. Otherwise the write service
		// follows the detected protocol.
		if (isFecProtocol) {
			serviceUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_SERVICE_UUID;
			characteristicUUID = IDeviceServiceProfiles.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
		} else {
			if (currentProtocolType == ProtocolType.A5) {
				serviceUUID = IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5;
				characteristicUUID = IDeviceServiceProfiles.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID;
			} else if (currentProtocolType == ProtocolType.WECHAT_PEDOMETER
					|| currentProtocolType == ProtocolType.WECHAT_CALL_PEDOMETER
					|| currentProtocolType == ProtocolType.WECHAT_WEIGHT_SCALE) {
				serviceUUID = IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT;
				characteristicUUID = IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
			}
		}
		// Each packet is queued and the queue is kicked at once. Because the method is
		// synchronized, two callers cannot interleave the queueing and kicking of their packets.
		addResponsePacketWithBytes(data, serviceUUID, characteristicUUID,
				BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, cmd, type);
		handleNextBluetoothGattEvent();
	}

	/**
	 * There has been successful connection, the following work flow
	 * 
	 * @param workflow
	 */
	private void handleProtocolWorkingflow(final ProtocolWorkflow workflow) {
		Logger.tag(logPath).enabled(enableLogPrint).infoJoined("handleProtocolWorkingflow workingflow: " + workflow);
		// A null step, for example from an empty queue, is only logged and does not end the link.
		if (workflow == null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to handle protocol step,is null",
					ActionEvent.Warning_Message, null, true));
			return;
		}
		switch (workflow) {
		case READ_DEVICE_INFO: {

			List<String> readCharacteristic = new ArrayList<String>();
			// The read is only queued, and the next step runs straight away without waiting for
			// the read result.
			readCharacteristic.add("2A28");
			super.readCharacteristic(readCharacteristic);
			handleProtocolWorkingflow(getNextWorkingflow());
		}
			break;
		case SET_INDICATE_FOR_CHARACTERISTICS: {
			// 生成相关启动notify成功的状态
			currentCmdVersion = null;
			isEnableCallerService = false;
			isCompletedOfReceiveAuthRequest = false;
			isSetNotifyDone = false;

			// Devices that DeviceSyncCentre lists as data-sync disabled get only the call service
			// enabled.
			if (DeviceSyncCentre.getInstance().isDisableDataSyncDevice(mDeviceAddress)) {
				enableGattService = GattServiceType.CALL_SERVICE;
			}

			Queue notifyCharacteristics = null;
			// When re-enabling data, the list is built with USER_DEFINED and the type is then set
			// to ALL. The call service counts as enabled because it stayed on during the data-off
			// period.
			if (isReEnableMeasuredDataCharacter) {
				enableGattService = GattServiceType.USER_DEFINED;
				notifyCharacteristics = CommonlyUtils.resetEnableCharacteristics(
						mDeviceGattService.getEnableCharacteristics(), enableGattService);
				enableGattService = GattServiceType.ALL;
				isEnableCallerService = true;
			} else {
				// Only CALL_SERVICE and USER_DEFINED build a filtered list. With ALL, the list
				// stays null when passed to enableCharacteristic.
				if (GattServiceType.CALL_SERVICE == enableGattService
						|| GattServiceType.USER_DEFINED == enableGattService) {
					notifyCharacteristics = CommonlyUtils.resetEnableCharacteristics(
							mDeviceGattService.getEnableCharacteristics(), enableGattService);
				}
			}

			enableCharacteristic(null, notifyCharacteristics, true);
		}
			break;
		case WRITE_AUTH_RESPONSE: {
			// This step expects currentDataPackage to hold the login request, which
			// onLoginRequestDataPackage sets before routing here.
			this.writeLoginResponse();
		}
			break;

		case WRITE_AUTH_RESPONSE_FOR_WECHAT: {
			// Both WeChat reply steps only flush the packets already queued by
			// parseWechatProtoDataPackeage.
			handleNextBluetoothGattEvent();
		}
			break;
		case WRITE_INIT_RESPONSE_FOR_WECHAT: {
			handleNextBluetoothGattEvent();
		}
			break;
		case WAITING_TO_RECEIVE_DATA: {
			// The login time is recorded in the connect-flow manager before the device information
			// goes out.
			LsBleConnectFlowManager.getInstance().connectFlowChange(getCurrentDevice().getMacAddress(), "login",
					System.currentTimeMillis());
			// Logged in: the band's information goes to the app, which sets its message filters from it.
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceInformationNotify(mDeviceInfo);
			}

			BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
		}
			break;
		default:
			BleDebugLogger.printMessage(this, "Error,failed to handle next working flow..." + getCurrentStatus(), 3);
			// Any step without a case here ends the link with CANCEL.
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			break;
		}
	}

	/**
	 * Call back the data package of type
	 * 
	 * @param dataPackage
	 *            Device data packet
	 */
	private void callbackDataPackage(final DeviceDataPackage dataPackage) {
		if (dataPackage == null) {

			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,is null...",
					ActionEvent.Warning_Message, null, true));
			return;
		}
		// Packages are checked again on the handler side. An unknown command is logged and not
		// forwarded.
		PacketProfile protocol = A5ProtocolParser.parsePackageCommand(dataPackage.getPacketCommand());
		if (protocol == PacketProfile.EXCEPTION) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,has exception...",
					ActionEvent.Warning_Message, null, true));
			return;
		}
		String data = null;
		// For version "AA01" the first four characters are dropped. Example: "AA0101030" becomes
		// "01030".
		if ("AA01".equalsIgnoreCase(dataPackage.getCommandVersion())) {
			data = dataPackage.getData().substring(4);
		} else {
			data = dataPackage.getData();
		}
		if (protocol == PacketProfile.UPLOAD_DEVICE_CONFIG_INFO) { // 设备
			// 发过来的配置校验信息
			DeviceConfigInfoType infoType = DataParseUtils.parseDeviceConfigInfoType(data.substring(2, 4));
			getPushCentreCallback().onDeviceConfigInfo(mDeviceAddress, data, infoType);
		} else {

			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, data, protocol);
			}
		}
	}

	/**
	 * Call back synchronization heart rate state
	 * 
	 * @param success
	 * @param errorCode
	 */
	private void callbackRealtimeHeartRateSyncStatus(boolean success, int errorCode) {
		// With no listener pending, nothing is logged or called, so repeated disconnects do not
		// report the same request twice.
		if (mRealtimeHeartRateSyncStatusListener == null) {
			return;
		}
		String log = "callback realtime heart rate sync state=" + success + "[" + errorCode + "]";
		printLogMessage(getSupperLogInfo(sourceMacAddress, log, ActionEvent.Callback_Message, null, true));
		if (success) {
			mRealtimeHeartRateSyncStatusListener.onSuccess(mDeviceAddress);
		} else {
			mRealtimeHeartRateSyncStatusListener.onFailure(errorCode);
		}
		// The listener is cleared after the call, which makes each request's callback one-shot.
		mRealtimeHeartRateSyncStatusListener = null;
	}

	/**
	 * Characteristic disabled event callback
	 * 
	 * @param action
	 *            Action type
	 * @param serviceUUID
	 * @param characteristicUUID
	 */
	private void handleCharacteristicDisableAction(final CharacteristicStatus action, final UUID serviceUUID,
			final UUID characteristicUUID) {
		Logger.tag(logPath).enabled(enableLogPrint)
				.infoJoined("handleCharacteristicDisableAction status: " + action + " service: " + serviceUUID
						+ " characteristic: " + characteristicUUID
						+ " isReEnableMeasuredDataCharacter " + isReEnableMeasuredDataCharacter);
		if (characteristicUUID != null) {
			// A heart-rate disable is the answer to a stop request. It completes that request and
			// moves the GATT queue on, leaving the workflow where it is.
			if (characteristicUUID.equals(IDeviceServiceProfiles.STANDARD_HEART_RATE_MEASUREMENT_UUID)) {
				callbackRealtimeHeartRateSyncStatus(true, 0);
				handleNextBluetoothGattEvent();
				return;
			}
		}
		// After enableMeasuredDataCharacter's disable-all, the notify-enable step runs again.
		// Otherwise the queue's next step runs.
		if (isReEnableMeasuredDataCharacter) {
			currentWorkingflow = ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS;
			handleProtocolWorkingflow(currentWorkingflow);
		} else {
			handleProtocolWorkingflow(getNextWorkingflow());
		}
	}

	/**
	 * Characteristic enabled event callback
	 * 
	 * @param action
	 * @param serviceUUID
	 * @param characteristicUUID
	 */
	private void handleCharacteristicEnableAction(final CharacteristicStatus action, final UUID serviceUUID,
			final UUID characteristicUUID) {
		if (characteristicUUID != null) {
			if (characteristicUUID.equals(IDeviceServiceProfiles.STANDARD_HEART_RATE_MEASUREMENT_UUID)) {
				callbackRealtimeHeartRateSyncStatus(true, 0);
				handleNextBluetoothGattEvent();
				return;
			}
		}

		// With a background upgrade pending, this enable completion, which follows upgradeDevice's
		// request, starts the upgrade instead of the handshake.
		if (DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus && mUpgeadeFile != null && mUpgradeListener != null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "send upgrade notification from sync worker...",
					ActionEvent.Upgrade_Message, null, true));
			DeviceUpgradeCentre.getInstance().upgradeDevice(mDeviceInfo, mUpgeadeFile, mDeviceUpgradeCallback);
		} else {
			// Notify completion is recorded, and the auth step runs now only if the auth request
			// has already arrived during this notify-enable step.
			isSetNotifyDone = true;
			if (isCompletedOfReceiveAuthRequest
					&& currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
				currentWorkingflow = getNextWorkingflow();
				if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE
						|| currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
					handleProtocolWorkingflow(currentWorkingflow);
				}
			}
		}
	}

	private void responseDeviceUserInfo(DeviceDataPackage packet) {
		PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(mDeviceAddress);
		List<String> responsePackage = null;
		if (userInfo != null) {
			float weight = userInfo.getWeight();
			// The stored height is multiplied by 100 before encoding. Example: 1.75 becomes 175.0.
			// The device serial number sent is always 0.
			float height = userInfo.getHeight() * 100;
			int weekTargetStep = userInfo.getWeekTargetSteps();
			int deviceSnumber = 0;

			String responsedata = ProtobufManager.getDetailContent(packet.getPacketCommand(), weight, height,
					weekTargetStep, deviceSnumber);
			responsePackage = ProtobufManager.getManufactureResp(packet.getPacketSerialNumber(), true, responsedata);
			String log = "write user info{height=" + height + ", weight=" + weight + ", stepsTarget=" + weekTargetStep
					+ "}, cmd=" + packet.getPacketCommand();
			printLogMessage(getSupperLogInfo(sourceMacAddress, log, ActionEvent.Operating_Msg, null, true));
		} else {

			// Without stored user info, the response carries the packet's own command in place of
			// user details.
			responsePackage = ProtobufManager.getManufactureResp(packet.getPacketSerialNumber(), true,
					packet.getPacketCommand());
			String log = "write default user info = " + packet.getPacketCommand();
			printLogMessage(getSupperLogInfo(sourceMacAddress, log, ActionEvent.Operating_Msg, null, true));
		}

		formatWechatProtoResponsePacket(responsePackage, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);

	}

	private void parseWechatProtoDataPackeage(DeviceDataPackage packet) {
		// auth request
		if (10001 == packet.getDataType()) {
			formatWechatProtoResponsePacket(ProtobufManager.getAuthResp(packet.getPacketSerialNumber()),
					ResponseType.RESPONSE_WECHAT_AUTH);
			isCompletedOfReceiveAuthRequest = true;
			if (isSetNotifyDone) {
				currentWorkingflow = getNextWorkingflow();
				if (currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
					handleProtocolWorkingflow(currentWorkingflow);
				} else {
					String log = "next step is error when receive auth pqcket >> " + getCurrentStatus();
					printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Program_Exception, null, false));
					cancelDeviceConnected(DisconnectStatus.CANCEL);
				}
			}
		}
		// init request
		else if (10003 == packet.getDataType()) {
			// The init request marks auth as complete and the link as connected before the init
			// reply is queued. The reply is flushed now only if the workflow is already at the
			// init step.
			isSuccessForAuth = true;
			updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			formatWechatProtoResponsePacket(ProtobufManager.getInitResp(packet.getPacketSerialNumber()),
					ResponseType.RESPONSE_WECHAT_INIT);
			if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT) {
				handleProtocolWorkingflow(currentWorkingflow);
			}
		}
		// data
		else if (10002 == packet.getDataType()) {
			// The first data packet after init moves the workflow off the init step.
			if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_RESPONSE_FOR_WECHAT) {
				currentWorkingflow = getNextWorkingflow();
			}

			if (currentWorkingflow == ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
				PacketProfile currentCmd = ProtobufManager.getProtobufCommandID(packet.getPacketCommand());
				// Step packets get a user-info reply before being forwarded, so the device's
				// answer is queued ahead of the listener callback.
				if (PacketProfile.PEDOMETER_DATA_80 == currentCmd || PacketProfile.PEDOMETER_DATA_C7 == currentCmd) {
					responseDeviceUserInfo(packet);
					handleNextBluetoothGattEvent();
					if (getDeviceProcessListener() != null) {
						getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, packet.getData(),
								currentCmd);
					}
				} else if (PacketProfile.PEDOMETER_DATA_8C == currentCmd) {
					// Characters 2–3 of the data say which push is confirmed. "92" maps to the
					// call-reminder push, and anything else to the alarm-clock push.
					String type = packet.getData().substring(2, 4);
					List<String> resp = ProtobufManager.sendRespClock(packet.getPacketSerialNumber(), true,
							packet.getPacketCommand(), type);
					PacketProfile pushType = PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER;
					if ("92".equalsIgnoreCase(type)) {
						pushType = PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER;
					}
					getPushCentreCallback().onWriteSuccess(mDeviceAddress, pushType);
					formatWechatProtoResponsePacket(resp, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
					handleNextBluetoothGattEvent();
				} else {
					List<String> respList = ProtobufManager.getManufactureResp(packet.getPacketSerialNumber(), true,
							packet.getPacketCommand());
					formatWechatProtoResponsePacket(respList, ResponseType.RESPONSE_WECHAT_DATA_CONFIRM);
					if (getDeviceProcessListener() != null) {
						getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, packet.getData(),
								currentCmd);
					}
					handleNextBluetoothGattEvent();
				}
			} else {
				// Data that arrives before the handshake reaches the waiting step ends the link
				// with CANCEL.
				String log = "no login packet were received,reject connection  >> " + getCurrentStatus();
				printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}
		}
	}

	/**
	 * Re-connect device server processing
	 */
	@Override
	protected void postDeviceReconnectMessage() {
		try {
			// A running upgrade holds the reconnect back. The upgrade callback releases it through
			// isReconnectStop.
			if (DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus && mUpgeadeFile != null
					&& mUpgradeListener != null) {
				isReconnectStop = true;
				String log = "no permission to reconnect device,upgrade status error >> " + mDeviceUpgradeStatus;
				printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Reconnect_Message, null, false));
				return;
			}
			// A reconnect is not made here directly; it is left to DeviceSyncCentre's data-sync
			// startup.
			DeviceSyncCentre.getInstance().startupDataSync();
		} catch (Exception e) {
			e.printStackTrace();
			BleReportCentre
					.getInstance()
					.addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false,
							"failed to reconnect device,has exception...", null);
		}
	}

	/**
	 * Connection has timed out processing server
	 */
	@Override
	protected void postConnectionTimeoutMessage() {
		Logger.tag(logPath).enabled(enableLogPrint)
				.infoJoined("postConnectionTimeoutMessage mDeviceConnectState: " + mDeviceConnectState + " reconnectCount: " + reconnectCount);
		try {
			// A timeout that fires after the link is fully up is ignored. So is one that fires
			// while Bluetooth is off.
			if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {
				String log = "no permission to cancel device connection,state=" + mDeviceConnectState;
				printLogMessage(getAdvancedLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
				return;
			}
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..",
						ActionEvent.Warning_Message, null, false));
				return;
			}
			// The GATT teardown blocks, the old reconnect task is cancelled and the worker is set
			// FREE before a new attempt is posted.
			disconnectGattWithBlocking();
			cancelReconnectTask();
			mWorkingStatus = BusinessCentreStatus.FREE;
			try {
				isRemoveReconnectTask = false;
				// This sleeps for one second on the calling thread before the retry is posted.
				Thread.sleep(1000);
				if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
					// The count is tripled. Example: 2 becomes 6, then 18, while 0 stays 0.
					reconnectCount += (reconnectCount * 2);
					mWorkerHandler.post(reconnectRunnable);
				}
			} catch (InterruptedException e) {
				BleReportCentre
						.getInstance()
						.addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false,
								"failed to reconnect device,has excception when thread sleep...", null);
				e.printStackTrace();
				if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
					// If the sleep is interrupted, the retry is posted 5000 ms later instead of at
					// once.
					mWorkerHandler.postDelayed(reconnectRunnable, 5000);
				}
			}

		} catch (Exception ex) {
			printLogMessage(getAdvancedLogInfo(mDeviceAddress, "faield to handle connection time out,has exception...",
					ActionEvent.Warning_Message, null, false));
			ex.printStackTrace();
		}
	}

	/**
	 * Parsing the complete information handler server
	 * 
	 * @param msg
	 */
	@Override
	protected void parseHandlerMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		// arg1 = 3 carries a call-service read value and arg1 = 1 a verified data package. Other
		// values are ignored.
		if (3 == msg.arg1) {
			byte[] data = (byte[]) msg.obj;

			// The parsed voltage is cached even when no read is pending, so readDeviceVoltage can
			// answer from it later.
			this.mPedometerVoltage = DataParseUtils.parseDeviceVoltage(data);
			this.mPedometerVoltage.setSourceData(data);
			int flag = mPedometerVoltage.getFlag();
			float value = mPedometerVoltage.getValue();
			// The voltage listener is called once and then cleared.
			if (mReadListener != null) {
				mReadListener.onDeviceVoltageValue(data, flag, value);
				mReadListener = null;
				String log = "call back voltage value >> " + value + ", flag=" + VoltageState.toString(flag);
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Data_Parse, true, log, null);
			}
		} else if (1 == msg.arg1) {
			DeviceDataPackage dataPack = (DeviceDataPackage) msg.obj;
			callbackDataPackage(dataPack);
		}
	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage) {
		printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to read character,times out....",
				ActionEvent.Read_Character, null, false));
		// With Bluetooth off, the pending voltage read fails with null and -1 values, and the GATT
		// queue is not advanced.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle read character request,bluetooth status error..",
					ActionEvent.Warning_Message, null, false));
			if (mReadListener != null) {
				mReadListener.onDeviceVoltageValue(null, -1, -1);
				mReadListener = null;
			}
			return;
		}
		// Otherwise the queue moves on first, and then a pending voltage read fails in the same
		// way.
		handleNextBluetoothGattEvent();
		if (mReadListener != null) {
			mReadListener.onDeviceVoltageValue(null, -1, -1);
			mReadListener = null;
		}
	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
		// Only enable-request timeouts for heart rate are handled. They fail the pending
		// heart-rate request with code 28 and move the GATT queue on.
		if (gattMessage == null || gattMessage.getAction() != CharacteristicStatus.ENABLE_CHARACTERISTIC) {
			return;
		}
		if (gattMessage.getCharacteristicUUID() == null) {
			return;
		}
		if (IDeviceServiceProfiles.STANDARD_HEART_RATE_MEASUREMENT_UUID.equals(gattMessage.getCharacteristicUUID())) {
			printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to sync heart rate,timeout",
					ActionEvent.Callback_Message, null, true));
			callbackRealtimeHeartRateSyncStatus(false, 28);
			handleNextBluetoothGattEvent();
		}
	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
		// Any action other than an enable request is accepted here, but again only heart-rate
		// timeouts are acted on.
		if (gattMessage == null || gattMessage.getAction() == CharacteristicStatus.ENABLE_CHARACTERISTIC) {
			return;
		}
		if (gattMessage.getCharacteristicUUID() == null) {
			return;
		}
		if (IDeviceServiceProfiles.STANDARD_HEART_RATE_MEASUREMENT_UUID.equals(gattMessage.getCharacteristicUUID())) {
			printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to sync heart rate,timeout",
					ActionEvent.Callback_Message, null, true));
			callbackRealtimeHeartRateSyncStatus(false, 28);
			handleNextBluetoothGattEvent();
		}
	}

	/**
	 * Reply to the device's login request
	 */
	private void writeLoginResponse() {
		BleDebugLogger.printMessage(this, "Reply logon request..........", 3);
		// The login reply carries status "01" and reuses the serial number of the stored login
		// request.
		byte[] cmdBytes = ProtocolCommand.getAuthResponseCommand("01", currentCmdVersion);
		String serialNumber = currentDataPackage.getPacketSerialNumber();
		byte[] bytes = mDataDataPackageHandler.encodePackage(serialNumber, cmdBytes, currentCmdVersion);
		writeCommandToDevice(bytes, false, PacketProfile.PACKET_RESPONSE_COMMAND, ResponseType.RESPONSE_A5_AUTH);
	}

	/**
	 * Description: Read device's voltage value
	 * 
	 * @param listener
	 */
	public void readDeviceVoltage(OnDeviceReadListener listener) {
		// A valid cached voltage is returned without a GATT read.
		if (mPedometerVoltage != null && mPedometerVoltage.isValid()) {
			listener.onDeviceVoltageValue(mPedometerVoltage.getSourceData(), mPedometerVoltage.getFlag(),
					mPedometerVoltage.getValue());
			return;
		}
		if (DeviceUpgradeStatus.UPGRADING == mDeviceUpgradeStatus && mUpgeadeFile != null && mUpgradeListener != null) {
			String log = "no permission to read device's voltage,status error >> " + mDeviceUpgradeStatus;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Read_Character, null, false));
			listener.onDeviceVoltageValue(null, -1, -1);
			return;
		}
		// The read is refused only when the link is not connected and the workflow is not waiting
		// for data. Example: CONNECTED_GATT during a data-characteristic toggle, with the flow at
		// WAITING_TO_RECEIVE_DATA, still reads.
		if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS
				&& currentWorkingflow != ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
			String log = "failed to read device voltage,status error >> " + getDeviceConnectState() + " ;flow >> "
					+ currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Read_Character, null, false));
			listener.onDeviceVoltageValue(null, -1, -1);
			return;
		}
		// The listener is stored before the read is queued, so the read result or a timeout can
		// find it.
		this.mReadListener = listener;
		List<String> readCharacteristic = new ArrayList<String>();
		readCharacteristic.add("FCC8");
		if (!super.readCharacteristic(readCharacteristic)) {
			String log = "failed to read device voltage,unsupported...." + mDeviceGattService.getReadCharacteristics();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Read_Character, null, false));
			listener.onDeviceVoltageValue(null, -1, -1);
		}
	}

	public void upgradeDevice(File firmwarePackage, OnDeviceUpgradeListener upgradeListener) {
		// Upgrades need a fully connected link; otherwise UPGRADE_FAILURE is reported at once with
		// code 7.
		if (DeviceConnectState.CONNECTED_SUCCESS != mDeviceConnectState) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to upgrade device,not connected...",
					ActionEvent.Upgrade_Message, null, false));
			upgradeListener.onDeviceUpdradeStateChange(mDeviceAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 7);
			return;
		}
		boolean check = DeviceProtocol.getInstance().checkUpgradeCondition(mDeviceAddress, firmwarePackage,
				upgradeListener);
		// When checkUpgradeCondition refuses, this method adds no callback of its own.
		if (!check) {
			return;
		}
		// For a file that supports background upgrade, the "A701" characteristic is enabled, and
		// handleCharacteristicEnableAction starts the upgrade when that completes.
		if (DeviceProtocol.getInstance().isSupportBackgroundUpgrade(firmwarePackage)) {

			printLogMessage(getSupperLogInfo(mDeviceAddress, "enable upgrade service from sync worker...",
					ActionEvent.Upgrade_Message, null, true));
			mUpgeadeFile = firmwarePackage;
			mUpgradeListener = upgradeListener;
			mDeviceUpgradeStatus = DeviceUpgradeStatus.UPGRADING;

			{
				List<String> indicate = new ArrayList<String>();
				indicate.add("A701");
				super.enableCharacteristic(indicate, mDeviceGattService.getAllCharacteristics(), true);
			}
		} else {

			// For other files, the upgrade state is stored and the link is dropped. Once
			// initializeReconnect sees a proactive disconnect, it starts the upgrade.
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "send cancel connection request for upgrade ...",
					ActionEvent.Upgrade_Message, null, true));
			this.mUpgeadeFile = firmwarePackage;
			this.mUpgradeListener = upgradeListener;
			this.mDeviceUpgradeStatus = DeviceUpgradeStatus.UPGRADING;
			disconnect();
		}
	}

	/**
	 * Description: Disable device's data characteristic
	 */
	public void disableMeasuredDataCharacter() {
		if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
			printLogMessage(getPrintLogInfo("failed to disable measured data character,not connect...", 1));
			return;
		}
		// Data can be turned off only while waiting for data with more than the call service
		// enabled. The state drops to CONNECTED_GATT, and "A501" and "FEC8" are disabled.
		if (GattServiceType.CALL_SERVICE != enableGattService
				&& currentWorkingflow == ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
			setDeviceConnectState(DeviceConnectState.CONNECTED_GATT);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "disable data character,start sync data now....",
					ActionEvent.Warning_Message, null, true));
			isReEnableMeasuredDataCharacter = false;
			// The type is switched to CALL_SERVICE before the disable completes, so a second call
			// is refused even while the first is still in flight.
			enableGattService = GattServiceType.CALL_SERVICE;
			List<String> disableCharacteristics = new ArrayList<String>();
			disableCharacteristics.add("A501");
			disableCharacteristics.add("FEC8");
			super.disableCharacteristic(disableCharacteristics, mDeviceGattService.getAllCharacteristics(), true);
		} else {
			String log = "no permission to disable measured data character,type =" + enableGattService + "; flow >>"
					+ currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * Description: Enable device's data characteristic
	 */
	public void enableMeasuredDataCharacter() {
		if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
			printLogMessage(getPrintLogInfo("failed to enable measured data character,not connect...", 1));
			return;
		}
		// Data can be turned back on only from call-service-only mode while waiting for data. All
		// characteristics are disabled first, and the disable-done callback then runs the
		// notify-enable step again.
		if (GattServiceType.CALL_SERVICE == enableGattService
				&& currentWorkingflow == ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
			setDeviceConnectState(DeviceConnectState.CONNECTED_GATT);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "enable data character,start sync data now....",
					ActionEvent.Warning_Message, null, true));
			isReEnableMeasuredDataCharacter = true;
			super.disableCharacteristic(null, mDeviceGattService.getAllCharacteristics(), true);
		} else {
			String log = "no permission to enable measured data character,type =" + enableGattService + "; flow >>"
					+ currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * Description: resetDeviceReconnectCount
	 */
	public void resetDeviceReconnectCount() {
		String log = "reset device's reconnect count:" + reconnectCount + "; time=" + getConnectionTime();
		printLogMessage(getSupperLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
		// The count drops to 2, not 0. Each timeout retry then triples it, giving 6 and then 18.
		reconnectCount = 2;
	}

	/**
	 * Description: Start up or stop to sync heart rate data
	 * 
	 * @param newIsSync
	 *            true to start syncing real time heart rate data, false to stop
	 * @param listener
	 */
	public void setSyncRealTimeHeartRata(boolean newIsSync, OnSettingListener listener) {
		// Heart-rate sync works only on a connected link that is waiting for data. Otherwise the
		// request fails with code 7.
		if (getDeviceConnectState() == DeviceConnectState.CONNECTED_SUCCESS
				&& currentWorkingflow == ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
			// A request for the state already recorded succeeds at once without a GATT write.
			if (mRealtimeHeartRateSyncStatus == RealtimeHeartRateDataSyncState.START && newIsSync) {
				listener.onSuccess(sourceMacAddress);
				return;
			} else if (mRealtimeHeartRateSyncStatus == RealtimeHeartRateDataSyncState.STOP && !newIsSync) {
				listener.onSuccess(sourceMacAddress);
				return;
			}
			// While another request is pending, the new listener replaces the stored one and
			// nothing new is written. The listener stored earlier is not called.
			if (mRealtimeHeartRateSyncStatusListener != null) {
				this.mRealtimeHeartRateSyncStatusListener = listener;
				String log = "no permission to sync realtime heart rate again,status=" + newIsSync;
				printLogMessage(getGeneralLogInfo(sourceMacAddress, log, ActionEvent.Operating_Msg, null, true));
				return;
			}
			List<String> tempList = new ArrayList<String>();
			tempList.add("2A37");
			boolean isValidate;
			if (newIsSync) {
				isValidate = super.enableCharacteristic(tempList, mDeviceGattService.getAllCharacteristics(), true);
			} else {
				isValidate = super.disableCharacteristic(tempList, mDeviceGattService.getAllCharacteristics(), true);
			}
			// If the characteristic listed as "2A37" is not available for the operation, the
			// request fails with code 8 and the recorded state does not change.
			if (!isValidate) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to sync real time heart rate data,unsupported",
						ActionEvent.Operating_Msg, null, false));
				listener.onFailure(8);
				return;
			}
			// The new state is recorded when the request is queued, before the device confirms it.
			// The listener is then answered from the enable, disable or timeout callbacks.
			mRealtimeHeartRateSyncStatus = newIsSync ? RealtimeHeartRateDataSyncState.START
					: RealtimeHeartRateDataSyncState.STOP;
			this.mRealtimeHeartRateSyncStatusListener = listener;
			String log = "try to sync realtime heart rate,status=" + (newIsSync ? "Enable" : "Disable");
			printLogMessage(getSupperLogInfo(sourceMacAddress, log, ActionEvent.Operating_Msg, null, true));
			handleNextBluetoothGattEvent();
		} else {
			String log = "failed to sync real time heart rate data,state=" + getDeviceConnectState() + "; step="
					+ currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Operating_Msg, null, false));
			listener.onFailure(7);
		}
	}
}
