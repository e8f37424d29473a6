/*
 * Runs a BLE weighing-scale session over the A6 packet protocol. After GATT services are found, it
 * steps through a workflow: read device info and feature, enable notifications, answer the
 * device's login and init requests, start a measurement, then wait for data. The GATT callbacks in
 * mProtocolHandlerListener and the parsed-packet callbacks in onDataPackageHandlerListener each
 * move the workflow by calling handleProtocolWorkingflow with getNextWorkingflow(). Outgoing
 * non-ACK commands pass through commandCacheQueue so only one is handed to the GATT layer at a
 * time; it is re-sent on a failed ACK or after a 3-second resend timer. Measurements, user
 * settings and voltage reads are posted to mWorkerHandler and delivered to listeners in
 * parseHandlerMessage. Disconnects and connection timeouts post reconnectRunnable after a 5-second
 * wait, and postDeviceReconnectMessage counts the attempt and restarts data sync.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.calrovia.ble.LsBleConnectFlowManager;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VoltageState;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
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
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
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
import com.calrovia.ble.tools.DataTranslateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

@SuppressLint({"DefaultLocale", "InlinedApi"})
public class FatScaleWorker extends BaseDeviceWorker
{
	private static final String	TAG				= "FatScaleWorker";
	private static final int	MAX_RECONNECT_COUNT	= 5;
	private static final int	MIN_RECONNECT_COUNT	= 3;
	// Set once a verified login request has been parsed and cleared when notifications are enabled
	// for a new connection. Together with isSetNotifyDone it decides whether RECEIVE_AUTH can
	// answer the login at once. It also lets a write completion in RECEIVE_AUTH advance the
	// workflow.
	private boolean				isCompletedOfReceiveAuthRequest;
	private boolean hasReadCharacteristicRequest;
	private boolean isRemoveReconnectTask;
	// Parsed from the feature read and not reset between connections, so once it is set
	// READ_FEATURE_INFO skips the read and logs the cached value.
	private DeviceFeature deviceFeature;
	// Twelve hex digits cut from the login request data. They go into the auth response command
	// and, XORed with the MAC address, make the device id.
	private String verificationCode = "";
	// Protocol type taken from the stored device info at each connect. connectBluetoothDevice uses
	// it to limit the enabled GATT services to the call service.
	private ProtocolType oldProtocol;
	// User slot derived in the constructor from the device info's user number. START_MEASURE_DATA
	// sends its command value.
	private BindUserState mCurrentUserNumber;
	private boolean isSystemConnected;
	// Parses incoming A6 notifications and formats outgoing packets and ACKs. A fresh instance is
	// made by each connect method, so any step that formats a packet needs a connect call first.
	private A6ProtocolParser mDataDataPackageHandler;
	private DeviceDataPackage currentDataPackage;
	// Non-null once a verified init request has been parsed. WRITE_INIT_RESPONSE builds its reply
	// from the flags in it, and the write-complete callback uses it to leave RECEIVE_INIT. It is
	// reset to null when notifications are enabled again.
	private WeightInitForA6 deviceWeightInitForA6 = null;
	// Protocol type worked out from the discovered GATT services. writePushMessage checks push
	// permission against it.
	private ProtocolType currentProtocolType;
	// Outgoing non-ACK commands wait here in order. The head is the command in flight. It leaves
	// the queue only on a successful ACK, when an init request answers the auth response, or when
	// a new connection enables notifications. It is re-sent on a failed ACK or when the resend
	// timer fires.
	private Queue<DataPackageA6> commandCacheQueue = new LinkedList<DataPackageA6>();
	// Set true on entering READ_FEATURE_INFO and never reset here, so later connections skip
	// reading device information and log the cached copy instead.
	private boolean isReadedDeviceInfo = false;

	public FatScaleWorker(String deviceAddress, LsDeviceInfo deviceInfo, Context context)
	{
		super(deviceAddress);
		super.initialize(deviceAddress, deviceInfo, context);
		reconnectCount = 0;
		isSystemConnected = false;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
		// Maps the stored user number to the BindUserState whose command value the start-measure
		// packet carries.
		mCurrentUserNumber = ProtocolCommand.getUserNumberByUserNo(deviceInfo.getUserNo());
	}

	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage)
	{
		// A message without a push type is dropped without any push centre callback.
		if(pushMessage == null || pushMessage.getPushType() == null) return;
		printLogMessage(getPrintLogInfo("on push command notify with obj >>" + pushMessage.toString(), 3));
		// Pushes are only written after login has succeeded. In any other state the push centre
		// gets failure code 7 at once, so it is not left waiting for a reply.
		if(DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState)
		{
			writePushMessage(pushMessage);
		}else
		{
			// device is disconnected
			getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(),7);
		}
	}
	@Override
	public DeviceConnectState getDeviceConnectState()
	{
		return mDeviceConnectState;
	}
	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener processListener)
	{
		mDeviceProcessListener = processListener;
	}
	
	private OnDeviceReadListener mReadListener;
	// GATT-level callbacks from the base worker. They update the connection state and pick the
	// protocol from the discovered services. They advance the workflow on read, enable and write
	// completions and hand notification bytes to the A6 parser.
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener()
	{

		@Override
		public void onConnectionRequestNotify(String address)
		{
			// Arms the base worker's connection timeout as soon as a connection request goes out.
			initConnectionTimeout();
		}

		@Override
		public void onConnectionStateChange(String address, DeviceConnectState state)
		{
			updateDeviceConnectState(state);
			if(DeviceConnectState.DISCONNECTED == state)
			{
				// Every dropped link goes to initializeReconnect, which separates a requested
				// disconnect from an unexpected one.
				initializeReconnect();
				return;
			}
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService service)
		{
			// The protocol type must be set before the workflow starts, since later push
			// permission checks read it.
			currentProtocolType = DeviceProtocol.getInstance().getProtocolTypeByServices(service.getGattServices());
			
			handleProtocolWorkingflow(getNextWorkingflow());
			
		}
		

		@Override
		public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] value, ResponseType responseType)
		{
            String message = "write complete workflow:" + currentWorkingflow + ",serice uuid:" + CommonlyUtils.getLogogram(service)
                    + ",characteristic uuid:" + CommonlyUtils.getLogogram(characteristic);
            printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, true));
            // A write completing in RECEIVE_AUTH after the login request was seen, or in
            // RECEIVE_INIT after the init request was seen, is the ACK for that request, so the
            // workflow moves on. If the write finishes before the request packet is parsed, only a
            // warning is logged. The ACK that the packet handler writes later then advances the
            // workflow when its own write completes.
            if ((currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH && isCompletedOfReceiveAuthRequest)
                    || (currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT && deviceWeightInitForA6 != null))
            {
                currentWorkingflow = getNextWorkingflow();
                handleProtocolWorkingflow(currentWorkingflow);
            } else if (currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH
                    || currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT)
            {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
            }
            // Releases the base worker's GATT queue for its next operation now that this write is
            // done.
            handleNextBluetoothGattEvent();
            // ACK writes are not tracked. For data writes, each completed frame is recorded
            // against the command at the head of commandCacheQueue.
            if (!characteristic.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID))
            {
                DataPackageA6 weightDataPackage = commandCacheQueue.peek();
                // Once every frame of the head command has been written, a resend is armed for 3
                // seconds. An ACK, init or setting packet cancels it; otherwise resendRunnable
                // writes the same command again, and that write arms the timer anew.
                if (weightDataPackage != null && weightDataPackage.isWriteAllCommandCompleted(value))
                {
                    printLogMessage(getGeneralLogInfo(mDeviceAddress, "write command completed, 3s resend", ActionEvent.Warning_Message,
                            null, true));
                    mWorkerHandler.postDelayed(resendRunnable, 3000);
                }
            }

		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isDescriptor, UUID service, UUID characteristic)
		{
			// A finished device-info read advances the workflow only while in READ_DEVICE_INFO.
			if(CharacteristicStatus.READ_DONE == status && ProtocolWorkflow.READ_DEVICE_INFO == currentWorkingflow)
			{
				// read character completed
				String message = "Read device info complete, deviceInfo=" + mDeviceInfo;
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, true));
				handleProtocolWorkingflow(getNextWorkingflow());
			}else if(CharacteristicStatus.ENABLE_DONE == status)
			{
				// enable notify of characteristic completed
				printLogMessage(getSupperLogInfo(mDeviceInfo.getMacAddress(), "enable character complete", ActionEvent.Warning_Message, null, true));
				// Recorded even outside SET_INDICATE_FOR_CHARACTERISTICS, so RECEIVE_AUTH can tell
				// that notifications are on.
				isSetNotifyDone = true;
				if(currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS)
				{
					handleProtocolWorkingflow(getNextWorkingflow());
				}else
				{
					String message = "currentWorkingflow err, Workingflow=" + currentWorkingflow;
					printLogMessage(getSupperLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, true));
				}
				
			}else
			{
				// Any other status only lets the GATT queue move to its next operation.
				handleNextBluetoothGattEvent();
			}
		}

		@Override
		public void onCharacteristicRead(UUID service, UUID characteristic, byte[] value)
		{
			// Each device-information characteristic is merged into the device info as it arrives.
			// The workflow advances on READ_DONE in onCharacteristicStatusChange, not here.
			if(IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(service))
			{
				// device information
				parseCharacteristicReadResults(service, characteristic, value);
				handleNextBluetoothGattEvent();
			}else if(IDeviceServiceProfiles.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristic))
			{
				// The feature is a single read, so its result advances the workflow directly.
				deviceFeature = DataParseUtils.getDeviceFeature(value);
				String message = "R<<feature<< " + DataFormatUtils.byte2hex(value) + ",feature=" + deviceFeature;
				printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Read_Character, CommonlyUtils.getLogogram(characteristic), true));
				handleProtocolWorkingflow(getNextWorkingflow());
			}else if(IDeviceServiceProfiles.DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID.equals(characteristic))
			{
				String message = "R<<voltage<< " + DataFormatUtils.byte2hex(value);
				BleDebugLogger.printMessage(this, message, 2);
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Read_Response, true, message, null);
				handleNextBluetoothGattEvent();
				// The voltage bytes are posted to the worker handler with arg1 3. There,
				// parseHandlerMessage decodes them and calls the listener saved by
				// readDeviceVoltage.
				Message msg = mWorkerHandler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = value;
				mWorkerHandler.sendMessage(msg);
			}
		}

		@Override
		public void onCharacteristicChange(UUID service, UUID characteristic, byte[] value)
		{
			// Raw notification bytes go to the A6 parser, which calls back
			// onDataPackageHandlerListener according to the packet type.
			mDataDataPackageHandler.parsingDataPackage(characteristic, value);
		}
	};
	// the device id is the verification code XOR the mac address
	private String getDeviceId(String verificationCode, String deviceMacAddress){
		// Both strings are parsed as hex longs, and 12 hex digits fit easily in 48 bits. For
		// example, code 000000000001 and MAC 00:00:00:00:00:03 give 1 XOR 3 = 2. That becomes "2",
		// which formatWithZero then brings to 12 characters.
		String deviceInfoId =  Long.toHexString(Long.parseLong(verificationCode, 16) ^ Long.parseLong(deviceMacAddress.replace(":", ""), 16));
		deviceInfoId = DataFormatUtils.formatWithZero(deviceInfoId, 12);
		return deviceInfoId;
		
	}
	// Packet-level callbacks from A6ProtocolParser. Verified data, init, setting and user-info
	// packets get a positive ACK and unverified ones a negative ACK. The login request is
	// acknowledged at once only in RECEIVE_AUTH.
	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener()
	{
		
		@Override
		public void onUntreatedDataPackage(String address,Collection<DeviceDataPackage> untreatedDataPackages)
		{
			// Packets the parser could not classify are only logged.
			if(untreatedDataPackages != null)
			{
				BleDebugLogger.printMessage(this, "PedometerProtocolHandler Warning....receive untreated packet" + untreatedDataPackages.toString(), 3);
			}
		}
		
		@Override
		public void onMeasuredDataDataPackage(String address,DeviceDataPackage dataPackage)
		{
			if(dataPackage == null) return;
			BleDebugLogger.printMessage(this, "receive data package=" + dataPackage.toString(), 3);
			// The version is taken before the verification check, so even a packet that fails it
			// updates currentCmdVersion.
			currentCmdVersion = dataPackage.getCommandVersion();// update version
			if(dataPackage.isVerified())
			{
				// The first verified data packet after the start-measure command moves the
				// workflow to its next step.
				if(currentWorkingflow == ProtocolWorkflow.START_MEASURE_DATA)
				{
					//the device has response. wait to receive data package.
					handleProtocolWorkingflow(getNextWorkingflow());
				}
				// The ACK goes out before dispatch. An unbind result command is then reported to
				// the push centre as a successful unbind notice rather than as measurement data.
				writeAckCommand(true);
				// handle data packet
				if(Integer.parseInt(dataPackage.getPacketCommand(), 16) == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue())
				{
					// Unbind prompt
					getPushCentreCallback().onWriteSuccess(address, PacketProfile.DEVICE_A6_UNBIND_NOTICE);
				}else
				{
					// All other data packets go to the worker handler with arg1 1, where
					// parseHandlerMessage passes them to callbackDataPackage.
					Message msg = mWorkerHandler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = dataPackage;
					mWorkerHandler.sendMessage(msg);
				}
				
			}else
			{
				BleDebugLogger.printMessage(this, "Error! failed to receive data packet...reason crc error.", 1);
				writeAckCommand(false);
			}
		}

		@Override
		public void onLoginRequestDataPackage(String address,DeviceDataPackage dataPackage)
		{
			if(dataPackage == null)
			{
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + dataPackage, 3);
				// A package the parser returns as null ends the connection.
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			currentDataPackage = dataPackage;
			currentCmdVersion = currentDataPackage.getCommandVersion();// update version
			if(dataPackage.isVerified())
			{
				BleDebugLogger.printMessage(this, "receive login request package="+dataPackage.toString(), 3);
				// Characters 4 to 15 of the data (12 hex digits, six bytes) are the verification
				// code. getDeviceId XORs it with the MAC to make the device id sent to the
				// business listener.
				verificationCode = dataPackage.getData().substring(4, 16);
				String deviceInfoId = getDeviceId(verificationCode,mDeviceAddress);
				Log.d("sinyi", "onLoginRequestDataPackage:deviceId: " + deviceInfoId);
				Log.d("sinyi", "onLoginRequestDataPackage: lastDeviceId: " + mDeviceInfo.getDeviceId());
				mDeviceInfo.setDeviceId(deviceInfoId);
				getDeviceProcessListener().onDeviceInformationNotify(mDeviceInfo);
				// Setting this flag lets RECEIVE_AUTH, or a later write completion in
				// RECEIVE_AUTH, continue. If the workflow has not yet reached RECEIVE_AUTH, that
				// step writes the ACK once notifications are enabled.
				isCompletedOfReceiveAuthRequest = true;
				if(currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH)
				{
					writeAckCommand(true);// reply for login request.
				}
			}else
			{
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);// reply for login request.
			}
		}

		@Override
		public void onInitRequestDataPackage(String address,DeviceDataPackage dataPackage)
		{
			if(dataPackage == null)
			{
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + dataPackage, 3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			currentDataPackage = dataPackage;
			currentCmdVersion = currentDataPackage.getCommandVersion();// update version
			// Any init request ends the resend wait for the command in flight.
			cancelResendTimer();
			if(dataPackage.isVerified())
			{
				BleDebugLogger.printMessage(this, "receive init request package="+dataPackage.toString(), 3);
				deviceWeightInitForA6 = DataParseUtils.parseWeightInitForA6(DataFormatUtils.hexStringToBytes(dataPackage.getData()));
				// An init request that arrives while the auth response still waits for its ACK is
				// taken as a successful login. The state becomes connected, the auth response
				// leaves the queue and the next queued command is written. currentWorkingflow then
				// moves one step on without calling handleProtocolWorkingflow; the completion of
				// the ACK written below advances it further if that step is RECEIVE_INIT.
				if(currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE)
				{
					updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
					commandCacheQueue.poll();
					handleDataPackage(commandCacheQueue.peek());
					currentWorkingflow = getNextWorkingflow();
				}
				writeAckCommand(true);// reply for init request.
			}else
			{
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);// reply for init request.
			}
		}

		@Override
		public void onReceiveAckDataPackage(String address,DeviceDataPackage dataPackage)
		{
			// Every ACK stops the resend timer, including one that reports failure.
			cancelResendTimer();
			
			switch (currentWorkingflow)
			{
				// In RECEIVE_INIT an init request is expected rather than an ACK, so the ACK is
				// only logged.
				case RECEIVE_INIT:
					BleDebugLogger.printMessage(this, "Error,receive flow , can not receive ack..." + currentWorkingflow, 1);
					break;
				default:
					BleDebugLogger.printMessage(this, "receive ack request package="+dataPackage.toString(), 3);
					
					// The data is brought to 8 hex characters (4 bytes) by formatWithZero and read
					// as an int. It is then compared with the parser's SUCCESS and FAIL codes, and
					// any other value is only logged.
					int stateValue = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(
		    				DataFormatUtils.formatWithZero(dataPackage.getData(),8)));
					if(A6ProtocolParser.AckState.SUCCESS.getCommand() == stateValue)
					{
						
						switch (currentWorkingflow)
						{
							// A successful ACK to the auth response marks the login as complete.
							case WRITE_AUTH_RESPONSE:
								// login successed
								updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
								break;

							default:
								break;
						}
						
						// The acknowledged head command leaves the queue and the next waiting
						// command, if any, is written. Every successful ACK advances the workflow
						// except in WAITING_TO_RECEIVE_DATA, where ACKs answer pushed commands and
						// leave the flow where it is.
						commandCacheQueue.poll();
						handleDataPackage(commandCacheQueue.peek());
						if(currentWorkingflow != ProtocolWorkflow.WAITING_TO_RECEIVE_DATA)
						{
							
							handleProtocolWorkingflow(getNextWorkingflow());
						}
					}else if(A6ProtocolParser.AckState.FAIL.getCommand() == stateValue)
					{
						// A failed ACK keeps the head command in the queue and writes it again.
						handleDataPackage(commandCacheQueue.peek());
						BleDebugLogger.printMessage(this, "Error,failed to ack packet...", 1);
					}else
					{
						BleDebugLogger.printMessage(this, "Error,ack packet state ..."+ stateValue, 1);
					}
					break;
			}
		}

		@Override
		public void onReceiveSettingDataPackage(String address,DeviceDataPackage dataPackage)
		{
			if(dataPackage == null)
			{
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + dataPackage, 3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			// A setting reply stops the resend timer of the queued command.
			cancelResendTimer();
			if(dataPackage.isVerified())
			{
				BleDebugLogger.printMessage(this, "receive setting request package="+dataPackage.toString(), 3);
				String packet = dataPackage.getData();
				// Characters 4 to 7 of the data hold the code of the command being answered. It is
				// mapped to a PacketProfile for the push centre callback.
				int commandLen = 4;
				String command = packet.substring(commandLen, commandLen + 4);
				int commandCode = Integer.parseInt(command, 16);
				// Reply for sync configuration
				writeAckCommand(true);
				PacketProfile packetProfile = DataParseUtils.getCommandCode(commandCode);
				String stateText = packet.substring(8, 10);
				// The state byte at characters 8 and 9 decides the result: 0 reports failure with
				// code 9 and 1 reports success. Any other value gives no callback.
				switch (Integer.parseInt(stateText, 16))
				{
					case 0:
						// The operation fails
						getPushCentreCallback().onWriteFailure(address, packetProfile,9);
						break;
					case 1:
						// Operation is successful
						getPushCentreCallback().onWriteSuccess(address, packetProfile);
						break;
				}
				
				
			}else
			{
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);
			}
		}

		@Override
		public void onReceiveUserInfoDataPackage(String address,DeviceDataPackage dataPackage)
		{
			if(dataPackage == null)
			{
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + dataPackage, 3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			if(dataPackage.isVerified())
			{
				BleDebugLogger.printMessage(this, "receive user info request package="+dataPackage.toString(), 3);
				writeAckCommand(true);
				// The user-info or settings package is decoded on the worker handler with arg1 4,
				// after the ACK has been written.
				Message msg = mWorkerHandler.obtainMessage();
				msg.arg1 = 4;
				msg.obj = dataPackage;
				mWorkerHandler.sendMessage(msg);
			}else
			{
				BleDebugLogger.printMessage(this, "Error,failed to receive user info or settings packet...reason crc error", 1);
				writeAckCommand(false);
			}
		}
	};
	@Override
	public void connectDevice(String deviceMacAddress, Queue<ProtocolMessage> messageQueue,BusinessCentreStatus status)
	{
		// Only a FREE worker may connect, and the address must be a valid Bluetooth address with a
		// message queue. Otherwise the request is only logged.
		if(BusinessCentreStatus.FREE != mWorkingStatus)
		{
			String message = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
			return;
		}
		if(!BluetoothAdapter.checkBluetoothAddress(deviceMacAddress) || null == messageQueue)
		{
			String message = "failed to send connect device request with address=" + deviceMacAddress;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
			return;
		}
		// Each connect makes a new parser and clears the command version and notification flag
		// before the base worker connects.
		mDataDataPackageHandler = new A6ProtocolParser(deviceMacAddress,onDataPackageHandlerListener);
		currentCmdVersion = null;
		isSetNotifyDone = false;
		oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
		PushCentre.getInstance().createDataPacketParser(deviceMacAddress);
		super.connectWithAddress(deviceMacAddress, messageQueue, mProtocolHandlerListener,status);
	}
	@Override
	public void connectBluetoothDevice(BluetoothDevice bluetoothDevice,Queue<ProtocolMessage> messageQueue, boolean isSystemConnected,BusinessCentreStatus status)
	{
		// Same checks as connectDevice, but the address comes from the BluetoothDevice. All GATT
		// services are enabled unless narrowed below.
		if(BusinessCentreStatus.FREE != mWorkingStatus)
		{
			String message = "failed to send connect device request,status error=" + mWorkingStatus;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
			return;
		}
		if(null == bluetoothDevice || null == bluetoothDevice.getAddress() || null == messageQueue)
		{
			String message = "failed to send connect device request with BluetoothDevice=" + bluetoothDevice;
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
			return;
		}
		enableGattService = GattServiceType.ALL;
		mDataDataPackageHandler = new A6ProtocolParser(bluetoothDevice.getAddress(),onDataPackageHandlerListener);
		this.isSystemConnected = isSystemConnected;
		currentCmdVersion = null;
		isSetNotifyDone = false;
		oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
		// When the system already holds the link and the stored protocol is one of these two
		// pedometer types, only the call service is enabled.
		if((ProtocolType.WECHAT_CALL_PEDOMETER == oldProtocol || ProtocolType.WECHAT_PEDOMETER == oldProtocol) 
				&& isSystemConnected)
		{
			enableGattService = GattServiceType.CALL_SERVICE;
		}
		super.connectWithAddress(bluetoothDevice.getAddress(), messageQueue, mProtocolHandlerListener,status);
	}

	@Override
	public void disconnect()
	{
		// Clears pending handler work and the resend timer before asking the base worker to drop
		// the link. cancelDeviceConnected with REQUEST then skips a second GATT disconnect.
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		clearWorkerHandler();
		super.requestCancelConnection();
		cancelDeviceConnected(DisconnectStatus.REQUEST);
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

	private void updateDeviceConnectState(DeviceConnectState state)
	{
		setDeviceConnectState(state);
		// A failed or lost link marks the call service unavailable. During a sync, a loss while
		// connecting or enabling notifications returns here and is not reported as a connect-state
		// change.
		if( DeviceConnectState.CONNECTED_FAILED == state || DeviceConnectState.DISCONNECTED == state)
		{
			// callback onDeviceCallServiceStateChange()
			if(getDeviceProcessListener() != null)
			{
				getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
			}

			if (mWorkingStatus == BusinessCentreStatus.SYNCING
					&& (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS || currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE))
			{
				return;
			}
		}
		// Only CONNECTED_SUCCESS, DISCONNECTED and CONNECTED_FAILED reach the business listener;
		// other states are only stored.
		if(DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state
				|| DeviceConnectState.CONNECTED_FAILED == state)
		{
			if(getDeviceProcessListener() != null)
			{
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), state, this);
			}
		}
	}
	@SuppressLint("NewApi")
	private void cancelDeviceConnected(DisconnectStatus disconnectStatus)
	{
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		// Clears handler work and the resend timer, and restarts the reconnect count at zero.
		reconnectCount = 0;
		// callback onDeviceCallServiceStateChange()
		if(getDeviceProcessListener() != null)
		{
			getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
		}
		// REQUEST means the caller is already cancelling the link, so the GATT connection is
		// closed here only for other reasons.
		if(DisconnectStatus.REQUEST != disconnectStatus)
		{
			disconnectGatt(disconnectStatus);
		}
		// Pending push timeouts for this device are dropped along with the connection.
		PushCentre.getInstance().cancelAllMessageTimeout(mDeviceAddress);
	}
	
	private void cancelResendTimer()
	{
		// Removing a resendRunnable that is not posted has no effect. Without a handler, nothing
		// is done.
		if(mWorkerHandler != null)
		{
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "cancel resend", ActionEvent.Warning_Message, null, true));
			mWorkerHandler.removeCallbacks(resendRunnable);
		}
	}
	@SuppressLint("InlinedApi")
	private void analyzeDataPacket(DeviceDataPackage currentDataPackage)
	{
		String packetCommand = currentDataPackage.getPacketCommand();
		PacketProfile cmdCode = A5ProtocolParser.parsePackageCommand(packetCommand);
		if (cmdCode == PacketProfile.EXCEPTION) {
			String message = "failed to parse data package command,has exception..." + currentDataPackage.toString();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, true));
			return;
		}
		int commandCode = Integer.parseInt(packetCommand, 16);
		this.currentDataPackage = currentDataPackage;
		currentCmdVersion = this.currentDataPackage.getCommandVersion();// update version

		if(PacketProfile.PEDOMETER_DEVIE_INFO.getCommndValue() == commandCode)
		{
			PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(mDeviceAddress);
			byte[] userInfoPakcet = null;
			if(null == userInfo)
			{
				userInfoPakcet = ProtocolCommand.getPedometerUserInfoByte(ProtocolCommand.getDefaultPedometerUserInfo());
			}else
			{
				userInfoPakcet = ProtocolCommand.getPedometerUserInfoByte(userInfo);
			}
			byte[] packet = mDataDataPackageHandler.formatResponsePacket(userInfoPakcet);
			writeCommandToDevice(packet, false, PacketProfile.PACKET_RESPONSE_COMMAND,ResponseType.RESPONSE_A5_DATA_CONFIRM);
		}
		byte[] ackData = ProtocolCommand.getNormalResponsePackage("01", packetCommand);
		byte[] packet = mDataDataPackageHandler.formatResponsePacket(ackData);
		writeCommandToDevice(packet, false, PacketProfile.PACKET_RESPONSE_COMMAND,ResponseType.RESPONSE_A5_DATA_CONFIRM);
	}
	
	private synchronized void writePushMessage(BasePushMessage pushMessage)
	{
		PacketProfile packetProfile = pushMessage.getPushType();
		// Permission depends on the protocol found at service discovery and on which GATT services
		// were enabled. A refused push gets failure code 8.
		if(DeviceProtocol.checkPushPermission(currentProtocolType,enableGattService, packetProfile))
		{
			// ANCS messages are written as given. Other pushes are wrapped by the A6 parser first,
			// and a config query expects the query response type.
			if(PacketProfile.PUSH_ANCS_MESSAGE == packetProfile)
			{
				writeCommandToDevice(pushMessage.getPushData(), true, packetProfile,ResponseType.RESPONSE_CALL_MESSAGE);
			}else
			{
				byte[] packet = mDataDataPackageHandler.formatResponsePacket(pushMessage.getPushData());
				ResponseType type = ResponseType.RESPONSE_PUSH_COMMAND;
				if(PacketProfile.QUERY_DEVICE_CONFIG_INFO == packetProfile)
				{
					type = ResponseType.RESPONSE_QUERY_MESSAGE;
				}
				writeCommandToDevice(packet, false, packetProfile,type);
			}
		}else
		{
			String message = "no permission to write push command to device with protocol ="+ currentProtocolType;
			printLogMessage(getPrintLogInfo(message, 1));
			getPushCentreCallback().onWriteFailure(mDeviceAddress, packetProfile,8);
		}
	}
	
	
	// Writes to the A6 data characteristic with write type 2 and the given profile. The packet
	// passes through the command cache queue before the GATT queue is run.
	@SuppressLint("InlinedApi")
	private synchronized void writeCommandToDevice(byte[] value, boolean isCallCommand, PacketProfile commandProfile,ResponseType type)
	{
		addResponsePacketWithBytes(value,IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID,2,commandProfile, type);
		handleNextBluetoothGattEvent();
	}
	// Writes to the given characteristic with write type 1 and no profile. Auth, init and
	// start-measure packets use it on the data characteristic, and ACKs use it on the ACK
	// characteristic.
	@SuppressLint("InlinedApi")
	private void writeCommandToDevice(byte[] value, UUID service, UUID characteristic)
	{
		addResponsePacketWithBytes(value,service, characteristic,1,PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		handleNextBluetoothGattEvent();
	}

	// Runs one workflow step. Steps that read or write leave the advance to the matching
	// completion callback, while steps with nothing to do recurse straight into the next one. A
	// step without a case here cancels the connection.
	private void handleProtocolWorkingflow(ProtocolWorkflow nextWorkingflow)
	{
		if(nextWorkingflow == null)
		{
			return;
		}
		switch (nextWorkingflow)
		{
			// Only records the login time; onCharacteristicWrite leaves this step once
			// deviceWeightInitForA6 is set.
			case RECEIVE_INIT :// receive device init request
				// report the login timestamp
				LsBleConnectFlowManager.getInstance().connectFlowChange(this.getCurrentDevice().getMacAddress(), "login", System.currentTimeMillis());
				break;
			case WRITE_AUTH_RESPONSE:// reply for login request.
				BleDebugLogger.printMessage(this, "Reply logon request..........", 3);
				// Accepts the login and echoes the verification code from the login request. A
				// successful ACK or an init request ends this step.
				byte[] command = ProtocolCommand.getAuthResponseForA6Command(true, verificationCode, 0);
				byte[] packet_auth = mDataDataPackageHandler.formatResponsePacket(command);
				writeCommandToDevice(packet_auth,IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				break;
			case READ_DEVICE_INFO:
				// Device info is read once per worker. When it is already cached or unreadable,
				// the step recurses to the next one.
				if(isDeviceInfoReadable() && !isReadedDeviceInfo)
				{
					// ready to read device infomation
					super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
				}else
				{
					if(isReadedDeviceInfo)
					{
						String message = "R<<cache deviceInfo=" + mDeviceInfo;
						printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
						handleProtocolWorkingflow(getNextWorkingflow());
					}else
					{
						// device doesn't support read device infomation function
						handleProtocolWorkingflow(getNextWorkingflow());
					}
					
				}
				break;
			case READ_FEATURE_INFO:
				// Marks device info as read, so later connections skip it.
				isReadedDeviceInfo = true;
				if(isDeviceInfoReadable() && null == deviceFeature)
				{
					// ready to read device feature
					List<String> codes = new ArrayList<String>();
					codes.add("A641");
					// The result arrives in onCharacteristicRead, which advances the step.
					readCharacteristic(codes);
				}else
				{
					if(null != deviceFeature)
					{
						String message = "R<<cache feature=" + deviceFeature;
						printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, false));
						handleProtocolWorkingflow(getNextWorkingflow());
					}else
					{
						// device feature can't be read
						handleProtocolWorkingflow(getNextWorkingflow());
					}
					
				}
				break;
			case SET_INDICATE_FOR_CHARACTERISTICS:// set indicate for all of characteristic
				// Resets all per-session login state before notifications are enabled, so flags,
				// init data and queued commands from an earlier connection do not carry over.
				// ENABLE_DONE then advances the step.
				currentCmdVersion = null;
				isCompletedOfReceiveAuthRequest = false;
				deviceWeightInitForA6 = null;
				commandCacheQueue.clear();
				isSetNotifyDone = false;
				boolean result = super.enableCharacteristic(null,mDeviceGattService.getEnableCharacteristics(), true);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "enable characteristic >>" + result, ActionEvent.Warning_Message, null, true));
				break;
			case RECEIVE_AUTH:// receive login request
				// The login ACK is written here only when the login request arrived before
				// notifications finished. Otherwise onLoginRequestDataPackage writes it.
				if(isCompletedOfReceiveAuthRequest && isSetNotifyDone)
				{
					// all of characteristic has been set indicate
					writeAckCommand(true);// reply for login request.
				}
				break;

			case WRITE_INIT_RESPONSE:
				// reply for init request.
				if(null != deviceWeightInitForA6)
				{
					// Only the fields the device's init request asked for are filled: MTU fixed at
					// 20, UTC seconds, the time zone code and the current local date and time.
					WeightInitForA6 init = new WeightInitForA6();
					if(deviceWeightInitForA6.isMtu())
					{
						init.setMtu(20);
					}
					if(deviceWeightInitForA6.isSettingUtc())
					{
						// Seconds since the epoch, narrowed to int for the command.
						long utc = System.currentTimeMillis() / 1000;
						init.setUtc((int) (utc));
					}
					if(deviceWeightInitForA6.isSettingTimeZone())
					{
						// DataTranslateUtil gives the time zone code as a hex string, which is
						// parsed into an int.
						init.setTimeZone(Integer.parseInt(DataTranslateUtil.getTimezoneCode(CommonlyUtils.getCurrentTimezoneOffset()), 16));
					}
					if(deviceWeightInitForA6.isSettingTimeStamp())
					{
						init.setTimeStamp(DataTranslateUtil.getCurrentYear(), DataTranslateUtil.getCurrentMonth(), DataTranslateUtil.getCurrentDay(),
								DataTranslateUtil.getCurrentHour(), DataTranslateUtil.getCurrentMin(), DataTranslateUtil.getCurrentSecond());
					}
					byte[] response = ProtocolCommand.getInitResponseForA6Command(init);
					byte[] packet_init = mDataDataPackageHandler.formatResponsePacket(response);
					writeCommandToDevice(packet_init,IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				}else
				{
					// Without init data nothing is written, and the workflow stays on this step.
					printLogMessage(getGeneralLogInfo(mDeviceAddress, "device init info ? null", ActionEvent.Warning_Message, null, true));
				}
				break;
			case START_MEASURE_DATA:// start measure data
				BleDebugLogger.printMessage(this, "start measure data request..........", 3);
				// Starts a measurement for the bound user slot. The first verified data packet
				// then advances the step.
				byte[] measureCmd = ProtocolCommand.getStartMeasureForA6Command(mCurrentUserNumber.getCommand(), true);
				byte[] packet_measure = mDataDataPackageHandler.formatResponsePacket(measureCmd);
				writeCommandToDevice(packet_measure,IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				break;
			case WAITING_TO_RECEIVE_DATA:
				// Steady state: voltage reads are allowed here, and ACKs no longer advance the
				// flow.
				BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
				break;
			default:
				BleDebugLogger.printMessage(this, "Error,failed to handle next working flow..." + getCurrentStatus(), 3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				break;
		}
	}
	protected void initializeReconnect()
	{
		// A requested disconnect ends the session without any reconnect.
		if(isProactiveDisconnect())
		{
			//cancel device connection
			cancelDeviceConnected(DisconnectStatus.REQUEST);
			clearWorkerHandler();
			return;
		}
		// Without a handler thread no reconnect can be posted, so nothing is scheduled.
		if(null == mWorkerHandlerThread) return;
		cancelReconnectTask();
		cancelResendTimer();
		BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true,getCurrentStatus(), null);
		// Status returns to FREE so that the next connect call is accepted.
		mWorkingStatus = BusinessCentreStatus.FREE;
		try
		{
			isRemoveReconnectTask = false;
			// Blocks the calling thread for 5 seconds, then posts reconnectRunnable unless
			// isRemoveReconnectTask became true meanwhile. If the sleep is interrupted, the post
			// is delayed 5 seconds instead.
			Thread.sleep(5000);
			if(null != mWorkerHandlerThread && !isRemoveReconnectTask)
			{
				mWorkerHandler.post(reconnectRunnable);
			}
		} catch (InterruptedException e)
		{
			BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false,"failed to reconnect device,has excception when thread sleep...",null);
			e.printStackTrace();
			if(null != mWorkerHandlerThread && !isRemoveReconnectTask)
			{
				mWorkerHandler.postDelayed(reconnectRunnable, 5000);
			}
		}
	}

	@Override
	protected void postDeviceReconnectMessage()
	{
		try
		{
			if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
			{
				// With Bluetooth off the attempt is dropped. A state value of 255 in LsBleManager
				// first re-runs initializeReconnect, which schedules another attempt.
				if(LsBleManager.currentBluetoothState == 255)
				{
					String message = "bluetooth state reset="+ LsBleManager.currentBluetoothState +"; init reconnect["+ mDeviceAddress +"]";
					printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, true));
					initializeReconnect();
				}
				String message = "failed to reconnect device,bluetooth unavailiable="+ LsBleManager.currentBluetoothState;
				printLogMessage(getSupperLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, false));
				return;
			}
			// Each attempt that gets this far counts toward getDeviceConnectCount and restarts
			// syncing through DeviceSyncCentre.
			reconnectCount++;
			DeviceSyncCentre.getInstance().startupDataSync();
		} catch (Exception e)
		{
			e.printStackTrace();
			BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false,"failed to reconnect device,has exception...",null);
		}
	}

	@Override
	protected void postConnectionTimeoutMessage()
	{
		try
		{
			// A timeout that fires after login has succeeded is ignored.
			if(DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) 
			{
				String message = "no permission to cancel device connection,state=" + mDeviceConnectState;
				printLogMessage(getAdvancedLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, true));
				return;
			}
			if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
			{
				String message = "unhandle connection request,bluetooth status error..";
				printLogMessage(getSupperLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, false));
				return;
			}
			 // cancel bluetooth connect
			disconnectGattWithBlocking();
			cancelReconnectTask();
			mWorkingStatus = BusinessCentreStatus.FREE;
			try
			{
				isRemoveReconnectTask = false;
				Thread.sleep(5000);
				if(null != mWorkerHandlerThread && !isRemoveReconnectTask)
				{
					mWorkerHandler.post(reconnectRunnable);
				}
			} catch (InterruptedException e)
			{
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false,"failed to reconnect device,has excception when thread sleep...",null);
				e.printStackTrace();
				if(null != mWorkerHandlerThread && !isRemoveReconnectTask)
				{
					mWorkerHandler.postDelayed(reconnectRunnable, 5000);
				}
			}
		} catch (Exception e)
		{
			printLogMessage(getAdvancedLogInfo(mDeviceAddress, "faield to handle connection time out,has exception...", ActionEvent.Warning_Message, null, false));
			e.printStackTrace();
		}
	}
	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage message)
	{
		
	}
	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage message)
	{
		
	}
	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage message)
	{
		printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to read character,times out....", ActionEvent.Read_Character, null, false));
		// A read timeout closes the connection while Bluetooth is on; with Bluetooth off it is
		// only logged.
		if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
		{
			String message2 = "unhandle read character request,bluetooth status error..";
			printLogMessage(getSupperLogInfo(mDeviceAddress, message2, ActionEvent.Warning_Message, null, false));
			return;
		}
		// cancel device connection
		cancelDeviceConnected(DisconnectStatus.CANCEL);
	}
	private void callbackDataPackage(DeviceDataPackage dataPackage)
	{
		if(dataPackage == null)
		{
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,is null...", ActionEvent.Warning_Message, null, true));
			return;
		}
		// Packets whose command the A5 parser maps to EXCEPTION are dropped. Others reach the
		// business listener with their hex data and command profile.
		PacketProfile commandCode = A5ProtocolParser.parsePackageCommand(dataPackage.getPacketCommand());
		if(commandCode == PacketProfile.EXCEPTION)
		{
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,has exception...", ActionEvent.Warning_Message, null, true));
			return;
		}
		String commandData = dataPackage.getData();
		if(getDeviceProcessListener() != null)
		{
			getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, commandData, commandCode);
		}
	}
	@Override
	public DeviceUpgradeStatus getUpgradeStatus()
	{
		return null;
	}
	
	private void writeAckCommand(boolean status)
	{
		BleDebugLogger.printMessage(this, "write ack", 3);
		// Builds a positive or negative ACK with the current parser. Writing it to the ACK
		// characteristic keeps it out of commandCacheQueue.
		byte[] ack = mDataDataPackageHandler.getAckPacket(status);
		writeCommandToDevice(ack,IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID);
	}
	
	// Overrides the base enqueue so only one non-ACK command reaches the GATT layer at a time. ACK
	// writes pass straight through. Other commands are passed on only when the cache is empty, and
	// queued ones wait until handleDataPackage sends them after the head's ACK.
	@Override
	protected synchronized void addResponsePacketWithBytes(byte[] value, UUID service, UUID characteristic, int writeType,PacketProfile commandProfile, ResponseType responseType)
	{
		DataPackageA6 weightDataPackage = new DataPackageA6(value,service,characteristic,writeType,commandProfile,responseType);
		if(characteristic.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID))
		{
			super.addResponsePacketWithBytes(value,service, characteristic,writeType,commandProfile, responseType);
	    }else
		{
	    	if(commandCacheQueue.size() == 0)
	    	{
	    		super.addResponsePacketWithBytes(value,service, characteristic,writeType,commandProfile, responseType);
	    	}else
	    	{
	    		printLogMessage(getGeneralLogInfo(mDeviceAddress, "Current command queue has task.Added command to cache queue", ActionEvent.Warning_Message, null, false));
	    	}
	    	// Appended even when passed on at once, so that a successful ACK can poll it as the
	    	// head.
	    	commandCacheQueue.add(weightDataPackage);
		}
	}
	// Writes the head command again through handleDataPackage. Nothing happens if the queue is
	// empty.
	private Runnable resendRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "resend write command", ActionEvent.Warning_Message, null, true));
			handleDataPackage(commandCacheQueue.peek());
		}
	};
	// Calls the base enqueue rather than the override, so re-sending the head does not add it to
	// commandCacheQueue a second time.
	private void handleDataPackage(DataPackageA6 weightDataPackage)
	{
		if(weightDataPackage != null)
		{
			super.addResponsePacketWithBytes(weightDataPackage.getContent(),weightDataPackage.getService(), 
			weightDataPackage.getCharacteristic(),weightDataPackage.getWriteMode(),weightDataPackage.getCmdCode(),weightDataPackage.getResponseType());
			handleNextBluetoothGattEvent();
		}
	}
	// Holds one queued command with its target and write settings, plus its hex content split into
	// 20-byte frames. Each frame write reports its own completion, so the frames let the worker
	// tell when the whole command has gone out.
	public static class DataPackageA6
	{
			/**
			 * Frame size in bytes; each frame is 40 hex characters.
			 */
			private int frameLen = 20;
		    private byte[] content;
		    private List<String> contentFrames = new ArrayList<String>();
		    /**
		     * Hex of each frame reported as written so far; cleared only when a full match is
		     * found.
		     */
		    private List<String> cacheFrames = new ArrayList<String>();
		    private UUID    service;
		    
		    private UUID    characteristic;
		    
		    private int     writeMode;
		    
		    private PacketProfile cmdCode;
		    
		    private ResponseType responseType;
			public DataPackageA6(byte[] value, UUID service, UUID characteristic, int writeMode, PacketProfile commandProfile, ResponseType responseType)
			{
				this.content = value;
				this.service = service;
				this.characteristic = characteristic;
				this.writeMode = writeMode;
				this.cmdCode = commandProfile;
				this.responseType = responseType;
				
				// split the hex content into frames of frameLen bytes
				String content = DataFormatUtils.byte2hexString(value);
				// Example: a 45-byte value gives frames of 20, 20 and 5 bytes, which are the hex
				// substrings at characters 0 to 40, 40 to 80 and 80 to 90.
				for (int i = 0; i < value.length; i += frameLen)
				{
	                 int len = Math.min(frameLen, value.length - i);
	                 int end = (i + len) * 2;
	                 String item = content.substring(i * 2, end);
	                 contentFrames.add(item);
				}
			}
			/**
			 * Records one written frame. When as many frames are recorded as the command has, each
			 * expected frame removes one equal recorded frame from a copy. An empty copy means all
			 * frames were written, in any order, and the record is reset.
			 */
			public boolean isWriteAllCommandCompleted(byte[] bytes)
			{
				cacheFrames.add(DataFormatUtils.byte2hexString(bytes));
				boolean isCompleted = false;
				if(cacheFrames.size() == contentFrames.size())
				{
					List<String> frames = new ArrayList<String>(cacheFrames);

					for(String strTemp : contentFrames)
					{
						for(String str : frames)
						{
							if(strTemp.equals(str))
							{
								frames.remove(str);
								break;
							}
						}
					}
					if(frames.size() == 0)
					{
						isCompleted = true;
					}
				}
				if(isCompleted)
				{
					cacheFrames.clear();
				}
				return isCompleted;
			}
			
			public byte[] getContent()
			{
				return content;
			}
			
			public UUID getService()
			{
				return service;
			}
			
			public UUID getCharacteristic()
			{
				return characteristic;
			}
			
			public int getWriteMode()
			{
				return writeMode;
			}
			
			public PacketProfile getCmdCode()
			{
				return cmdCode;
			}
			
			public ResponseType getResponseType()
			{
				return responseType;
			}
			
			@Override
			public String toString()
			{
				return "DataPackageA6 [content=" + content + ", service=" + service + ", characteristic=" + characteristic + ", writeMode=" + writeMode
						+ ", cmdCode=" + cmdCode + ", responseType=" + responseType + "]";
			}
			
	}
	public void readDeviceVoltage(OnDeviceReadListener readListener)
	{
		if(null == readListener) return;
		// Allowed only after login and in WAITING_TO_RECEIVE_DATA. Any refusal calls the listener
		// at once with null and -1, -1.
		if(getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS)
		{
			String message = "failed to read device voltage,status error >> "+ getDeviceConnectState();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Read_Character, null, false));
			readListener.onDeviceVoltageValue(null,-1,-1);
			return;
		}
		if(currentWorkingflow == ProtocolWorkflow.WAITING_TO_RECEIVE_DATA)
		{
			List<String> characters = new ArrayList<String>();
			characters.add("A640");
			// A false return from readCharacteristic is treated as unsupported. The listener is
			// stored only after the read is queued.
			if(!readCharacteristic(characters))
			{
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to read device voltage,unsupported...", ActionEvent.Read_Character, null, false));
				readListener.onDeviceVoltageValue(null,-1,-1);
				return;
			}
			// Only one listener is kept, so a second call before the result replaces the first.
			mReadListener = readListener;
			handleNextBluetoothGattEvent();
		}else
		{
			String message = "failed to read device voltage,flow >> " + currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Read_Character, null, false));
			readListener.onDeviceVoltageValue(null,-1,-1);
		}
	}
	@Override
	protected void parseHandlerMessage(Message msg)
	{
		// Runs on the worker handler thread. arg1 3 carries voltage bytes, 1 a measurement package
		// and 4 a user-info or settings package; messages without obj are ignored.
		if(msg == null || msg.obj == null) return;
		if(3 == msg.arg1)
		{
			byte[] value = (byte[]) msg.obj;
			int voltage = DataParseUtils.parseWeightScaleVoltage(value);
			if(mReadListener != null)
			{
				String message = "call back voltage value >> "+ voltage + ", flag="+ VoltageState.toString(0);
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Data_Parse, true,message,null);
				// Voltage is reported with state 0, and then the listener is cleared so each read
				// is answered once.
				mReadListener.onDeviceVoltageValue(value,0,voltage);
				mReadListener = null;
			}
		}else if(1 == msg.arg1)
		{
			callbackDataPackage((DeviceDataPackage)msg.obj);
		}else if(4 == msg.arg1)
		{
			DeviceDataPackage dataPackage = (DeviceDataPackage) msg.obj;
			// The command code picks which setting structure parseDeviceSettingForA6 decodes from
			// the data bytes.
			PacketProfile profile = DataParseUtils.getCommandCode(Integer.parseInt(dataPackage.getPacketCommand(), 16));
			BaseDeviceProperty property = DataParseUtils.parseDeviceSettingForA6(profile, DataFormatUtils.hexStringToBytes(dataPackage.getData()), mDeviceInfo);
			getDeviceProcessListener().onDeviceUserInfoNotify(mDeviceInfo, property, profile);
		}
	}

}
