/*
 * Runs one device's BLE session over the A6 framing: connection, an auth exchange, an init reply,
 * workflow steps such as time setting and a measurement request, then pushed commands and voltage
 * reads. The base worker connects and reports GATT events to mProtocolHandlerListener.
 * Notifications go to an A6ProtocolParser, whose callbacks in onDataPackageHandlerListener pick
 * the next ProtocolWorkflow step through handleProtocolWorkingflow. Data writes wait in
 * commandCacheQueue so only one is in flight until the device ACKs it, with a 3-second resend,
 * while ACK writes skip that queue. Decoded results are posted to mWorkerHandler and delivered
 * from parseHandlerMessage, and disconnects or timeouts lead to a delayed reconnect.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.util.Log;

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

@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class BPSyncWorker extends BaseDeviceWorker {

	private static final String TAG = "FatScaleWorker";
    // Six-byte hex code taken from the device's auth request; it is echoed in the auth response
    // and XORed with the MAC to form the device id.
    private String verificationCode = "";
	private DeviceFeature deviceFeature;
	private BindUserState mCurrentUserNumber;
    private ProtocolType currentProtocolType;
	private DeviceDataPackage currentDataPackage;
	// Set once a verified auth request arrives and cleared by SET_INDICATE_FOR_CHARACTERISTICS; it
	// decides whether the RECEIVE_AUTH step may ACK and move on.
	private boolean isCompletedOfReceiveAuthRequest;
	// True when the connection came from the system; with the pedometer protocol types it limits
	// the enabled GATT services to the call service.
	private boolean isSystemConnected;
    // Once true, READ_DEVICE_INFO skips the read and logs the cached info instead; it is set when
    // the READ_FEATURE_INFO step runs and is not reset by a new connection.
    private boolean isReadedDeviceInfo = false;
    private boolean isRemoveReconnectTask;
    // Init request from the device, or null until one arrives; its flags choose which fields the
    // init response carries, and non-null lets RECEIVE_INIT advance after the ACK write completes.
    private WeightInitForA6 deviceWeightInitForA6 = null;
    private boolean hasReadCharacteristicRequest;
    // User number read from the auth request; START_MEASURE_DATA puts it in the measurement
    // request.
    private int userID;
    // Non-ACK writes waiting for a device ACK. The head is the write in flight; it is removed only
    // on a success ACK, or on an init request during WRITE_AUTH_RESPONSE, and is re-sent on a
    // failure ACK or on resend timeout.
    private Queue<DataPackageA6> commandCacheQueue = new LinkedList<DataPackageA6>();
    
    private ProtocolType oldProtocol;
	private A6ProtocolParser mDataDataPackageHandler;
    // Listener for one pending voltage read; it is cleared after its first callback so later reads
    // need a new call.
    private OnDeviceReadListener mReadListener;
	private static final int MAX_RECONNECT_COUNT = 5;
	private static final int MIN_RECONNECT_COUNT = 3;
	// Starts with no reconnects, no message queue and no system connection, and takes the bound
	// user number from the device info's user number.
	public BPSyncWorker(String bluetoothAddress, LsDeviceInfo deviceInfo, Context context) {
		super(bluetoothAddress);
		super.initialize(bluetoothAddress, deviceInfo, context);
		this.reconnectCount = 0;
		this.isSystemConnected = false;
		this.currentProtocolMessageQueue = null;
		this.currentProtocolMessage = null;
		this.mCurrentUserNumber = ProtocolCommand.getUserNumberByUserNo(deviceInfo.getUserNo());
	}
	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage) {
		if (pushMessage == null || pushMessage.getPushType() == null) {
			return;
		}
		printLogMessage(getPrintLogInfo("on push command notify with obj >>" + pushMessage.toString(), 3));
		if (DeviceConnectState.CONNECTED_SUCCESS == this.mDeviceConnectState) {
			 writePushMessage(pushMessage);
		} else {
			getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), 7);
		}

	}
	
	@Override
	public DeviceConnectState getDeviceConnectState() {
		return this.mDeviceConnectState;
	}
	
	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener processListener) {
		this.mDeviceProcessListener = processListener;
	}

	@Override
	public void connectDevice(String bluetoothAddress, Queue<ProtocolMessage> protocolMessageQueue, BusinessCentreStatus workingStatus) {
		if (BusinessCentreStatus.FREE != this.mWorkingStatus) {
			printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), "failed to send connect device request,status error=" + this.mWorkingStatus, ActionEvent.Warning_Message, null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(bluetoothAddress) || protocolMessageQueue == null) {
			printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), "failed to send connect device request with address=" + bluetoothAddress, ActionEvent.Warning_Message, null, false));
			return;
		}
		this.mDataDataPackageHandler =  new A6ProtocolParser(bluetoothAddress,this.onDataPackageHandlerListener);
		this.currentCmdVersion = null;
		this.isSetNotifyDone = false;
		this.oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
		PushCentre.getInstance().createDataPacketParser(bluetoothAddress);
		super.connectWithAddress(bluetoothAddress, protocolMessageQueue, mProtocolHandlerListener, workingStatus);
	}
	@Override
	public void connectBluetoothDevice(BluetoothDevice bluetoothDevice, Queue<ProtocolMessage> protocolMessageQueue, boolean isSystemConnection, BusinessCentreStatus workingStatus) {
		if (BusinessCentreStatus.FREE != this.mWorkingStatus) {
			printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), "failed to send connect device request,status error=" + this.mWorkingStatus, ActionEvent.Warning_Message, null, false));
			return;
		}

		if (bluetoothDevice == null || bluetoothDevice.getAddress() == null || protocolMessageQueue == null) {
			printLogMessage(getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), "failed to send connect device request with BluetoothDevice=" + bluetoothDevice, ActionEvent.Warning_Message, null, false));
			return;
		}
		this.enableGattService = GattServiceType.ALL;
		this.mDataDataPackageHandler = new A6ProtocolParser(bluetoothDevice.getAddress(), this.onDataPackageHandlerListener);
		this.isSystemConnected = isSystemConnection;
		this.currentCmdVersion = null;
		this.isSetNotifyDone = false;
        this.oldProtocol = ProtocolType.valueOf(mDeviceInfo.getProtocolType());
		if ((ProtocolType.WECHAT_CALL_PEDOMETER == oldProtocol || ProtocolType.WECHAT_PEDOMETER == oldProtocol) && this.isSystemConnected) {
			this.enableGattService = GattServiceType.CALL_SERVICE;
		}
		super.connectWithAddress(bluetoothDevice.getAddress(), protocolMessageQueue, mProtocolHandlerListener, workingStatus);
	}
    @Override
	public void disconnect(){
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		clearWorkerHandler();
        super.requestCancelConnection();
		cancelDeviceConnected(DisconnectStatus.REQUEST);
	}
    @Override
    public String getSourceMacAddress() {
    	return this.mDeviceAddress;
    }
    @Override
    public int getDeviceConnectCount() {
    	return this.reconnectCount;
    }
	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}
	// Receives connection and GATT events from the base worker and turns completions into the next
	// workflow step or the next queued GATT operation.
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {
		@Override
		public void onConnectionRequestNotify(String bluetoothAddress) {
			// Arms the connection timeout; if it fires, postConnectionTimeoutMessage handles it.
			initConnectionTimeout();
		}

		@Override
		public void onConnectionStateChange(String bluetoothAddress, DeviceConnectState newState) {
			// Every change is reported through updateDeviceConnectState; only DISCONNECTED starts
			// the reconnect logic.
			updateDeviceConnectState(newState);
			if (DeviceConnectState.DISCONNECTED == newState) {
				initializeReconnect();
			}
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService gattService) {
			// The protocol type comes from the discovered services and later gates push writes in
			// writePushMessage; discovery then starts the workflow.
			currentProtocolType =DeviceProtocol.getInstance().getProtocolTypeByServices(gattService.getGattServices());
			handleProtocolWorkingflow(getNextWorkingflow());
		}

		@Override
		public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] value, ResponseType responseType) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete workflow:"+currentWorkingflow+",serice uuid:"+CommonlyUtils.getLogogram(service)+",characteristic uuid:"+CommonlyUtils.getLogogram(characteristic), ActionEvent.Warning_Message, null, true));
			if((currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH && isCompletedOfReceiveAuthRequest) 
					|| (currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT && (deviceWeightInitForA6 !=null))){
				currentWorkingflow= getNextWorkingflow();
				handleProtocolWorkingflow(currentWorkingflow);
			}else if(currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH || currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT){
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
			}
			// Lets the base worker send the next queued GATT operation now that this write has
			// finished.
			handleNextBluetoothGattEvent();
			
			// ACK writes are not tracked. For data writes, each written frame is given to the head
			// of the cache; once every frame of it has been written, a resend is scheduled for 3
			// seconds later, and an ACK, init or setting packet cancels it.
			if(!characteristic.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)){
				   DataPackageA6 packageA6 = commandCacheQueue.peek();
				   if(packageA6 != null && packageA6.isWriteAllCommandCompleted(value)){
					   printLogMessage(getGeneralLogInfo(mDeviceAddress, "write command completed, 3s resend", ActionEvent.Warning_Message, null, true));
					   mWorkerHandler.postDelayed(resendRunnable, 3000);
				   }
				}
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status,boolean isSuccess, UUID service, UUID characteristic) {
            if (CharacteristicStatus.READ_DONE == status && ProtocolWorkflow.READ_DEVICE_INFO == currentWorkingflow) {
                printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), "Read device info complete, deviceInfo=" + mDeviceInfo, ActionEvent.Warning_Message, null, true));
                handleProtocolWorkingflow(getNextWorkingflow());
			} else if (CharacteristicStatus.ENABLE_DONE == status) {
				printLogMessage(getSupperLogInfo(mDeviceInfo.getMacAddress(), "enable character complete", ActionEvent.Warning_Message, null, true));
				isSetNotifyDone = true;
                if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
                    handleProtocolWorkingflow(getNextWorkingflow());
                } else {
                    printLogMessage(getSupperLogInfo(mDeviceInfo.getMacAddress(), "currentWorkingflow err, Workingflow=" + currentWorkingflow, ActionEvent.Warning_Message, null, true));
                }
			} else {
				handleNextBluetoothGattEvent();
			}

		}

		@Override
		public void onCharacteristicRead(UUID service, UUID characteristic, byte[] value) {
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(service)) {
				parseCharacteristicReadResults(service, characteristic, value);
				handleNextBluetoothGattEvent();
            } else if(IDeviceServiceProfiles.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristic)){
                deviceFeature = DataParseUtils.getDeviceFeature(value);
                String msg = "R<<feature<< "+DataFormatUtils.byte2hex(value)+",feature="+deviceFeature;
                printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Read_Character, CommonlyUtils.getLogogram(characteristic), true));
                handleProtocolWorkingflow(getNextWorkingflow());
            } else if(IDeviceServiceProfiles.DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID.equals(characteristic)){
                String msg = "R<<voltage<< "+DataFormatUtils.byte2hex(value);
                BleDebugLogger.printMessage(this,msg,2);
                BleReportCentre.getInstance().addActionEventLog(mDeviceAddress,ActionEvent.Read_Response,true,msg,null);
				handleNextBluetoothGattEvent();
                Message message =mWorkerHandler.obtainMessage();
                message.arg1 = 3;
                message.obj = value;
                mWorkerHandler.sendMessage(message);
            }
		}

		@Override
		public void onCharacteristicChange(UUID service,UUID characteristic, byte[] value) {
            // All notifications go to the A6 parser; complete packets come back through
            // onDataPackageHandlerListener.
            mDataDataPackageHandler.parsingDataPackage(characteristic,value);
		}
    };

	// Re-sends the cached command still waiting for its ACK; when the cache is empty, peek gives
	// null and handleDataPackage does nothing.
	private Runnable resendRunnable = new Runnable() {
		@Override
		public void run() {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "resend write command", ActionEvent.Warning_Message, null, true));
			handleDataPackage(commandCacheQueue.peek());
		}
	};
	// Callbacks from the A6 parser, one for each kind of packet. Verified packets are answered
	// with a positive ACK and packets that fail verification with a negative one; a null auth,
	// init, setting or user-info packet cancels the connection.
	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener() {
        @Override
        public void onUntreatedDataPackage(String s, Collection<DeviceDataPackage> collection) {
            if (collection != null) {
                BleDebugLogger.printMessage(this, "PedometerProtocolHandler Warning....receive untreated packet" + collection.toString(), 3);
            }
        }

        @Override
        public void onMeasuredDataDataPackage(String deviceAddress, DeviceDataPackage ddp) {
            if (ddp != null) {
                BleDebugLogger.printMessage(this,"receive data package=" + ddp.toString(),3);
                currentCmdVersion = ddp.getCommandVersion();
                if (ddp.isVerified()) {
                    if (currentWorkingflow == ProtocolWorkflow.START_MEASURE_DATA) {
                            handleProtocolWorkingflow(getNextWorkingflow());
                    }
                    writeAckCommand(true);
					// The packet command is a hex string, so "0A" would parse to 10 before being
					// compared with the unbind-result command value.
					if(Integer.parseInt(ddp.getPacketCommand(),16) == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue()){
						getPushCentreCallback().onWriteSuccess(deviceAddress,PacketProfile.DEVICE_A6_UNBIND_NOTICE);
					}else{
						Message message = mWorkerHandler.obtainMessage();
						message.arg1 = 1;
						message.obj = ddp;
						mWorkerHandler.sendMessage(message);
					}
                } else {
                    BleDebugLogger.printMessage(this,"Error! failed to receive data packet...reason crc error.",1);
                    writeAckCommand(false);
                }
            }
        }

        @Override
        public void onLoginRequestDataPackage(String deviceAddress, DeviceDataPackage ddp) {
                if (ddp == null) {
                    BleDebugLogger.printMessage(this,"Error ,failed to parse login request package=" + ddp,3);
                    cancelDeviceConnected(DisconnectStatus.CANCEL);
                } else {
                    currentDataPackage = ddp;
                    currentCmdVersion = currentDataPackage.getCommandVersion();
                    if (ddp.isVerified()) {
                        BleDebugLogger.printMessage(this,"receive login request package="+ ddp.toString(),3);
                        verificationCode = ddp.getData().substring(4, 16);
                        userID = Integer.parseInt(ddp.getData().substring(16, 18), 16);

					String str = getDeviceId(verificationCode,mDeviceAddress);
					Log.d(TAG, "onLoginRequestDataPackage:deviceId: "+str);
					Log.d(TAG, "onLoginRequestDataPackage: lastDeviceId: "+mDeviceInfo.getDeviceId());
					mDeviceInfo.setDeviceId(str);
					getDeviceProcessListener().onDeviceInformationNotify(
							mDeviceInfo);
					isCompletedOfReceiveAuthRequest = true;
                        // Outside RECEIVE_AUTH no ACK is written here; when the workflow reaches
                        // RECEIVE_AUTH, that step writes it if notifications are also enabled.
                        if (currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH) {
                            writeAckCommand(true);
                        }
                    } else {
                        BleDebugLogger.printMessage(this,"Error,failed to receive auth request packet...reason crc error",1);
                        writeAckCommand(false);
                    }
                }
        }

        @Override
        public void onInitRequestDataPackage(String deviceAddress, DeviceDataPackage ddp) {
            if (ddp == null) {
                BleDebugLogger.printMessage(this,"Error ,failed to parse login request package=" + ddp,3);
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            } else {
                currentDataPackage = ddp;
                currentCmdVersion = currentDataPackage.getCommandVersion();
				cancelResendTimer();
                if (ddp.isVerified()) {
                    BleDebugLogger.printMessage(this,"receive init request package="+ ddp.toString(),3);
					deviceWeightInitForA6 = DataParseUtils.parseWeightInitForA6(DataFormatUtils.hexStringToBytes(ddp.getData()));
                    if(currentWorkingflow==ProtocolWorkflow.WRITE_AUTH_RESPONSE){
						updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
						commandCacheQueue.poll();
						handleDataPackage(commandCacheQueue.peek());
						currentWorkingflow = getNextWorkingflow();
					}
					writeAckCommand(true);
                } else {
                    BleDebugLogger.printMessage(this,"Error,failed to receive auth request packet...reason crc error",1);
                    writeAckCommand(false);
                }
            }
        }

        @Override
        public void onReceiveAckDataPackage(String deviceAddress, DeviceDataPackage ddp) {
			cancelResendTimer();
            switch (currentWorkingflow) {
                case RECEIVE_INIT:
                    BleDebugLogger.printMessage(this,"Error,receive flow , can not receive ack..." + currentWorkingflow, 1);
                    break;
                default:
                    BleDebugLogger.printMessage(this,"receive ack request package=" + ddp.toString(),3);
                    String ackState = DataFormatUtils.formatWithZero(ddp.getData(), 8);
                    int state = DataFormatUtils.toInt(DataFormatUtils.hexStringToBytes(ackState));
                    if (A6ProtocolParser.AckState.SUCCESS.getCommand() == state) {
                        switch (currentWorkingflow) {
                            case WRITE_AUTH_RESPONSE:
                                updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
                                break;
                            default:
                                break;
                        }
						commandCacheQueue.poll();
						handleDataPackage(commandCacheQueue.peek());
						if(currentWorkingflow!=ProtocolWorkflow.WAITING_TO_RECEIVE_DATA){
							handleProtocolWorkingflow(getNextWorkingflow());
						}
                    } else if (A6ProtocolParser.AckState.FAIL.getCommand() == state) {
						handleDataPackage(commandCacheQueue.peek());
                        BleDebugLogger.printMessage(this,"Error,failed to ack packet...",1);
                    }else {
						BleDebugLogger.printMessage(this, "Error,ack packet state ..." + state, 1);
					}
                    break;
            }
        }

        @Override
        public void onReceiveSettingDataPackage(String deviceAddress, DeviceDataPackage ddp) {
            if (ddp == null) {
                BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + ddp, 3);
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            } else {
				cancelResendTimer();
                if (ddp.isVerified()) {
                    BleDebugLogger.printMessage(this,"receive setting request package=" + ddp.toString(), 3);
                    String data = ddp.getData();
                    int cmd = Integer.parseInt(data.substring(4, 8), 16);
                    writeAckCommand(true);
                    PacketProfile packetProfile = DataParseUtils.getCommandCode(cmd);
                    switch (Integer.parseInt(data.substring(8, 10), 16)) {
                        case 1:
								getPushCentreCallback().onWriteSuccess(deviceAddress, packetProfile);
                            break;
                        case 0:
								getPushCentreCallback().onWriteFailure(deviceAddress, packetProfile, 9);
                            break;
                    }
                } else {
                    BleDebugLogger.printMessage(this,"Error,failed to receive auth request packet...reason crc error",1);
                    writeAckCommand(false);
                }
            }
        }
        @Override
        public void onReceiveUserInfoDataPackage(String deviceAddress, DeviceDataPackage ddp) {
            if (ddp == null) {
                BleDebugLogger.printMessage(this,"Error ,failed to parse login request package=" + ddp,3);
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            } else {
                if (ddp.isVerified()) {
                    BleDebugLogger.printMessage(this,"receive user info request package="+ ddp.toString(),3);
                    writeAckCommand(true);
                    Message message =mWorkerHandler.obtainMessage();
                    message.arg1 = 4;
                    message.obj = ddp;
                    mWorkerHandler.sendMessage(message);
                } else {
                    BleDebugLogger.printMessage(this,"Error,failed to receive user info or settings packet...reason crc error",1);
                    writeAckCommand(false);
                }
            }
        }
    };
	@Override
	protected void parseHandlerMessage(Message msg1) {
		if (msg1 == null || msg1.obj == null) {
			return;
		}
		if(3 == msg1.arg1){
			byte[] data = (byte[]) msg1.obj;
            int voltage = DataParseUtils.parseWeightScaleVoltage(data);

            if (mReadListener != null) {
                String msg = "call back voltage value >> "+voltage+", flag="+VoltageState.toString(0);
                BleReportCentre.getInstance().addActionEventLog(mDeviceAddress,ActionEvent.Data_Parse,true,msg,null);
                // The flag passed with the voltage value is always 0 here; the listener is then
                // cleared, so only one callback is made for each read request.
                mReadListener.onDeviceVoltageValue(data,0,voltage);
                mReadListener = null;
            }
		}else if(1 == msg1.arg1){
			DeviceDataPackage dataPackage = (DeviceDataPackage) msg1.obj;
			callbackDataPackage(dataPackage);
		}else if(4 == msg1.arg1){
			DeviceDataPackage ddp = (DeviceDataPackage) msg1.obj;
			PacketProfile packetProfile = DataParseUtils.getCommandCode(Integer.parseInt(ddp.getPacketCommand(), 16));
			BaseDeviceProperty property = DataParseUtils.parseDeviceSettingForA6(packetProfile,DataFormatUtils.hexStringToBytes(ddp.getData()), mDeviceInfo);
			getDeviceProcessListener().onDeviceUserInfoNotify(mDeviceInfo,property, packetProfile);
		}

	}
	// Failure or disconnect first marks the call service unavailable. While syncing during
	// CONNECT_DEVICE or SET_INDICATE_FOR_CHARACTERISTICS the state-change callback is then skipped
	// for those two states; otherwise only success, disconnect and failure are reported to the
	// listener.
	private void updateDeviceConnectState(DeviceConnectState newState) {
		this.setDeviceConnectState(newState);
        if (DeviceConnectState.CONNECTED_FAILED == newState || DeviceConnectState.DISCONNECTED == newState) {
    		if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
			}
            if (BusinessCentreStatus.SYNCING == mWorkingStatus && (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS || currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE)) {
                return;
            }
        }
        if (DeviceConnectState.CONNECTED_SUCCESS == newState || DeviceConnectState.DISCONNECTED == newState || DeviceConnectState.CONNECTED_FAILED == newState) {
    		if (getDeviceProcessListener() != null) {
    			getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), newState, this);
    		}
        }
       
	}
    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage gattMessage) {
        printLogMessage(getSupperLogInfo(this.mDeviceAddress,"failed to read character,times out....",ActionEvent.Read_Character,null,false));
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(mDeviceAddress,"unhandle read character request,bluetooth status error..",ActionEvent.Warning_Message,null,false));
            return;
        }
        cancelDeviceConnected(DisconnectStatus.CANCEL);
    }
    // Stops timers, resets the reconnect count, marks the call service unavailable and cancels the
    // push centre's message timeouts for this address. The GATT link is closed here only when the
    // cause is not REQUEST, since disconnect() has already asked the base to cancel.
    @SuppressLint("NewApi") private void cancelDeviceConnected(DisconnectStatus disconnectState){
        super.clearAllHandlerRunnable();
		cancelResendTimer();
        this.reconnectCount = 0;
		if (getDeviceProcessListener() != null) {
			getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
		}
        if (DisconnectStatus.REQUEST!=disconnectState) {
            disconnectGatt(disconnectState);
        }
		PushCentre.getInstance().cancelAllMessageTimeout(this.mDeviceAddress);
    }
    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage gattMessage) {
    }

    // Removes only resendRunnable; other posts on the worker handler stay.
    private void cancelResendTimer(){
        if (mWorkerHandler != null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "cancel resend", ActionEvent.Warning_Message, null, true));
			 mWorkerHandler.removeCallbacks(resendRunnable);
        }
    }
	@SuppressLint("InlinedApi")
	private void analyzeDataPacket(DeviceDataPackage dataPackage) {
		String command = dataPackage.getPacketCommand();
		if (A5ProtocolParser.parsePackageCommand(command) == PacketProfile.EXCEPTION) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to parse data package command,has exception..." + dataPackage.toString(), ActionEvent.Warning_Message, null, true));
			return;
		}
		int cmdValue = Integer.parseInt(command, 16);
		this.currentDataPackage = dataPackage;
		this.currentCmdVersion = this.currentDataPackage.getCommandVersion();

		if(PacketProfile.PEDOMETER_DEVIE_INFO.getCommndValue() == cmdValue){
			PedometerUserInfo userInfo = PushCentre.getInstance().getPedometerUserInfo(this.mDeviceAddress);
			byte[] content = null;
			if (userInfo == null) {
				userInfo = ProtocolCommand.getDefaultPedometerUserInfo();					
				content = ProtocolCommand.getPedometerUserInfoByte(userInfo);		
			} else {
				content = ProtocolCommand.getPedometerUserInfoByte(userInfo);
			}
			byte[] data1 = this.mDataDataPackageHandler.formatResponsePacket(content);
			writeCommandToDevice(data1, false, PacketProfile.PACKET_RESPONSE_COMMAND,ResponseType.RESPONSE_A5_DATA_CONFIRM);
		}
		byte[] data = ProtocolCommand.getNormalResponsePackage("01", command);	
		data = this.mDataDataPackageHandler.formatResponsePacket(data);
		writeCommandToDevice(data, false, PacketProfile.PACKET_RESPONSE_COMMAND,ResponseType.RESPONSE_A5_DATA_CONFIRM);
	}

	private synchronized void writePushMessage(BasePushMessage pushMessage) {
		byte[] pushData = pushMessage.getPushData();
		PacketProfile commandProfile = pushMessage.getPushType();
        if (DeviceProtocol.checkPushPermission(currentProtocolType,this.enableGattService,commandProfile)) {
            if (PacketProfile.PUSH_ANCS_MESSAGE == commandProfile) {
                writeCommandToDevice(pushData, true, commandProfile,ResponseType.RESPONSE_CALL_MESSAGE);
            } else {
                byte[] bs = this.mDataDataPackageHandler.formatResponsePacket(pushData);
				ResponseType responseType = ResponseType.RESPONSE_PUSH_COMMAND;
				if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == commandProfile) {
					responseType = ResponseType.RESPONSE_QUERY_MESSAGE;
				}
                writeCommandToDevice(bs, false, commandProfile, responseType);
            }
        } else {
            printLogMessage(getPrintLogInfo("no permission to write push command to device with protocol =" + this.currentProtocolType,1));
			getPushCentreCallback().onWriteFailure(mDeviceAddress, commandProfile, 8);
        }
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private synchronized void writeCommandToDevice(byte[] content, boolean sameService,
			PacketProfile packageCommand,ResponseType responseType) {
		UUID deviceService = IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6; 
		UUID deviceCharacter = IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID;
		addResponsePacketWithBytes(content, deviceService, deviceCharacter, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, packageCommand,responseType);
		handleNextBluetoothGattEvent();
	}
	@SuppressLint("InlinedApi")
	private void writeCommandToDevice(byte[] content, UUID service,UUID characteristic) {
        addResponsePacketWithBytes(content,service,characteristic, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE,PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
        handleNextBluetoothGattEvent();
	}

    // Runs one workflow step. Steps that write something wait for a device reply or write
    // completion before advancing; read steps that can be skipped advance at once by recursion. A
    // null step does nothing, and any step without a case here cancels the connection.
    private void handleProtocolWorkingflow(ProtocolWorkflow protocolWorkflow) {
        if (protocolWorkflow == null) {
            return;
        }
        switch (protocolWorkflow) {
            case RECEIVE_INIT:
				break;
			case WRITE_AUTH_RESPONSE:
				BleDebugLogger.printMessage(this, "Reply logon request..........", 3);
				// The auth response echoes the verification code from the device's auth request.
				byte[] data = ProtocolCommand.getAuthResponseForA6Command(true,verificationCode,0);
				data = this.mDataDataPackageHandler.formatResponsePacket(data);
				this.writeCommandToDevice(data, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				break;
			case WRITE_INIT_RESPONSE:
                // The reply carries only the fields the device asked for: an MTU of 20, UTC
                // seconds (5,432 ms gives 5), the timezone code read as hex, and the current date
                // and time fields.
                if (deviceWeightInitForA6 != null) {
                    WeightInitForA6 initInfo = new WeightInitForA6();
                    if(deviceWeightInitForA6.isMtu()){
                        initInfo.setMtu(20);
                    }

                    if(deviceWeightInitForA6.isSettingUtc()){
                        initInfo.setUtc((int) (System.currentTimeMillis()/1000));
                    }

                    if(deviceWeightInitForA6.isSettingTimeZone()){
                        initInfo.setTimeZone(Integer.parseInt(DataTranslateUtil.getTimezoneCode(CommonlyUtils.getCurrentTimezoneOffset()), 16));
                    }

                    if(deviceWeightInitForA6.isSettingTimeStamp()){
                        initInfo.setTimeStamp(DataTranslateUtil.getCurrentYear(), DataTranslateUtil.getCurrentMonth(), DataTranslateUtil.getCurrentDay(),
                                DataTranslateUtil.getCurrentHour(), DataTranslateUtil.getCurrentMin(), DataTranslateUtil.getCurrentSecond());
                    }
                    byte[] data1 = ProtocolCommand.getInitResponseForA6Command(initInfo);
                    data1 = this.mDataDataPackageHandler.formatResponsePacket(data1);
                    this.writeCommandToDevice(data1, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				} else {
                    printLogMessage(getGeneralLogInfo(this.mDeviceAddress, "device init info ? null", ActionEvent.Warning_Message, null, true));
				}
				break;
            case WRITE_UTC_TIME:
                byte[] data1 = ProtocolCommand.getBPUtcCommand();
                data1 = this.mDataDataPackageHandler.formatResponsePacket(data1);
                this.writeCommandToDevice(data1, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
                break;
            case START_MEASURE_DATA:
				BleDebugLogger.printMessage(this, "start measure data request..........", 3);
				byte[] data2 = ProtocolCommand.getBPMeasureDataForA6Command(userID, true);
				data2 = this.mDataDataPackageHandler.formatResponsePacket(data2);
				this.writeCommandToDevice(data2, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
				break;
            case WAITING_TO_RECEIVE_DATA:
				BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
				break;
            case READ_DEVICE_INFO:
                // The device info is read at most once per worker; when it cannot be read, or is
                // already cached, the flow moves straight on.
                if (isDeviceInfoReadable() && !isReadedDeviceInfo) {
					super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
				} else {
                    if (isReadedDeviceInfo) {
                    	printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), "R<<cache deviceInfo=" + mDeviceInfo, ActionEvent.Warning_Message, null, false));
                        handleProtocolWorkingflow(getNextWorkingflow());
                    } else {
                        handleProtocolWorkingflow(getNextWorkingflow());
                    }
				}
                break;
            case READ_FEATURE_INFO:
                // Marks device info as read for later connections. The feature characteristic is
                // read only when device info is readable and no feature is cached; otherwise the
                // flow advances without a read.
                isReadedDeviceInfo = true;
                if (isDeviceInfoReadable() && deviceFeature == null) {
                    List<String> characteristics = new ArrayList<String>();
                    characteristics.add("A641");
                    readCharacteristic(characteristics);
                }else{
                    if (deviceFeature != null) {
                    	printLogMessage(getGeneralLogInfo(mDeviceAddress, "R<<cache feature=" + deviceFeature, ActionEvent.Warning_Message, null, false));
                        handleProtocolWorkingflow(getNextWorkingflow());
                    } else {
                        handleProtocolWorkingflow(getNextWorkingflow());
                    }
                }
                break;
            case SET_INDICATE_FOR_CHARACTERISTICS:
				// Clears everything tied to one session, including stale cached commands, before
				// notifications are enabled, so a reconnect starts the auth exchange fresh.
				// ENABLE_DONE later advances the flow.
				this.currentCmdVersion = null;
				this.isCompletedOfReceiveAuthRequest = false;
				this.deviceWeightInitForA6 = null;
				this.isSetNotifyDone = false;
				this.commandCacheQueue.clear();
				boolean result = super.enableCharacteristic(null,
						mDeviceGattService.getEnableCharacteristics(), true);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "enable characteristic >>" + result, ActionEvent.Warning_Message, null, true));
                break;
			case RECEIVE_AUTH:
				// Both the auth request and notification setup must be done. If the request is
				// still missing, the login callback sends the ACK when it arrives, and the write
				// completion then advances the flow.
				if (this.isCompletedOfReceiveAuthRequest && this.isSetNotifyDone) {
					writeAckCommand(true);
				}
				break;
			default:
				BleDebugLogger.printMessage(this, "Error,failed to handle next working flow..." + getCurrentStatus(), 3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				break;
		}

	}

    @Override
    protected void postConnectionTimeoutMessage() {
        try {
            if (DeviceConnectState.CONNECTED_SUCCESS==mDeviceConnectState) {
                printLogMessage(getAdvancedLogInfo(this.mDeviceAddress,"no permission to cancel device connection,state="+mDeviceConnectState,ActionEvent.Warning_Message,null,true));
                return;
            }
            if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
                printLogMessage(getSupperLogInfo(this.mDeviceAddress,"unhandle connection request,bluetooth status error..",ActionEvent.Warning_Message,null,false));
                return;
            }
            disconnectGattWithBlocking();
            cancelReconnectTask();
			this.mWorkingStatus = BusinessCentreStatus.FREE;
            try {
                this.isRemoveReconnectTask = false;
                Thread.sleep(5000);
                if(mWorkerHandlerThread!=null&&!this.isRemoveReconnectTask){
                    mWorkerHandler.post(reconnectRunnable);
                }
            } catch (InterruptedException e) {
            	BleReportCentre.getInstance().addActionEventLog(mDeviceAddress,ActionEvent.Warning_Message,false,"failed to reconnect device,has excception when thread sleep...",null);
                e.printStackTrace();
                if(mWorkerHandlerThread!=null&&!this.isRemoveReconnectTask){
                    mWorkerHandler.postDelayed(reconnectRunnable, 5000);
                }
            }
        } catch (Exception e) {
            printLogMessage(getAdvancedLogInfo(this.mDeviceAddress,"faield to handle connection time out,has exception...",ActionEvent.Warning_Message,null,false));
            e.printStackTrace();
        }

    }
    // After a disconnect this side asked for, the session is torn down and the handler cleared
    // with no reconnect. Otherwise, if the handler thread exists, pending reconnect and resend
    // work is cancelled and a reconnect follows after the same 5-second sleep or delay as a
    // connection timeout.
    protected void initializeReconnect() {
        if(isProactiveDisconnect()){
            cancelDeviceConnected(DisconnectStatus.REQUEST);
            clearWorkerHandler();
        }else if(mWorkerHandlerThread!=null){
            cancelReconnectTask();
			cancelResendTimer();
            BleReportCentre.getInstance().addActionEventLog(this.mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
			this.mWorkingStatus = BusinessCentreStatus.FREE;
            try {
                isRemoveReconnectTask = false;
                Thread.sleep(5000);
                if(mWorkerHandlerThread!=null&&!this.isRemoveReconnectTask){
                    mWorkerHandler.post(reconnectRunnable);
                }
            } catch (InterruptedException e) {
                BleReportCentre.getInstance().addActionEventLog(this.mDeviceAddress,ActionEvent.Warning_Message,false,"failed to reconnect device,has excception when thread sleep...",null);
                e.printStackTrace();
                if(mWorkerHandlerThread!=null&&!this.isRemoveReconnectTask){
                    mWorkerHandler.postDelayed(reconnectRunnable, 5000);
                }
            }
        }
    }
    @Override
    protected void postDeviceReconnectMessage() {
        try {
            if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				if (LsBleManager.currentBluetoothState == 255) {
					printLogMessage(getGeneralLogInfo(mDeviceAddress, "bluetooth state reset=" + LsBleManager.currentBluetoothState + "; init reconnect["+mDeviceAddress+"]", ActionEvent.Reconnect_Message, null, true));
					initializeReconnect();
				}
                printLogMessage(getSupperLogInfo(this.mDeviceAddress,"failed to reconnect device,bluetooth unavailiable="+LsBleManager.currentBluetoothState,ActionEvent.Reconnect_Message,null,false));
                return;
            }
            reconnectCount += 1;
            DeviceSyncCentre.getInstance().startupDataSync();
        } catch (Exception e) {
            e.printStackTrace();
            BleReportCentre.getInstance().addActionEventLog(this.mDeviceAddress,ActionEvent.Warning_Message,false,"failed to reconnect device,has exception...",null);
        }
    }

	// Only packages whose command parses to a known profile reach the listener, as the raw hex
	// data with that profile.
	private void callbackDataPackage(DeviceDataPackage dataPackage) {
		if (dataPackage == null) {
			printLogMessage(getGeneralLogInfo(this.mDeviceAddress,"failed to call back data package,is null...",ActionEvent.Warning_Message,null,true));
			return;
		}
		PacketProfile profile = A5ProtocolParser.parsePackageCommand(dataPackage.getPacketCommand());
		if (profile == PacketProfile.EXCEPTION) {
			printLogMessage(getGeneralLogInfo(this.mDeviceAddress,"failed to call back data package,has exception...",ActionEvent.Warning_Message,null,true));
			return;
		}
		String data = dataPackage.getData();
		if (getDeviceProcessListener() != null) {
			getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, data,profile);
		}
		
	}
	// The ACK packet from the parser is sent to the A6 ACK characteristic, so it never enters the
	// command cache.
	private void writeAckCommand(boolean isSuccessCode){
        BleDebugLogger.printMessage(this, "write ack", 3);
        this.writeCommandToDevice(this.mDataDataPackageHandler.getAckPacket(isSuccessCode), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID);
	}
	@Override
	protected synchronized void addResponsePacketWithBytes(byte[] content,	UUID service, UUID characteristic, int writeType,PacketProfile commandProfile,ResponseType responseType) {
		DataPackageA6 dataPackage = new DataPackageA6(
				content, service, characteristic, writeType, commandProfile,responseType);
        if(!characteristic.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)){
            if (commandCacheQueue.size() == 0) {
                super.addResponsePacketWithBytes(content, service, characteristic, writeType, commandProfile, responseType);
            }else {
				printLogMessage(getGeneralLogInfo(this.mDeviceAddress, "Current command queue has task.Added command to cache queue", ActionEvent.Warning_Message, null, false));
            }
            commandCacheQueue.add(dataPackage);
        }else{
            super.addResponsePacketWithBytes(content, service, characteristic, writeType, commandProfile, responseType);
        }


	}

	@SuppressLint("InlinedApi")
	private void handleDataPackage(DataPackageA6 dataPackage) {
		if (dataPackage != null) {
			super.addResponsePacketWithBytes(dataPackage.getContent(), dataPackage.getService(), dataPackage.getCharacteristic(), dataPackage.getWriteMode(), dataPackage.getCmdCode(), dataPackage.getResponseType());
			handleNextBluetoothGattEvent();
		}
	}

	// Device id is the MAC's 48-bit value XORed with the verification code, written in hex; for
	// MAC 00:00:00:00:00:0F and code 00000000000A the XOR is 0x5. The code must parse as hex or
	// parseLong throws.
	private String getDeviceId(String verificationCode, String deviceAddress) {
		long mac = Long.parseLong(deviceAddress.replace(":",""),16);
		long code = Long.parseLong(verificationCode,16);
		long result = mac ^ code;

		return DataFormatUtils.formatWithZero(Long.toHexString(result),12);
	}

    // Replies at once with null, -1 and -1 unless the device is fully connected and waiting for
    // measurement data. On success the listener is kept until the voltage read returns through the
    // handler. If the read cannot be queued, the listener gets the same failure values.
    public void readDeviceVoltage(OnDeviceReadListener onDeviceVoltageListener){
        if(onDeviceVoltageListener==null){
            return;
        }
        if(getDeviceConnectState()!=DeviceConnectState.CONNECTED_SUCCESS){
            printLogMessage(getGeneralLogInfo(mDeviceAddress,"failed to read device voltage,status error >> "+getDeviceConnectState(), ActionEvent.Read_Character,null,false));
            onDeviceVoltageListener.onDeviceVoltageValue(null,-1,-1);
            return;
        }
		if(currentWorkingflow!=ProtocolWorkflow.WAITING_TO_RECEIVE_DATA){
			printLogMessage(getGeneralLogInfo(mDeviceAddress,"failed to read device voltage,flow >> "+currentWorkingflow, ActionEvent.Read_Character,null,false));
			onDeviceVoltageListener.onDeviceVoltageValue(null,-1,-1);
			return;
		}
        List<String> characteristics = new ArrayList<String>();
        characteristics.add("A640");
        if (readCharacteristic(characteristics)) {
        	mReadListener = onDeviceVoltageListener;
        } else {
            printLogMessage(getGeneralLogInfo(mDeviceAddress,"failed to read device voltage,unsupported...", ActionEvent.Read_Character,null,false));
            onDeviceVoltageListener.onDeviceVoltageValue(null,-1,-1);
            return;
        }
        handleNextBluetoothGattEvent();
    }
	// One command to write, split into the frames the link sends, together with the record of
	// which frames have been written, used to tell when the whole command has gone out.
	public static class DataPackageA6 {
		/**
		 * Largest frame payload in bytes.
		 */
		private int frameLen = 20;
		private List<String> contentFrames;
		private List<String> cacheFrames;
		private byte[] content;
		private UUID service;
		private UUID characteristic;
		private int writeMode;
		private PacketProfile cmdCode;
		private ResponseType responseType;


		public DataPackageA6(byte[] content, UUID service,UUID characteristic,int writeMode,PacketProfile cmdCode,ResponseType responseType){
			this.contentFrames = new ArrayList<String>();
			this.cacheFrames = new ArrayList<String>();
			this.content = content;
			this.service = service;
			this.characteristic = characteristic;
			this.writeMode = writeMode;
			this.cmdCode = cmdCode;
			this.responseType = responseType;
			// The substring arithmetic assumes two hex characters per byte: 45 bytes give frames
			// of 20, 20 and 5 bytes, that is 40, 40 and 10 characters. Empty content gives no
			// frames.
			String data = DataFormatUtils.byte2hexString(content);
			// split the hex content into frames of at most frameLen bytes
			int len = content.length;
			int startPos = 0;
			int playLoadLen = 0;
			while (len > 0) {
				playLoadLen = Math.min(this.frameLen, len);
				len -= playLoadLen;
				contentFrames.add(data.substring(startPos, startPos + (playLoadLen*2)));
				startPos += playLoadLen*2;
			}
		}
		/**
		 * Records one written frame. Once the count matches the frame count, each expected frame
		 * must match a distinct recorded frame, in any order. A full match clears the record and
		 * returns true; with fewer writes, or any frame unmatched, it returns false and keeps the
		 * record.
		 */
		public boolean isWriteAllCommandCompleted(byte[] writeValue){
			cacheFrames.add(DataFormatUtils.byte2hexString(writeValue));
			boolean isAllCompleted  = false;
			if (cacheFrames.size() == contentFrames.size()) {
				List<String> cache = new ArrayList<String>(cacheFrames);
				for (String contentFrame : contentFrames) {
					for (String cacheFrame : cache) {
						if(contentFrame.equals(cacheFrame)){
							cache.remove(cacheFrame);
							break;
						}
					}
				}
				isAllCompleted= cache.size()==0;

			}
			if(isAllCompleted){
				cacheFrames.clear();
			}
			return isAllCompleted;
		}
		public byte[] getContent(){
			return this.content;
		}
		public UUID getService(){
			return this.service;
		}
		public UUID getCharacteristic(){
			return this.characteristic;
		}
		public int getWriteMode(){
			return this.writeMode;
		}
		public PacketProfile getCmdCode(){
			return this.cmdCode;
		}
		public ResponseType getResponseType(){
			return this.responseType;
		}
		@Override
		public String toString() {
			return "DataPackageA6 [content=" + content + ", service=" + service
					+ ", characteristic=" + characteristic + ", writeMode="
					+ writeMode + ", cmdCode=" + cmdCode + ", responseType="+ responseType+"]";
		}

	}
 
}
