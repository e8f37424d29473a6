/*
 * Runs a firmware upgrade of one BLE device over a GATT DFU service, driven by a step-by-step
 * workflow. connectDevice or connectBluetoothDevice checks the image file, starts
 * UpgradeFileProcessor parsing it into frames, and connects. The GATT callbacks in
 * mBaseHandlerListener then move currentWorkingflow forward through handleProtocolWorkingflow,
 * which writes one command or frame per step. A device found with the UPGRADE protocol goes
 * through start DFU, image size, init, receive image, frames, validate and activate. Other
 * protocols must first answer a login packet and be switched into upgrade mode. Unexpected
 * disconnects and connect timeouts go through initUpgradingReconnect, which retries or ends the
 * upgrade.
 */
package com.calrovia.ble.protocol.worker.ota;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.ota.OnUpgradeFileProcessorListener;
import com.calrovia.ble.business.ota.UpgradeFileProcessor;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.DeviceProtocol;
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
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.DataParseUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

@SuppressLint("InlinedApi") public class UpgradeWorker extends BaseDeviceWorker {

	private static final String TAG = UpgradeWorker.class.getSimpleName();

	/**
	 * Image size in bytes reported by the file processor. It is written as a 4-byte little-endian
	 * value by WRITE_IMAGE_SIZE_COMMAND, and it must be above 0 before that step is sent from the
	 * write callback.
	 */
	private int upgradeFileSize;

	/**
	 * Frames still to send, consumed from the front by WRITE_FILE_DATA_TO_DEVICE. It is reset to
	 * null on each connect and filled by mFileProcessorListener. Its remaining size gives the
	 * current frame number.
	 */
	private List<byte[]> mFileDataList;

	/**
	 * Parser for packets on the pedometer service; it is recreated on every connect and reports to
	 * mDataPackageParseListener.
	 */
	private A5ProtocolParser mDataDataPackageHandler;

	/**
	 * Set on each service discovery. It picks the branch in onServicesDiscover and
	 * onCharacteristicStatusChange, and the target service in writeCommandToDevice.
	 */
	private ProtocolType currentProtocolType;

	private File mImageFile;

	/**
	 * Once this holds UPGRADE_FAILURE, updateDeviceUpgradeStatus ignores further changes, but the
	 * direct assignments in the connect methods and on the activate response still overwrite it.
	 */
	private DeviceUpgradeStatus currentUpgradeStatus;

	/**
	 * Created once in the constructor and set to null by clearWorkerHandler.
	 */
	private UpgradeFileProcessor fileProcessor;

	protected static final int UPDATE_MODEL_BOOTLOADER = 1;

	protected static final int UPDATE_MODEL_SOFT_DEVICE = 2;

	protected static final int UPDATE_MODEL_APPLICATION = 4;

	/**
	 * Control-point opcodes, sent as the first byte of each command. The device's response
	 * notification starts with DFU_OP_CODE_RESPONSE_CODE and carries the answered opcode in its
	 * second byte.
	 */
	protected static final int DFU_OP_CODE_START_DFU = 0x01;

	protected static final int DFU_OP_CODE_VALIDATE = 0x04;

	protected static final int DFU_OP_CODE_ACTIVATE_AND_RESET = 0x05;

	protected static final int DFU_OP_CODE_PACKET_RECEIPT_NOTIFY_REQ = 0x08;

	protected static final int DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE = 0x03;

	/**
	 * Set when characteristic enabling completes and cleared when SET_INDICATE_FOR_CHARACTERISTICS
	 * starts.
	 */
	private boolean isSetNotifyDone;

	/**
	 * Set after the login packet has been answered. For non-UPGRADE devices, both this and
	 * isSetNotifyDone must be true, and whichever event arrives second starts
	 * WRITE_UPGRADE_MODE_TO_DEVICE.
	 */
	private boolean isCompletedOfReceiveAuthRequest;

	/**
	 * True only while characteristics of a non-UPGRADE device are being disabled, so that only
	 * that DISABLE_DONE advances the workflow.
	 */
	private boolean isCloseCharacterProcessing;

	protected static final int DFU_OP_CODE_RESPONSE_CODE = 0x10;

	/**
	 * Gate for every sixth frame. It is set by a packet receipt notification and cleared each time
	 * a frame is written.
	 */
	private boolean isResponseForNext;

	/**
	 * Set when the device answers the receive-image opcode and cleared on the init write
	 * confirmation. Validation is sent only after both this flag is set and all frames are
	 * written.
	 */
	private boolean isReceiveVallData;

	/**
	 * Sent, cast to a byte, as the second byte of the start DFU command.
	 */
	private int mUpdateModel;

	/**
	 * Frames confirmed since the last packet receipt notification; each notification resets it to
	 * 0.
	 */
	private int maxFrameIndex;

	/**
	 * Total frame count from the file processor; mPacketCount minus the remaining frames gives the
	 * frame number for progress.
	 */
	private int mPacketCount;

	/**
	 * Its first four bytes from getBytes() fill the end of the image size command, so it must be
	 * non-null and encode to at least four bytes before that step runs.
	 */
	private String mCheckModel;

	protected static final int DFU_OP_CODE_PACKET_RECEIPT_NOTIFY = 0x11;

	/**
	 * Receives the parse result. Parsing and connecting run side by side. If the start DFU write
	 * was confirmed first, the workflow is already parked at WRITE_IMAGE_SIZE_COMMAND and is
	 * resumed here. A null or empty frame list fails the upgrade with code 2 and disconnects.
	 */
	private OnUpgradeFileProcessorListener mFileProcessorListener = new OnUpgradeFileProcessorListener() {

		@Override
		public void onFileProcessorResults(int upgradeFileSize, List<byte[]> mFileDataList, int packetCount, byte[] headerData, String errorMessage) {

			if (mFileDataList != null && mFileDataList.size() != 0) {

				String message = "success to parse upgrade file : " + upgradeFileSize;

				BleReportCentre.getInstance().addActionEventLog(sourceMacAddress, ActionEvent.Upgrade_Message, true, message, null);

				UpgradeWorker.this.mFileDataList = mFileDataList;
				UpgradeWorker.this.upgradeFileSize = upgradeFileSize;
				mPacketCount = packetCount;
				if (currentWorkingflow == ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND) {
					handleProtocolWorkingflow(currentWorkingflow);
				}

			}
			else {

				String message = "failed to parse upgrade file,has exception >> " + errorMessage;

				BleReportCentre.getInstance().addActionEventLog(sourceMacAddress, ActionEvent.Program_Exception, true, message, null);

				updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);

				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}

		}
	};

	/**
	 * Receives assembled packets from A5ProtocolParser; empty content is logged and dropped
	 * instead of being parsed.
	 */
	private OnDataPackageParseListener mDataPackageParseListener = new OnDataPackageParseListener() {

		@Override
		public void onReceiveProtobufDataPacket(String publicKey, String dataContent) {
			if (dataContent == null || dataContent.length() == 0) {
				BleDebugLogger.printMessage(this, "Error,failed to receive wechat protocol measure data...." + dataContent, 1);
				return;
			}
			handleProtobufDataPacket(dataContent);
		}

	};

	private IBaseDeviceWorkerListener mBaseHandlerListener = new IBaseDeviceWorkerListener() {

		@Override
		public void onConnectionStateChange(String macAddress, DeviceConnectState gattStatus) {

			setDeviceConnectState(gattStatus);

			// A disconnect the worker asked for only stops timers and the handler. Any other
			// disconnect tries to reconnect, but only while the worker handler thread still
			// exists.
			if (DeviceConnectState.DISCONNECTED == gattStatus) {

				if (isProactiveDisconnect()) {

					cancelDeviceConnected(DisconnectStatus.REQUEST);

					clearWorkerHandler();

				}
				else {

					if (mWorkerHandlerThread != null) {

						initUpgradingReconnect();
					}
				}

			}
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService mDeviceGattGattCallback) {

			String serviceMessage = CommonlyUtils.formatServiceValue(mDeviceGattGattCallback.getGattServices());

			currentProtocolType = DeviceProtocol.getInstance().getProtocolTypeByServices(mDeviceGattGattCallback.getGattServices());

			// An unrecognised service set disconnects without changing the upgrade status.
			if (currentProtocolType == ProtocolType.UNKNOWN) {

				String message = "faield to parse device's proto from " + serviceMessage;

				printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Warning_Message, null, true));

				cancelDeviceConnected(DisconnectStatus.CANCEL);

				return;
			}
			else {

				String message = "device's protocol=" + currentProtocolType + "; services " + serviceMessage;

				printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Data_Parse, null, true));
			}

			setDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);

			// UPGRADE devices start the workflow at once. Other devices first have the FEC8 entry
			// disabled, and the workflow resumes on DISABLE_DONE in onCharacteristicStatusChange.
			if (ProtocolType.UPGRADE == currentProtocolType) {

				isCloseCharacterProcessing = false;

				handleProtocolWorkingflow(getNextWorkingflow());
			}
			else {

				isCloseCharacterProcessing = true;

				List<String> filterCharacteristicList = new ArrayList<String>();

				filterCharacteristicList.add("FEC8");

				disableCharacteristic(filterCharacteristicList, mDeviceGattGattCallback.getEnableCharacteristics(), true);
			}
		}

		@Override
		public void onCharacteristicWrite(UUID service, UUID character, byte[] data, ResponseType status) {

			if (service == null || character == null) {
				return;
			}

			// On the pedometer service, a write confirmation only releases the next queued GATT
			// event, if one is pending. DFU service confirmations drive the upgrade steps.
			if (service.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {

				if (getNextBluetoothGattEvent(false) != null) {

					handleNextBluetoothGattEvent();
				}

			}
			else if (service.equals(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID)) {

				handleWriteResponseForNormalUpgrade(data, character);
			}
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status, boolean success, UUID service, UUID character) {
			// isCloseCharacterProcessing is cleared before advancing, so a second DISABLE_DONE
			// does not advance the workflow again.
			if (CharacteristicStatus.DISABLE_DONE == status && isCloseCharacterProcessing) {

				isCloseCharacterProcessing = false;

				handleProtocolWorkingflow(getNextWorkingflow());

			}
			else if (CharacteristicStatus.ENABLE_DONE == status) {

				isSetNotifyDone = true;

				// For UPGRADE devices, enabling done moves past the SET_INDICATE step and writes
				// start DFU when that is the step reached.
				if (currentProtocolType == ProtocolType.UPGRADE) {

					if (isSetNotifyDone) {

						if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {

							currentWorkingflow = getNextWorkingflow();
						}

						if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND) {
							handleProtocolWorkingflow(currentWorkingflow);
						}

					}

				}
				else {

					// handleProtobufDataPacket runs the same two-flag check from the login side,
					// so the upgrade mode command is sent whichever of the two events comes last.
					if (isSetNotifyDone && isCompletedOfReceiveAuthRequest) {

						if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {

							currentWorkingflow = getNextWorkingflow();
						}

						if (currentWorkingflow == ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE) {
							handleProtocolWorkingflow(currentWorkingflow);
						}

					}

				}

			}
		}

		@Override
		public void onCharacteristicChange(UUID service, UUID character, byte[] data) {
			if (service == null || character == null) {
				return;
			}

			if (service.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT)) {

				mDataDataPackageHandler.parsingProtobufDataPacket(character, data);

			}
			else if (service.equals(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID)) {

				BleDebugLogger.printMessage(this, "Receive Dfu command Data:" + DataFormatUtils.byte2hexString(data), 1);

				// DFU notifications are either a response, as in 0x10 followed by the opcode, or a
				// packet receipt notification starting with 0x11. A response notification needs at
				// least two bytes.
				if (data[0] == DFU_OP_CODE_RESPONSE_CODE) {

					if (data[1] == DFU_OP_CODE_START_DFU) {
						handleProtocolWorkingflow(getNextWorkingflow());

					}
					else if (data[1] == DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE) {
						// If all frames are already written, the workflow waits at
						// WRITE_VALIDATE_FIRMWARE_COMMAND and validation is sent here. Otherwise
						// the end of the frame loop sends it.
						isReceiveVallData = true;
						if (currentWorkingflow == ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND) {

							handleProtocolWorkingflow(currentWorkingflow);
						}
					}
					else if (data[1] == DFU_OP_CODE_VALIDATE) {
						handleProtocolWorkingflow(getNextWorkingflow());

					}
				}
				else if (data[0] == DFU_OP_CODE_PACKET_RECEIPT_NOTIFY) {

					// Resets the frame counter and unblocks sending. Frames are resumed here only
					// while the workflow is still writing and frames remain.
					isResponseForNext = true;

					maxFrameIndex = 0;

					if (currentWorkingflow == ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE && mFileDataList.size() > 0) {
						handleProtocolWorkingflow(currentWorkingflow);
					}
				}

			}
		}

		@Override
		public void onCharacteristicRead(UUID service, UUID character, byte[] data) {

		}

		@Override
		public void onConnectionRequestNotify(String macAddress) {

		}

	};

	/**
	 * The queue and message fields start empty; msgList is only copied when a connect method runs.
	 */
	public UpgradeWorker(Context context, String sourceMacAddress, Queue<ProtocolMessage> msgList, File imageFile) {
		super(sourceMacAddress);

		super.initWithMacAddress(context, sourceMacAddress, msgList);

		this.currentUpgradeStatus = DeviceUpgradeStatus.UNKNOWN;

		this.reconnectCount = 0;

		this.currentProtocolMessageQueue = null;

		this.currentProtocolMessage = null;

		this.mImageFile = imageFile;

		fileProcessor = new UpgradeFileProcessor(mFileProcessorListener);

	}

	/**
	 * Must be called before the workflow reaches start DFU and image size, since both read these
	 * values.
	 */
	public void setDeviceUpgradeUpdateModel(int updateModel, String checkModel) {

		mUpdateModel = updateModel;

		mCheckModel = checkModel;
	}

	@Override
	public String getSourceMacAddress() {
		return sourceMacAddress;
	}

	@Override
	public void connectDevice(String deviceAddress, Queue<ProtocolMessage> msgList, BusinessCentreStatus currentStatus) {

		// Refuses to start while the worker is busy; mWorkingStatus is only set from FREE to the
		// requested status further down.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {

			String message = "no permission to connect again,status error >>" + currentStatus + "; currentStatus:" + mWorkingStatus;

			printLogMessage(getSupperLogInfo(sourceMacAddress, message, ActionEvent.Upgrade_Message, null, true));

			return;
		}

		if (mImageFile == null || !mImageFile.exists() || !mImageFile.isFile()) {

			printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to upgrade device,file error...", ActionEvent.Upgrade_Message, null, true));

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);

			cancelDeviceConnected(DisconnectStatus.CANCEL);

			return;
		}

		// Keeps a copy of the message queue so that postDeviceReconnectMessage can reconnect with
		// the same messages.
		mUpgradeProtocolStack = new LinkedList<ProtocolMessage>(msgList);

		mFileDataList = null;

		fileProcessor.handleHexFile(mImageFile, sourceMacAddress);

		mWorkingStatus = currentStatus;

		// ENTER_UPGRADE_MODE means a device that still has to be switched into upgrade mode,
		// giving CONNECT_DEVICE. Any other status means it is already in upgrade mode. The status
		// is assigned directly before reporting, so the sticky UPGRADE_FAILURE check in
		// updateDeviceUpgradeStatus does not block this report.
		currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;

		if (BusinessCentreStatus.ENTER_UPGRADE_MODE == currentStatus) {
			currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_DEVICE;
		}

		updateDeviceUpgradeStatus(currentUpgradeStatus, 0);

		this.mDeviceAddress = deviceAddress;

		mDataDataPackageHandler = new A5ProtocolParser(sourceMacAddress, mDataPackageParseListener);

		super.connectWithAddress(deviceAddress, msgList, mBaseHandlerListener, currentStatus);

	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> msgList, boolean reconnect, BusinessCentreStatus currentStatus) {
		if (BusinessCentreStatus.FREE != mWorkingStatus) {

			String message = "no permission to connect device again,status error >>" + currentStatus + "; currentStatus:" + mWorkingStatus;

			printLogMessage(getSupperLogInfo(sourceMacAddress, message, ActionEvent.Upgrade_Message, null, true));

			return;
		}

		if (mImageFile == null || !mImageFile.exists() || !mImageFile.isFile()) {

			printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to upgrade device,file error...", ActionEvent.Upgrade_Message, null, true));

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);

			cancelDeviceConnected(DisconnectStatus.CANCEL);

			return;
		}

		// Same preparation as connectDevice, with the address taken from the BluetoothDevice.
		mUpgradeProtocolStack = new LinkedList<ProtocolMessage>(msgList);

		mFileDataList = null;

		fileProcessor.handleHexFile(mImageFile, sourceMacAddress);

		mWorkingStatus = currentStatus;

		currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;

		if (BusinessCentreStatus.ENTER_UPGRADE_MODE == currentStatus) {
			currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_DEVICE;
		}

		updateDeviceUpgradeStatus(currentUpgradeStatus, 0);

		mDeviceAddress = device.getAddress();

		mDataDataPackageHandler = new A5ProtocolParser(sourceMacAddress, mDataPackageParseListener);

		super.connectWithAddress(device.getAddress(), msgList, mBaseHandlerListener, currentStatus);

	}

	@Override
	public void disconnect() {
		String message;
		// Nothing is reported after a successful upgrade. Otherwise the code is 23 when Bluetooth
		// is off or turning off, and 26 for any other cancellation.
		if (DeviceUpgradeStatus.UPGRADE_SUCCESS != currentUpgradeStatus) {

			if ((LsBleManager.currentBluetoothState == BluetoothAdapter.STATE_OFF) || (LsBleManager.currentBluetoothState == BluetoothAdapter.STATE_TURNING_OFF)) {

				message = "cancel device upgrade process by bluetooth off...";

				updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
			}
			else {

				message = "cancel device upgrade process by user...";

				updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 26);
			}

			printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Upgrade_Message, null, true));
		}

		clearWorkerHandler();

		super.requestCancelConnection();

		// REQUEST only cancels timers and the reconnect count, because requestCancelConnection has
		// already asked for the link to close.
		cancelDeviceConnected(DisconnectStatus.REQUEST);

	}

	@Override
	@SuppressLint("NewApi")
	public void clearWorkerHandler() {
		super.clearWorkerHandler();

		// Stops pending parse messages and drops the processor, so a later parse result cannot
		// reach this worker.
		if (fileProcessor != null) {

			fileProcessor.clearHandlerMessage();
			fileProcessor = null;
		}
	}

	@Override
	public int getDeviceConnectCount() {
		return reconnectCount;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return currentUpgradeStatus;

	}

	/**
	 * UPGRADE_FAILURE is terminal here, and the first failure code is the only one reported. For
	 * example, after a failure with code 24, a later disconnect() does not report 26.
	 */
	private void updateDeviceUpgradeStatus(DeviceUpgradeStatus newStatus, int code) {

		if (DeviceUpgradeStatus.UPGRADE_FAILURE == currentUpgradeStatus) {
			return;
		}
		currentUpgradeStatus = newStatus;

		if (getDeviceProcessListener() != null) {
			getDeviceProcessListener().onUpgradeStateChanges(this, sourceMacAddress, newStatus, code);
		}
	}

	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus status) {
		super.cancelConnectionTimeout();

		super.cancelReconnectTask();

		this.reconnectCount = 0;

		// REQUEST is passed where the link is already down or its cancellation has already been
		// requested, so only other statuses close the GATT connection here.
		if (DisconnectStatus.REQUEST != status) {

			disconnectGatt(status);
		}

	}

	private boolean checkReconnectConditions() {

		boolean available = SystemBluetoothlayer.getInstance().isBluetoothEnabled();

		if (!available) {
			return false;
		}

		// Only the two connecting phases are retried. A drop in any other phase, such as during
		// frame transfer, is handled as the end of the attempt by initUpgradingReconnect.
		if (DeviceUpgradeStatus.CONNECT_DEVICE != currentUpgradeStatus && DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE != currentUpgradeStatus) {
			return false;
		}

		// postDeviceReconnectMessage increments the count on each attempt, so the checks pass at
		// counts 0 to 4. That allows at most five reconnects until cancelDeviceConnected resets
		// the count.
		if (reconnectCount > 4) {
			return false;
		}
		return true;
	}

	/**
	 * Handles write confirmations on the DFU service and decides from currentWorkingflow which
	 * command or frame to send next.
	 */
	private void handleWriteResponseForNormalUpgrade(byte[] data, UUID character) {
		if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND) {

			currentWorkingflow = getNextWorkingflow();

			if (currentWorkingflow == ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND) {

				// If parsing has not finished, the workflow stays at the image size step, and
				// mFileProcessorListener sends it when the frames arrive.
				if (mFileDataList != null && mFileDataList.size() > 0 && upgradeFileSize > 0) {

					handleProtocolWorkingflow(currentWorkingflow);
				}
				else {

					BleDebugLogger.printMessage(this, "Waiting for hex file processor.....,", 3);
				}

			}
			else {

				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}
		}
		else if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_DFU_COMMAND) {

			// Cleared before the receive-image opcode is sent, so only this attempt's response
			// counts toward validation.
			isReceiveVallData = false;

			handleProtocolWorkingflow(getNextWorkingflow());
		}
		else if (currentWorkingflow == ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND) {

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADING, 0);

			handleProtocolWorkingflow(getNextWorkingflow());
		}
		else if (currentWorkingflow == ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE) {

			if (mFileDataList.size() > 0) {

				maxFrameIndex++;

				// every 6th frame waits for the packet receipt notification before continuing
				if (maxFrameIndex > 0 && maxFrameIndex % 6 == 0) {

					if (isResponseForNext) {
						handleProtocolWorkingflow(currentWorkingflow);
					}

				}
				else {
					handleProtocolWorkingflow(currentWorkingflow);
				}

			}
			else {

				currentWorkingflow = getNextWorkingflow();

				// All frames are written. Validation is sent now only if the receive-image
				// response already arrived; otherwise the notification handler sends it.
				if (isReceiveVallData) {
					handleProtocolWorkingflow(currentWorkingflow);
				}
			}
		}
		else if (currentWorkingflow == ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND) {

			// If the confirmed bytes do not start with the activate opcode, the command is resent.
			// On a match, the status is set to UPGRADE_SUCCESS without a callback;
			// initUpgradingReconnect reports it once the device drops the link.
			if (data != null && DFU_OP_CODE_ACTIVATE_AND_RESET != data[0]) {

				printLogMessage(getSupperLogInfo(sourceMacAddress, "resend activate and reset command...", ActionEvent.Program_Exception, null, true));

				handleProtocolWorkingflow(currentWorkingflow);

			}
			else {

				currentWorkingflow = getNextWorkingflow();

				currentUpgradeStatus = DeviceUpgradeStatus.UPGRADE_SUCCESS;
			}
		}
	}

	/**
	 * Strips square brackets from each string and queues it as a response packet on the pedometer
	 * write characteristic. Nothing is sent here; the queue is drained through
	 * handleNextBluetoothGattEvent.
	 */
	private void formatWechatPedometerResponsePacket(List<String> mList, ResponseType responseStatus) {

		if (mList != null && mList.size() > 0) {

			for (int i = 0; i < mList.size(); i++) {

				UUID characterUuid = IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;

				addResponsePacket(mList.get(i).toString().replace("[", "").replace("]", ""), IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT, characterUuid, 2, PacketProfile.PACKET_RESPONSE_COMMAND, responseStatus);
			}

		}

	}

	private void handleProtobufDataPacket(String dataContent) {

		// After removing spaces, the content must hold at least 16 hex characters. Characters 8 to
		// 11 are the message id, for example 2711 parses to 10001, and characters 12 to 15 are the
		// function id.
		dataContent = dataContent.replace(" ", "");

		int msgId = Integer.valueOf(dataContent.substring(8, 12), 16);

		String functionId = dataContent.substring(12, 16);

		List<String> mList = new ArrayList<String>();

		if (10001 == msgId) {

			mList = ProtobufManager.getUpdateModeResp(functionId);

			// No reply for this function id means the device cannot be switched, so the connection
			// is closed.
			if (mList == null || mList.size() == 0) {

				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}

			formatWechatPedometerResponsePacket(mList, ResponseType.UNKNOWN);

			isCompletedOfReceiveAuthRequest = true;

			// Only the first login packet that arrives after enabling has finished, while still at
			// SET_INDICATE, advances the workflow. A repeat is just logged.
			if (isSetNotifyDone && currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {

				currentWorkingflow = getNextWorkingflow();

				if (currentWorkingflow == ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE) {
					handleProtocolWorkingflow(currentWorkingflow);
				}
				else {

					String message = "failed to write upgrade command,program exception...." + getCurrentStatus();

					printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Upgrade_Message, null, false));

					cancelDeviceConnected(DisconnectStatus.CANCEL);
				}
			}
			else {

				printLogMessage(getGeneralLogInfo(sourceMacAddress, "repeat receive the login packet.....", ActionEvent.Upgrade_Message, null, false));
			}
		}
		else {

			// Any message other than the login packet disables the FEC8 entry again.
			printLogMessage(getGeneralLogInfo(sourceMacAddress, "not login packet,close characteristic.....", ActionEvent.Upgrade_Message, null, true));

			List<String> filterCharacteristicList = new ArrayList<String>();

			filterCharacteristicList.add("FEC8");

			disableCharacteristic(filterCharacteristicList, mDeviceGattService.getEnableCharacteristics(), true);
		}

	}

	@SuppressLint("InlinedApi")
	private synchronized void writeCommandToDevice(byte[] command, UUID writeUUID, int writeType) {
		UUID service = null;
		UUID character = null;
		if (1 == writeType) {
			writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
		}
		else {
			writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
		}
		
		if (currentProtocolType == ProtocolType.A5 || currentProtocolType == ProtocolType.WECHAT_PEDOMETER || currentProtocolType == ProtocolType.WECHAT_CALL_PEDOMETER) {
			service = IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT;
			character = IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
		}
		else if (currentProtocolType == ProtocolType.UPGRADE) {

			service = IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID;
			character = writeUUID;
		}
		addResponsePacketWithBytes(command, service, character, writeType, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);

		handleNextBluetoothGattEvent();

	}

	/**
	 * The parameter shadows the currentWorkingflow field and is not stored, so callers that need
	 * the field updated assign it before calling. A null step fails the upgrade with code -1.
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow currentWorkingflow) {
		if (currentWorkingflow == null) {

			printLogMessage(getGeneralLogInfo(sourceMacAddress, "failed to handle working flow,program exception....", ActionEvent.Upgrade_Message, null, false));
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, -1);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		switch (currentWorkingflow) {
			case SET_INDICATE_FOR_CHARACTERISTICS:

				isCompletedOfReceiveAuthRequest = false;

				isSetNotifyDone = false;

				// An UPGRADE-protocol device already in upgrade mode passes a null filter to
				// enableCharacteristic. Every other case enables only the FEC8 entry.
				if (DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE == currentUpgradeStatus && ProtocolType.UPGRADE == currentProtocolType) {

					List<String> upgradeFilterCharacteristicList = null;

					enableCharacteristic(upgradeFilterCharacteristicList, mDeviceGattService.getEnableCharacteristics(), true);
				}
				else {

					List<String> characteristicList = new ArrayList<String>();

					characteristicList.add("FEC8");

					enableCharacteristic(characteristicList, mDeviceGattService.getEnableCharacteristics(), true);
				}

				break;

			case WRITE_UPGRADE_MODE_TO_DEVICE:

				// No bytes are built for this step. It reports ENTER_UPGRADE_MODE and sends
				// whatever GATT event is already queued, such as the login replies.
				updateDeviceUpgradeStatus(DeviceUpgradeStatus.ENTER_UPGRADE_MODE, 0);

				isCompletedOfReceiveAuthRequest = false;

				handleNextBluetoothGattEvent();

				break;

			case WRITE_START_DFU_COMMAND:
				// Produces the bytes 01 followed by mUpdateModel; the confirmation is handled by
				// handleWriteResponseForNormalUpgrade.
				byte[] data = new byte[] { DFU_OP_CODE_START_DFU, (byte) mUpdateModel };
				writeCommandToDevice(data, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
				break;

			case WRITE_IMAGE_SIZE_COMMAND:

				BleDebugLogger.printMessage(this, "upgrade Process >> write image size and check model to device.....", 3);

				byte[] model = mCheckModel.getBytes();

				// For an image size of 123456 (0x0001E240) and a check model starting with ABCD,
				// the bytes sent are 40 E2 01 00 41 42 43 44.
				byte[] hexFileInfo = new byte[] { 0x00, 0x00, 0x00, 0x00, model[0], model[1], model[2], model[3] };

				// image size (4 bytes, little endian) followed by the check model (4 bytes)
				ByteBuffer bb = ByteBuffer.allocate(4);

				bb.order(ByteOrder.LITTLE_ENDIAN);

				bb.asIntBuffer().put(upgradeFileSize);

				System.arraycopy(bb.array(), 0, hexFileInfo, 0, 4);

				writeCommandToDevice(hexFileInfo, IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID, 2);
				break;

			case WRITE_INIT_DFU_COMMAND:
				BleDebugLogger.printMessage(this, "write init data to device.....", 3);

				// The interval 6 yields 06 00 in little-endian order, giving the command 08 06 00.
				byte[] datas = new byte[] { DFU_OP_CODE_PACKET_RECEIPT_NOTIFY_REQ, 0x00, 0x00 };

				byte[] detail = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

				// request a packet receipt notification every 6 packets (2 bytes, little endian)
				ByteBuffer dataList = ByteBuffer.allocate(4);

				dataList.order(ByteOrder.LITTLE_ENDIAN);

				dataList.asIntBuffer().put(0x00000006);

				System.arraycopy(dataList.array(), 0, detail, 0, 2);

				System.arraycopy(detail, 0, datas, 1, 2);

				writeCommandToDevice(datas, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
				break;

			case WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND:

				byte[] receiveImageByte = new byte[] { DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE };

				writeCommandToDevice(receiveImageByte, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
				break;

			case WRITE_VALIDATE_FIRMWARE_COMMAND:

				byte[] validateImage = new byte[] { DFU_OP_CODE_VALIDATE };

				writeCommandToDevice(validateImage, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);

				break;

			case WRITE_ACTIVATE_AND_RESET_COMMAND:

				byte[] reset = new byte[] { DFU_OP_CODE_ACTIVATE_AND_RESET };

				writeCommandToDevice(reset, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
				break;

			case WRITE_FILE_DATA_TO_DEVICE:

				// With 100 frames in total and all 100 remaining, frame number 0 is reported and
				// sent first. remove(0) shortens the list, so the next call reports frame 1. The
				// list must not be empty here.
				BleDebugLogger.cancelPrintMessage();

				isResponseForNext = false;

				int framNumber = mPacketCount - mFileDataList.size();

				BleDebugLogger.printMessage(this, "hex file frame count:" + mPacketCount + "; current frame number:" + framNumber, 3);

				callbackUpgradeProgress(upgradeFileSize, mPacketCount, framNumber);

				writeCommandToDevice(mFileDataList.remove(0), IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID, 1);

				break;

			case WAITING_TO_RECEIVE_DATA:
				BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
				break;

			// Any workflow step not handled above ends the connection.
			default:
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				break;
		}
	}

	/**
	 * Only strictly increasing progress values are forwarded, so repeated or lower values are
	 * dropped. The value is posted with arg1 = 3 and delivered by parseHandlerMessage.
	 */
	private void callbackUpgradeProgress(int imageSize, int packetCount, int currentFrameNumber) {

		int progress = DataParseUtils.getProcessValue(packetCount, currentFrameNumber);
		if (upgradeProgressValue != progress) {

			if (upgradeProgressValue < progress) {

				upgradeProgressValue = progress;
				Message msg = mWorkerHandler.obtainMessage();
				msg.arg1 = 3;
				msg.arg2 = upgradeProgressValue;
				mWorkerHandler.sendMessage(msg);
			}

		}
	}

	private void initUpgradingReconnect() {
		// Removes any pending reconnect first, so repeated disconnects or timeouts leave only one
		// scheduled attempt.
		mWorkerHandler.removeCallbacks(reconnectRunnable);

		if (checkReconnectConditions()) {

			// Retries after 5000 ms, and postDeviceReconnectMessage performs the actual reconnect.
			mWorkerHandler.postDelayed(reconnectRunnable, 5000);
		}
		else {

			String message = getCurrentStatus();

			printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Abnormal_Disconnect, null, true));

			// A drop after ENTER_UPGRADE_MODE or UPGRADE_SUCCESS ends this attempt without
			// failure. Success is reported here, and after ENTER_UPGRADE_MODE the listener is
			// asked to scan for the device in upgrade mode.
			if (DeviceUpgradeStatus.ENTER_UPGRADE_MODE == currentUpgradeStatus || DeviceUpgradeStatus.UPGRADE_SUCCESS == currentUpgradeStatus) {

				if (DeviceUpgradeStatus.UPGRADE_SUCCESS == currentUpgradeStatus) {

					updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_SUCCESS, 0);
				}

				mWorkingStatus = BusinessCentreStatus.FREE;

				if (getDeviceProcessListener() != null && DeviceUpgradeStatus.ENTER_UPGRADE_MODE == currentUpgradeStatus) {

					getDeviceProcessListener().onScanUpgradeModeRequest(sourceMacAddress);
				}
				return;
			}

			// Any other stop is a failure with code 24, or 23 when Bluetooth is off, in which case
			// the worker handler is also cleared.
			int errorCode = 24;

			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				errorCode = 23;

				clearWorkerHandler();
			}

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, errorCode);

		}

	}

	@Override
	protected void parseHandlerMessage(Message msg) {
		if (msg == null || mDeviceProcessListener == null) {
			return;
		}

		// arg1 = 3 marks a progress message posted by callbackUpgradeProgress, and arg2 holds the
		// percentage.
		if (3 == msg.arg1) {
			mDeviceProcessListener.onUpgradeProgress(sourceMacAddress, msg.arg2);
		}
	}

	@Override
	public void onPushMessageNotify(BasePushMessage msg) {

	}

	@Override
	protected void postDeviceReconnectMessage() {

		boolean available = SystemBluetoothlayer.getInstance().isBluetoothEnabled();

		if (!available) {

			printLogMessage(getGeneralLogInfo(sourceMacAddress, "no permission to reconnect upgrade device,ble status error...", ActionEvent.Upgrade_Message, null, true));

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);

			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}

		// The reconnect status follows the phase. A device already in upgrade mode resumes with
		// UPGRADING; a device still to be switched uses ENTER_UPGRADE_MODE. Each attempt restarts
		// the connection timeout and increments reconnectCount.
		if (DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE == currentUpgradeStatus) {

			initConnectionTimeout();

			reconnectCount++;

			String message = "reconnect upgrade device[" + mDeviceAddress + "]; count=" + reconnectCount;

			printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Reconnect_Message, null, true));

			mWorkingStatus = BusinessCentreStatus.FREE;

			connectWithAddress(mDeviceAddress, mUpgradeProtocolStack, mBaseHandlerListener, BusinessCentreStatus.UPGRADING);

		}
		else if (DeviceUpgradeStatus.CONNECT_DEVICE == currentUpgradeStatus) {

			initConnectionTimeout();

			reconnectCount++;

			String message = "reconnect upgrade device[" + mDeviceAddress + "]; count=" + reconnectCount;

			printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Reconnect_Message, null, true));

			mWorkingStatus = BusinessCentreStatus.FREE;

			connectWithAddress(mDeviceAddress, mUpgradeProtocolStack, mBaseHandlerListener, BusinessCentreStatus.ENTER_UPGRADE_MODE);

		}
		else {

			String message = "failed to reconnect upgrade device,status error=" + currentUpgradeStatus;

			printLogMessage(getGeneralLogInfo(sourceMacAddress, message, ActionEvent.Upgrade_Message, null, true));

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 24);

			cancelDeviceConnected(DisconnectStatus.CANCEL);
		}
	}

	@Override
	protected void postConnectionTimeoutMessage() {

		cancelReconnectTask();

		boolean available = SystemBluetoothlayer.getInstance().isBluetoothEnabled();

		if (!available) {

			printLogMessage(getGeneralLogInfo(sourceMacAddress, "connect timeout,failed to upgrade device,ble status error...", ActionEvent.Upgrade_Message, null, true));

			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);

			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}

		// Waits for the GATT link to close, then takes the same retry-or-stop decision as an
		// unexpected disconnect.
		disconnectGattWithBlocking();

		initUpgradingReconnect();

	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage msg) {

	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage msg) {

	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage msg) {

	}

	@Override
	protected boolean isEnableLogUpgradeFileAllData(UUID character, int writeType, byte[] data) {

		if (character == null) {
			return true;
		}

		int command = 0;
		if (data != null && data.length >= 1) {
			command = DataFormatUtils.toUnsignedInt(data[0]);
		}

		// Frame writes, sent without response on the packet characteristic, and control-point data
		// starting with the packet receipt opcode 0x11 are left out of the full data log.
		// Everything else is logged, including writes with no characteristic.
		if (IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID.equals(character) && 1 == writeType) {
			return false;
		}

		if (IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID.equals(character) && Integer.valueOf(DFU_OP_CODE_PACKET_RECEIPT_NOTIFY).equals(command)) {
			return false;
		}

		return true;
	}

	@Override
	protected String getWriteCharacteristicStatus() {

		// Returns the status text, with the operating/ and /command fragments removed, only during
		// the single-command DFU steps. Frame writes and all other steps return null.
		if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND || currentWorkingflow == ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND || currentWorkingflow == ProtocolWorkflow.WRITE_INIT_DFU_COMMAND || currentWorkingflow == ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND || currentWorkingflow == ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND || currentWorkingflow == ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND) {

			return getCurrentStatus().replace("operating/", "").replace("/command", "");
		}

		return null;
	}

}
