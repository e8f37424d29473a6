/*
 * Runs a firmware upgrade of one Bluetooth LE device over its DFU GATT service, driven by GATT
 * events from the base worker. connectDevice or connectBluetoothDevice checks the image file,
 * hands it to UpgradeFileProcessor and connects. Service discovery then starts a chain of workflow
 * steps taken from getNextWorkingflow: enable indications, start DFU, image size and check model,
 * receipt-notify setup, receive image, stream packets, validate, and activate and reset. Each step
 * is resumed from a write completion, a control-point notification or an indication-enable
 * callback. Where two of these events can arrive in either order, flags record the first and the
 * second one continues the flow. Unexpected disconnects lead to delayed reconnects, and status
 * changes reach the process listener.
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
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * One instance serves one device address and one image file. All progress is kept in
 * currentWorkingflow and the flag fields below, which the listener callbacks read and update.
 */
@SuppressLint("InlinedApi")
public class UpgradeWorker3rd extends BaseDeviceWorker
{

	private static final String 				TAG	= "UpgradeWorker3";
	
	/**
	 * UPDATE MODEL
	 */
	protected static final int UPDATE_MODEL_BOOTLOADER=0X01;
	/**
	 * UPDATE MODEL
	 */
	protected static final int UPDATE_MODEL_SOFT_DEVICE=0X02;
	/**
	 * UPDATE MODEL
	 */
	protected static final int UPDATE_MODEL_APPLICATION=0X04;

	
	/**
	 * OP_START DFU COMMAND
	 */
	protected static final int DFU_OP_CODE_START_DFU = 1;
	
	/**
	 * OP_RECEIVE FIRMWARE IMAGE COMMAND
	 */
	protected static final int DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE = 3;
	
	/**
	 * OP_PACKET RECEIPT NOTIFY REQ
	 */
	protected static final int DFU_OP_CODE_PACKET_RECEIPT_NOTIFY_REQ = 0X08;
	
	/**
	 * OP_VALIDATE COMMAND
	 */
	protected static final int DFU_OP_CODE_VALIDATE = 4;
	
	/**
	 * OP_ACTIVATE AND RESET COMMAND
	 */
	protected static final int DFU_OP_CODE_ACTIVATE_AND_RESET = 5;
	
	/**
	 * OP_PACKET RECEIPT NOTIFY
	 */
	protected static final int DFU_OP_CODE_PACKET_RECEIPT_NOTIFY = 0X11;
	
	
	/**
	 * OP_RESPONSE CODE
	 */
	protected static final int DFU_OP_CODE_RESPONSE_CODE = 0X10;
	
	/**
	 * RESPONSE STATUS SUCCESS
	 */
	private static final int DFU_STATUS_SUCCESS = 0X01;
	
	
	/**
	 * Set to UPGRADE once the DFU service is found. It chooses the service that
	 * writeCommandToDevice targets and which branch onCharacteristicStatusChange takes after
	 * indications are enabled.
	 */
	private ProtocolType     					currentProtocolType;
	private DeviceUpgradeStatus 				currentUpgradeStatus;
	/**
	 * Set when indications are enabled. On the non-upgrade path, the flow continues only when this
	 * and isCompletedOfReceiveAuthRequest are both true, whichever event comes last.
	 */
	private boolean      						isSetNotifyDone;
	private boolean      						isNoResponseForGatt;
	/**
	 * Set by the start-DFU response notification. The image-size write completion and this
	 * notification can arrive in either order, and whichever comes second starts the init step.
	 */
	private boolean      						isReceiveStartData=false;
	/**
	 * Set by the receive-image response notification and cleared when the init command write
	 * completes. The validate step starts only once all packets are written and this flag is set.
	 */
	private boolean      						isReceiveVallData;
	/**
	 * Sent as the second byte of the start-DFU command.
	 */
	private int          						mUpdateModel;
	/**
	 * Padded with spaces to 8 characters and appended after the image size. It must be set before
	 * the image-size step, because that step calls length() on it.
	 */
	private String 								mCheckModel;
	/**
	 * Total packet count reported by the file processor. The progress frame number is this value
	 * minus the packets still queued.
	 */
	private int          						mPacketCount;
	/**
	 * Set once the login packet has been answered. It gates the step that writes upgrade mode on
	 * the non-upgrade path.
	 */
	private boolean      						isCompletedOfReceiveAuthRequest;
	/**
	 * Created again on each connect call. It parses notifications from the wechat service into
	 * text for handleProtobufDataPacket.
	 */
	private A5ProtocolParser 					mDataDataPackageHandler;

	/**
	 * Cleared before each packet write and set by a packet-receipt notification. It holds back
	 * every sixth packet until the device confirms receipt.
	 */
	private boolean      						isResponseForNext;
	
    /**
     * Image length from the file processor, written as 4 little-endian bytes. Zero means the file
     * has not been parsed yet.
     */
    private int                                 upgradeFileSize;
	/**
	 * Counts packet writes completed since the last receipt notification. The notification resets
	 * it to 0.
	 */
	private int                                 maxFrameIndex;
	private File         						mImageFile;
	/**
	 * Reports parsed packets through mFileProcessorListener. clearWorkerHandler clears its pending
	 * messages and sets it to null.
	 */
	private UpgradeFileProcessor 				fileProcessor;
	/**
	 * Packets still to send. Each data step removes the head, so the list ends empty when the
	 * whole image has been written.
	 */
	private List<byte[]>                        mFileDataList;
	
	/**
	 * Workflow queue kept for reconnects. If it is null at reconnect time, it is rebuilt from
	 * getUpgradeProtocolStack.
	 */
	private Queue<ProtocolMessage> 				  mProtocolQueues;
	
	/**
	 * Callback of processing upgrade file
	 */
	private OnUpgradeFileProcessorListener mFileProcessorListener=new OnUpgradeFileProcessorListener() {
		
		// The parse result can arrive before or after the start-DFU write completes. If the flow
		// is already waiting at the image-size step, it resumes here; otherwise
		// handleWriteResponseForNormalUpgrade continues once it sees the data present.
		@Override
		public void onFileProcessorResults(int fileLength, List<byte[]> data, int packetCount, byte[] arg3, String errorMessage)
		{
			// An empty or missing packet list marks the upgrade failed with code 2 and closes the
			// connection.
			if(data==null||data.size()==0)
			{
				String message="failed to parse upgrade file,has exception >> "+errorMessage;
				
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress,ActionEvent.Program_Exception, true, message, null);
				updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,2);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				
				return;
			}
			
			String message="success to parse upgrade file : "+fileLength;
			BleReportCentre.getInstance().addActionEventLog(mDeviceAddress,ActionEvent.Upgrade_Message, true, message, null);

			// The fields are stored before the resume check, because the image-size step reads
			// upgradeFileSize and the data step reads mFileDataList and mPacketCount.
			mFileDataList=data;
			upgradeFileSize=fileLength;
			mPacketCount=packetCount;
			
			if(currentWorkingflow==ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND)
			{
				handleProtocolWorkingflow(currentWorkingflow);
			}
			
			
		}
	};
	
	
	/**
	 * Forwards parsed text from the wechat service to handleProtobufDataPacket. Empty text is
	 * logged and dropped.
	 */
	private OnDataPackageParseListener   mDataPackageParseListener=new OnDataPackageParseListener() {
		
		@Override
		public void onReceiveProtobufDataPacket(String arg1, String msgInfo)
		{
			if(msgInfo==null||msgInfo.length()==0)
			{
				BleDebugLogger.printMessage(this, "Error,failed to receive wechat protocol measure data...."+msgInfo, 1);
				return;
			}
			handleProtobufDataPacket(msgInfo);
		}
	};
	
	
	
	
	
	
	/**
	 * Receives the GATT events from the base worker and turns them into workflow steps for this
	 * upgrade.
	 */
	private IBaseDeviceWorkerListener mBaseHandlerListener=new IBaseDeviceWorkerListener() {
		
		@Override
		public void onServicesDiscover(LSDeviceGattService deviceService)
		{
		    isNoResponseForGatt=false;
		    String serviceValues=CommonlyUtils.formatServiceValue(deviceService.getGattServices());
		    // A device without the DFU service is logged and disconnected, and no upgrade status
		    // is reported here.
		    boolean result=DeviceProtocol.getInstance().isSupportedDfuUpgradeService(deviceService.getGattServices());
			if(!result)
			{
				String message="failed to upgrade device,unsupported service="+serviceValues ;
			
				printLogMessage(getGeneralLogInfo(mDeviceAddress,message,ActionEvent.Warning_Message,null,true));
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			currentProtocolType=ProtocolType.UPGRADE;
		
			/*
			 * connected success
			 */
			setDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			// Starts the first workflow step from the queue, which is expected to be
			// SET_INDICATE_FOR_CHARACTERISTICS.
			handleProtocolWorkingflow(getNextWorkingflow());	
		}
		
		@Override
		public void onConnectionStateChange(String address,DeviceConnectState state)
		{
			setDeviceConnectState(state);
			
			
			if(DeviceConnectState.DISCONNECTED==state)
			{
				// A disconnect this worker asked for only clears timers and releases the handler,
				// with no reconnect. Any other disconnect schedules a reconnect while the worker
				// thread still exists.
				if(isProactiveDisconnect())
				{
					cancelDeviceConnected(DisconnectStatus.REQUEST);
					clearWorkerHandler();
					
					return;
				}
				if(mWorkerHandlerThread!=null)
				{
					initUpgradingReconnect();
					return;
				}
			}
			
		}

		@Override
		public void onCharacteristicWrite(UUID serviceUUID,UUID characUUID,byte[] sourceByte, ResponseType type)
		{
			if(serviceUUID!=null&&characUUID!=null)
			{
			/*
			 * if equal to wechat service
			 */
			if(serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT))
			{
				
				/*
				 * process next stack when completed of write characteristic
				 */
				if(getNextBluetoothGattEvent(false)!=null)
				{
					// Writes on the wechat service only move the GATT event queue forward; they do
					// not advance the workflow.
					handleNextBluetoothGattEvent();
				}
			}
			else if(serviceUUID.equals(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID))
			{
				// Write completions on the DFU service drive most step changes.
				handleWriteResponseForNormalUpgrade(sourceByte,characUUID);
			}
			
			}
			
			
		}
		
		@Override
		public void onCharacteristicRead(UUID arg0, UUID arg1, byte[] arg2)
		{
			
		}
		
		@Override
		public void onCharacteristicChange(UUID serviceUUID,UUID characUUID, byte[] change)
		{
			if(serviceUUID!=null&&characUUID!=null)
			{
			
			if(serviceUUID.equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT))
			{
			/*
			 *  receive auth response from device,and then set notify for pedometer characteristics,
			 *  it's two asynchronous operations
			 */
			mDataDataPackageHandler.parsingProtobufDataPacket(characUUID, change);
			}
			else if(serviceUUID.equals(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID))
			{
				
				
				// Control-point notifications come in two forms. One is response code 0x10
				// followed by the request opcode and a status byte; the other starts with the
				// packet-receipt code 0x11.
				BleDebugLogger.printMessage(this, "Receive Dfu command Data:"+DataFormatUtils.byte2hexString(change), 1);
				
				if(change[0]==DFU_OP_CODE_RESPONSE_CODE)
				{
					// Only receive-image and validate responses are checked for status. For
					// example, 10 03 02 or a two-byte 10 03 fails the upgrade, while 10 03 01
					// continues.
					if((change[1]==DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE||change[1]==DFU_OP_CODE_VALIDATE)
						&&(change.length<3||change[2]!=DFU_STATUS_SUCCESS))
					{
						String message="failed to upgrade device,error response >> "+DataFormatUtils.byte2hexString(change);
						printLogMessage(getGeneralLogInfo(mDeviceAddress,message,ActionEvent.Upgrade_Message,null,true));
						updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,2);
						cancelDeviceConnected(DisconnectStatus.CANCEL);
						return;
					}
					// This is the start-DFU response. The image-size step may already have
					// finished its write and be waiting at WRITE_INIT_DFU_COMMAND, so in that case
					// the flow resumes here.
					if(change[1]==DFU_OP_CODE_START_DFU)
					{
						isReceiveStartData=true;
						
						if(currentWorkingflow==ProtocolWorkflow.WRITE_INIT_DFU_COMMAND)
						{
							handleProtocolWorkingflow(currentWorkingflow);
						}	
					}
					else if(change[1]==DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE)
					{
						// The device has acknowledged the whole image. If the last packet write
						// has already moved the flow to validate, it continues here; otherwise the
						// write path picks up this flag.
						isReceiveVallData=true;
						
						if(currentWorkingflow==ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND)
						{
							handleProtocolWorkingflow(currentWorkingflow);
						}
						
						
					}else if(change[1]==DFU_OP_CODE_VALIDATE)
					{
						// A successful validate response moves on to the activate-and-reset step.
						handleProtocolWorkingflow(getNextWorkingflow());
					}
					
				}
				else if(change[0]==DFU_OP_CODE_PACKET_RECEIPT_NOTIFY)
				{
					// The receipt releases the hold on the sixth packet. If the flow has stopped
					// at that packet, the next one is sent right away.
					isResponseForNext=true;
					maxFrameIndex=0;
					if(currentWorkingflow==ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE)
					{
						
						// An empty list means the last packet's write completion moves the flow on
						// instead.
						if(mFileDataList.size()>0)
						{
							handleProtocolWorkingflow(currentWorkingflow);
						}
					}
				}
				
			}
			
			}
			
			
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isSuccess,UUID serviceUUID,UUID characUUID)
		{
			/*
			 * complete of disable characteristic,process next task here
			 */
			if(status==CharacteristicStatus.DISABLE_DONE)
			{
				// DISABLE_DONE follows the disable that handleProtobufDataPacket requests for a
				// non-login packet.
				handleProtocolWorkingflow(getNextWorkingflow());
				
			}
			else
			{
				/*
				 * complete of enable characteristic
				 */
				if(status==CharacteristicStatus.ENABLE_DONE)
				{
					isSetNotifyDone=true;
					
					
					// In upgrade mode no login exchange is needed, so enabling indications moves
					// straight to the start-DFU command.
					if(currentProtocolType==ProtocolType.UPGRADE)
					{
						if(isSetNotifyDone)
						{
							if(currentWorkingflow==ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS)
							{
								currentWorkingflow=getNextWorkingflow();		
							}
							
							if(currentWorkingflow==ProtocolWorkflow.WRITE_START_DFU_COMMAND)
							{
								handleProtocolWorkingflow(currentWorkingflow);
							}							
						}	
					}
					else
					{
						// On the other path, the login packet and the indication enable can finish
						// in either order. The flow continues only when both have happened.
						if(isSetNotifyDone&&isCompletedOfReceiveAuthRequest)
						{
							
							if(currentWorkingflow==ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS)
							{
								currentWorkingflow=getNextWorkingflow();
							}
							
							if(currentWorkingflow==ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE)
							{
								handleProtocolWorkingflow(currentWorkingflow);
							}			
						}	
					}	
				}
			
			}
			
		}

		@Override
		public void onConnectionRequestNotify(String arg0)
		{
			
		}
	};
	
	
	/**
	 * Starts with reconnectCount at 0 and no current message or queue. Connection happens only
	 * later, through connectDevice or connectBluetoothDevice.
	 */
	public UpgradeWorker3rd(Context context,String sourceMacAddress,Queue<ProtocolMessage> mProtocolQueues,File mImageFile)
	{
		super(sourceMacAddress);
		
		super.initWithMacAddress(context,sourceMacAddress,mProtocolQueues);
		
		currentUpgradeStatus=DeviceUpgradeStatus.UNKNOWN;
		
		this.reconnectCount=0;
		
		currentProtocolMessageQueue=null;
		currentProtocolMessage=null;
		this.mImageFile=mImageFile;
		fileProcessor=new UpgradeFileProcessor(this.mFileProcessorListener);
	}
	
	
	/**
	 * Must be called before connecting: the start step sends model, and the image-size step reads
	 * mCheckModel.
	 */
	public void setDeviceUpgradeUpdateModel(int model,String mCheckModel)
	{
		this.mUpdateModel=model;
		this.mCheckModel=mCheckModel;
	}
	
	
	/**
	 * Always returns false.
	 */
	@Override
	public  boolean isServiceDiscoveredSuccess()
	{
		return false;
	}

	@Override
	public  void onPushMessageNotify(BasePushMessage arg0)
	{
		
	}

	@Override
	public String getSourceMacAddress()
	{
		return this.sourceMacAddress;
	}
	
	/**
	 * 
	 * <p>Description:Init the worker and connect device</p>
	 * @param macAddress  MAC address of device
	 * @param pCmdInputQueue 
	 * @param currentStatus 
	 */
	@Override
	public  void connectDevice(String macAddress,Queue<ProtocolMessage> pCmdInputQueue,BusinessCentreStatus currentStatus)
	{
	
		// Only a worker in FREE status may connect. Connect sets mWorkingStatus to the status
		// passed in, and reconnects reset it to FREE.
		if(BusinessCentreStatus.FREE!=mWorkingStatus)
		{
			String message="no permission to connect again,status error >>"+currentStatus+"; currentStatus:"+mWorkingStatus;
			printLogMessage(getSupperLogInfo(this.sourceMacAddress, message, ActionEvent.Upgrade_Message,null,true));
			return;
		}
		
		// A missing path or a directory fails with code 2 before any GATT activity starts.
		if(mImageFile==null||!mImageFile.exists()||!mImageFile.isFile())
		{
			this.printLogMessage(this.getSupperLogInfo(this.sourceMacAddress,"failed to upgrade device,file error...", ActionEvent.Upgrade_Message,null,true));
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,2);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		
		// The copy is kept so that a reconnect can replay the same workflow.
		mProtocolQueues=new LinkedList<ProtocolMessage>(pCmdInputQueue);
		/*
		 * parse upgrade file
		 */
		mFileDataList=null;
		// mFileDataList is cleared first, so the image-size step waits for this parse result and
		// never uses old data.
		fileProcessor.handleHexFile(mImageFile, this.sourceMacAddress);
		mWorkingStatus=currentStatus;
		
		// ENTER_UPGRADE_MODE means the device is first connected in normal mode (CONNECT_DEVICE).
		// Every other status treats it as already in upgrade mode.
		currentUpgradeStatus=DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
		if(BusinessCentreStatus.ENTER_UPGRADE_MODE==currentStatus)
		{
			currentUpgradeStatus=DeviceUpgradeStatus.CONNECT_DEVICE;
		}
		
		updateDeviceUpgradeStatus(currentUpgradeStatus,0);
		this.mDeviceAddress=macAddress;
		// A new parser per connection, so no parse state carries over from an earlier session.
		this.mDataDataPackageHandler=new A5ProtocolParser(this.sourceMacAddress,this.mDataPackageParseListener);
		
		super.connectWithAddress(macAddress, pCmdInputQueue,this.mBaseHandlerListener,currentStatus);
	}
	
	
	/**
	 * Does the same as connectDevice but takes the address from the device. It also leaves
	 * mProtocolQueues as it is, so a reconnect may rebuild that queue from
	 * getUpgradeProtocolStack.
	 */
	@Override
	public void connectBluetoothDevice(BluetoothDevice device,Queue<ProtocolMessage> pCmdInputQueue,boolean isNeedVerify,BusinessCentreStatus currentStatus)
	{
		
		if(BusinessCentreStatus.FREE!=mWorkingStatus)
		{
			String message="no permission to connect device again,status error >>"+currentStatus+"; currentStatus:"+mWorkingStatus;
			printLogMessage(getSupperLogInfo(this.sourceMacAddress, message, ActionEvent.Upgrade_Message,null,true));
			return;
		}
		
		if(mImageFile==null||!mImageFile.exists()||!mImageFile.isFile())
		{
			this.printLogMessage(this.getSupperLogInfo(this.sourceMacAddress,"failed to upgrade device,file error...", ActionEvent.Upgrade_Message,null,true));
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,2);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		
		/*
		 * parse upgrade file
		 */
		mFileDataList=null;
		fileProcessor.handleHexFile(mImageFile, this.sourceMacAddress);
		mWorkingStatus=currentStatus;
		
		currentUpgradeStatus=DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
		if(BusinessCentreStatus.ENTER_UPGRADE_MODE==currentStatus)
		{
			currentUpgradeStatus=DeviceUpgradeStatus.CONNECT_DEVICE;
		}
		
		updateDeviceUpgradeStatus(currentUpgradeStatus,0);
		this.mDeviceAddress=device.getAddress();
		this.mDataDataPackageHandler=new A5ProtocolParser(this.sourceMacAddress,this.mDataPackageParseListener);
		super.connectWithAddress(this.mDeviceAddress, pCmdInputQueue, mBaseHandlerListener,currentStatus);
		
	}
	
	
	@Override
	public  void disconnect()
	{
	    String message=null;
	    
	    // A cancel before success reports failure code 23 if Bluetooth is off or turning off, and
	    // code 26 otherwise. After a success, nothing further is reported.
	    if(DeviceUpgradeStatus.UPGRADE_SUCCESS!=currentUpgradeStatus)
	    {
	    	LsBleManager.getInstance();
	    	int state=LsBleManager.currentBluetoothState;
		    if(state==BluetoothAdapter.STATE_OFF||state==BluetoothAdapter.STATE_TURNING_OFF)
		    {
		    	message="cancel device upgrade process by bluetooth off...";
		    	updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,23);
		    }
		    else
		    {
		    	message="cancel device upgrade process by user...";
		    	updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,26);
		    }
		    
		    printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message,ActionEvent.Upgrade_Message,null,true));
	    }
	    
	    // The handler and file processor are released before the base layer cancels the
	    // connection. REQUEST then skips a second disconnectGatt in cancelDeviceConnected.
	    clearWorkerHandler();
		super.requestCancelConnection();
		cancelDeviceConnected(DisconnectStatus.REQUEST);
		
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public void clearWorkerHandler() {
		// Also drops pending file-processor messages, so a parse result cannot restart the flow
		// after teardown.
		super.clearWorkerHandler();
		if(fileProcessor!=null)
		{
			fileProcessor.clearHandlerMessage();
			fileProcessor=null;
		}
		
		
		
	}
	
	
	@Override
	public int getDeviceConnectCount()
	{
		return this.reconnectCount;
	}
	
	@Override
	public DeviceUpgradeStatus getUpgradeStatus()
	{
		return this.currentUpgradeStatus;
	}
	
    /**
     * update upgrade status
     */
	private void updateDeviceUpgradeStatus(DeviceUpgradeStatus status,int failureCode)
	{
		// Once failure is recorded, every later status is dropped, including other failures. The
		// listener therefore hears only the first failure code.
		if(DeviceUpgradeStatus.UPGRADE_FAILURE==this.currentUpgradeStatus)
		{
			return;
		}
		this.currentUpgradeStatus=status;
		if(this.getDeviceProcessListener()!=null)
		 {
			this.getDeviceProcessListener().onUpgradeStateChanges(this,this.sourceMacAddress,status,failureCode);
		 }
	}
	
	
	@SuppressLint("NewApi")
	private  void cancelDeviceConnected(DisconnectStatus status)
	{
		// Always stops the connection timeout and any pending reconnect and resets the count. It
		// closes GATT only when the status is not REQUEST, since REQUEST callers handle the
		// disconnect through the base layer.
		super.cancelConnectionTimeout();
		super.cancelReconnectTask();
		reconnectCount=0;
	
		
		if(DisconnectStatus.REQUEST!=status)
		{
			disconnectGatt(status);
		}
		
	}
	
	/**
	 * Verify the reconnect condition
	 */
	private boolean checkReconnectConditions()
	{

		// A reconnect needs Bluetooth on and a status still in a connect phase. Once UPGRADING,
		// ENTER_UPGRADE_MODE or SUCCESS is set, a drop is never retried.
		DeviceUpgradeStatus status=this.currentUpgradeStatus;
		if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
		{
			return false;
		}
		
		if(DeviceUpgradeStatus.CONNECT_DEVICE!=status&&DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE!=status)
		{
			return false;
		}
		
		// reconnectCount rises in postDeviceReconnectMessage, so attempts run with counts 1 to 5.
		// The disconnect after the fifth sees 5 > 4 and stops.
		if(reconnectCount>4)
		{
			return false;
		}
		
		
		
		return true;
	}
	
	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage bluetoothGattMessage)
	{
		
	}
	
	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage bluetoothGattMessage)
	{
		
	}
	
	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage bluetoothGattMessage)
	{
		
	}
	
	/**
	 * Handle write response event of gatt
	 */
	private void handleWriteResponseForNormalUpgrade(byte[] data,UUID characteristicUUID)
	{
		
		// Write completions advance the DFU steps. Each branch either starts the next step at once
		// or waits for the event it still needs.
		if(currentWorkingflow==ProtocolWorkflow.WRITE_START_DFU_COMMAND)
		{
			currentWorkingflow=this.getNextWorkingflow();
			if(currentWorkingflow==ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND)
			{
				// If the hex file is not parsed yet, the flow stays at WRITE_IMAGE_SIZE_COMMAND
				// and mFileProcessorListener resumes it.
				if(mFileDataList!=null&&mFileDataList.size()>0&&upgradeFileSize>0)
				{
					handleProtocolWorkingflow(currentWorkingflow);
				}
				else
				{
					BleDebugLogger.printMessage(this, "Waiting for hex file processor.....,", 3);
				}
				
			}
			else
			{
				// Any step other than image size after start-DFU does not match this flow and ends
				// the connection.
				cancelDeviceConnected(DisconnectStatus.CANCEL);
			}
		
		}
		else if(currentWorkingflow==ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND)
		{
			// The flow moves to the init step now, but waits for the start-DFU response if it has
			// not arrived yet.
			currentWorkingflow=this.getNextWorkingflow();
			if(isReceiveStartData)
			{
				handleProtocolWorkingflow(currentWorkingflow);
			}	
		}
		else if(currentWorkingflow==ProtocolWorkflow.WRITE_INIT_DFU_COMMAND)
		{
			// Cleared so that only a receive-image response from this session can trigger
			// validate.
			isReceiveVallData=false;
			handleProtocolWorkingflow(this.getNextWorkingflow());
		}
		else if(currentWorkingflow==ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND)
		{
			// From here on checkReconnectConditions refuses reconnects, so a later drop ends as
			// failure code 24.
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADING,0);
			handleProtocolWorkingflow(this.getNextWorkingflow());
		}
		else if(currentWorkingflow==ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE)
		{
			
			if(mFileDataList.size()>0)
			{	
				// The init command asks for a receipt every 6 packets. For example, completions 1
				// to 5 send the next packet at once. At the 6th (6 % 6 == 0), the next packet
				// waits unless the receipt has already set isResponseForNext.
				maxFrameIndex++;
				if(maxFrameIndex>0&&maxFrameIndex%6==0)
				{
					if(isResponseForNext)
					{
						handleProtocolWorkingflow(currentWorkingflow);
					}
				}
				else
				{
					handleProtocolWorkingflow(currentWorkingflow);
				}
			}
			else
			{
				// All packets are written. Validate starts only if the device has already
				// confirmed the full image; otherwise the receive-image notification starts it.
				currentWorkingflow=this.getNextWorkingflow();
				if(isReceiveVallData)
				{
					handleProtocolWorkingflow(currentWorkingflow);
				}
			}
			
			
		}else if(currentWorkingflow==ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND)
		{
			// If the written value does not start with the activate opcode, the command is sent
			// again. Otherwise success is stored directly, without the listener call, and
			// initUpgradingReconnect reports it after the device disconnects.
			if(data!=null&&DFU_OP_CODE_ACTIVATE_AND_RESET!=data[0])
			{
				printLogMessage(getSupperLogInfo(this.mDeviceAddress,"resend activate and reset command...", ActionEvent.Program_Exception,null,true));
				handleProtocolWorkingflow(currentWorkingflow);
			}
			else
			{
				currentWorkingflow=this.getNextWorkingflow();
				currentUpgradeStatus=DeviceUpgradeStatus.UPGRADE_SUCCESS;
			}
			
			
	
		}
	}
	
	/**
	 * Removes bracket characters from each response string and queues it on the wechat write
	 * characteristic with packet type 2. The queued packets are sent by later GATT events.
	 */
	private void formatWechatPedometerResponsePacket(List<String> responseList,ResponseType type)
	{
		if(responseList!=null&&responseList.size()>0)
		{
			UUID serviceUUID=IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT;
			UUID characteristicUUID=IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
			for(int i=0;i<responseList.size();i++)
			{
				String response=responseList.get(i).toString().replace("[", "").replace("]", "");
				addResponsePacket(response,serviceUUID,characteristicUUID,2,PacketProfile.PACKET_RESPONSE_COMMAND,type);
			}
		}
	}
	
	private void handleProtobufDataPacket(String msgInfo)
	{
		
		/*
		 * Process the different receive data from device
		 */
		msgInfo=msgInfo.replace(" ", "");
		// After spaces are removed, characters 8 to 11 hold the packet type in hex and characters
		// 12 to 15 hold the body. For example, "2711" parses to 10001.
		int packetType=Integer.valueOf(msgInfo.substring(8, 12),16);//get packet type
		
		String protobufBody=msgInfo.substring(12, 16);
		
		List<String>   responseList=new ArrayList<String>();
		/*
		 * receive auth request
		 */
		if(10001==packetType)
		{
			
			/*
			 * init auth response
			 */
			responseList=ProtobufManager.getUpdateModeResp(protobufBody);
			
			// No response for the login packet means the connection is dropped without a status
			// change.
			if(responseList==null||responseList.size()==0)
			{
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			
			formatWechatPedometerResponsePacket(responseList,ResponseType.UNKNOWN);
			// Marks the login as answered. This must happen before the check below, because
			// onCharacteristicStatusChange reads the same flag if indications finish later.
			isCompletedOfReceiveAuthRequest=true;
			/*
			 *receive auth response from device,and then set notify for pedometer characteristics
			 */
			if(isSetNotifyDone&&currentWorkingflow==ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) 
			{
				// If indications are already on, the flow moves on here. The branch must land on
				// WRITE_UPGRADE_MODE_TO_DEVICE, or the connection is closed.
				currentWorkingflow=getNextWorkingflow();//update state
				if(ProtocolWorkflow.WRITE_UPGRADE_MODE_TO_DEVICE==currentWorkingflow)
				{
					this.handleProtocolWorkingflow(currentWorkingflow);
				}
				else
				{
					String message="failed to write upgrade command,program exception...."+this.getCurrentStatus();
					printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,false));
					cancelDeviceConnected(DisconnectStatus.CANCEL);
				}
				
			}
			else
			{
				String message="repeat receive the login packet.....";
				printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,false));
			}
			
		}
		else
		{
			// Any other packet disables the FEC8 characteristic. Its DISABLE_DONE callback then
			// moves to the next workflow step.
			String message="not login packet,close characteristic.....";
		
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,true));
			List<String> listCharacteristics=new ArrayList<String>();
			listCharacteristics.add("FEC8");
			disableCharacteristic(listCharacteristics,mDeviceGattService.getEnableCharacteristics(),true);
		}
		
	}
	
	
	/**
	 * write command data to remote device
	 */
	@SuppressLint("InlinedApi")
	private synchronized void writeCommandToDevice(byte[] command,UUID characteristicUUID,int writeType)
	{
	
		// Callers pass 1 for packet data, which maps to write-without-response. Any other value
		// uses the default write with response, whose completion drives the next step.
		writeType=(1==writeType?BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE:BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		
		UUID serviceUUID=null;
		UUID characUUID=null;
		// Only the UPGRADE type uses the characteristic passed in. Wechat-type protocols always
		// write to the wechat write characteristic, and any other type leaves both UUIDs null.
		if(currentProtocolType==ProtocolType.A5||currentProtocolType==ProtocolType.WECHAT_PEDOMETER||currentProtocolType==ProtocolType.WECHAT_CALL_PEDOMETER)
		{
			 serviceUUID=IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_WECHAT;
			 characUUID=IDeviceServiceProfiles.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
		}
		else if(currentProtocolType==ProtocolType.UPGRADE)
		{
			serviceUUID=IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID;
			characUUID=characteristicUUID;
		}
		
		
	   addResponsePacketWithBytes(command, serviceUUID, characUUID, writeType,PacketProfile.UNKNOWN,ResponseType.UNKNOWN);
	   // Queues the packet and then starts sending the next GATT event at once.
	   handleNextBluetoothGattEvent();
	}
	
	
	/**
	 * Handle the given step of the upgrade working flow
	 * @param currentWorkingStatus 
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow currentWorkingStatus)
	{
		
		// A null step, for example when the queue runs out, fails the upgrade with code -1.
		if(currentWorkingStatus==null)
		{

			String message="failed to handle working flow,program exception....";
		
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,false));
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,-1);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return ;
		}
		byte[] ipTable=null;
		switch(currentWorkingStatus)
		{
		case SET_INDICATE_FOR_CHARACTERISTICS:
			// Resets the handshake flags so that a reconnect waits for fresh events.
			isCompletedOfReceiveAuthRequest=false;
			isSetNotifyDone=false;
			isReceiveStartData=false;
			
			
			// A device already in upgrade mode with the DFU service gets every characteristic in
			// its enable list. Otherwise only characteristic 1531 is enabled.
			if(DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE==currentUpgradeStatus&&ProtocolType.UPGRADE==currentProtocolType)
			{
				enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(), true);
			}
			else
			{
				List<String> listCharacteristics=new ArrayList<String>();
				listCharacteristics.add("1531");
				enableCharacteristic(listCharacteristics, mDeviceGattService.getEnableCharacteristics(), true);
			}
			break;	
		case WRITE_UPGRADE_MODE_TO_DEVICE:
			// Sends the next queued GATT event, such as the login responses queued by
			// formatWechatPedometerResponsePacket. A disconnect after this status leads to a scan
			// request in initUpgradingReconnect.
			this.updateDeviceUpgradeStatus(DeviceUpgradeStatus.ENTER_UPGRADE_MODE,0);
			isCompletedOfReceiveAuthRequest=false;
			this.handleNextBluetoothGattEvent();	
			break;
		case WRITE_START_DFU_COMMAND:
			// Two bytes: the start opcode, then the low byte of mUpdateModel.
			ipTable=new byte[]{DFU_OP_CODE_START_DFU,(byte)mUpdateModel};
			writeCommandToDevice(ipTable, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
			
			break;
		case WRITE_IMAGE_SIZE_COMMAND:
			BleDebugLogger.printMessage(this, "upgrade Process >> write image size and check model to device.....", 3);
			// Builds 4 little-endian size bytes followed by the model padded with spaces to 8. For
			// example, size 0x00012345 and model "AB" give 45 23 01 00 followed by the bytes of
			// "AB" and six spaces. A longer model is not cut, so the packet simply grows.
			int offset=0;
			String model=mCheckModel;
			for(int i=mCheckModel.length();i<8;i++)
			{
				model=model+" ";
			}
			byte[] modelValue=model.getBytes();
			ByteBuffer byteBuffer = ByteBuffer.allocate(4);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			IntBuffer intBuffer = byteBuffer.asIntBuffer();
			intBuffer.put(upgradeFileSize);
			byte[] sizeByte = byteBuffer.array();
			byte[] sourcByte = new byte[modelValue.length+sizeByte.length];

			System.arraycopy(sizeByte, 0, sourcByte, offset, sizeByte.length);
			System.arraycopy(modelValue, 0,sourcByte,4,modelValue.length);
		
		
			writeCommandToDevice(sourcByte, IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID, 2);
			break;
		case WRITE_INIT_DFU_COMMAND:
			BleDebugLogger.printMessage(this, "write init data to device.....", 3);
			// Takes the low two bytes of little-endian 6, giving 08 06 00. This asks for a receipt
			// every 6 packets, matching the % 6 check in the write handler.
			byte[] initByte = new byte[3];
			initByte[0] = DFU_OP_CODE_PACKET_RECEIPT_NOTIFY_REQ;
			ByteBuffer byteBuffer1 = ByteBuffer.allocate(4);
			byteBuffer1.order(ByteOrder.LITTLE_ENDIAN);
			IntBuffer intBuffer1 = byteBuffer1.asIntBuffer();
			intBuffer1.put(6);
			byte[] chara = byteBuffer1.array();
			System.arraycopy(chara, 0, initByte, 1,2);
			writeCommandToDevice(initByte, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
			break;

		case WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND:
			ipTable=new byte[]{DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE};
			writeCommandToDevice(ipTable, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
			break;
		case WRITE_VALIDATE_FIRMWARE_COMMAND:	
			ipTable=new byte[]{DFU_OP_CODE_VALIDATE};
			writeCommandToDevice(ipTable, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
	        break;
		case WRITE_ACTIVATE_AND_RESET_COMMAND:
			ipTable=new byte[]{DFU_OP_CODE_ACTIVATE_AND_RESET};
			writeCommandToDevice(ipTable, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
			break;
		case WRITE_FILE_DATA_TO_DEVICE:
			BleDebugLogger.cancelPrintMessage();
			isResponseForNext=false;
			// Packets already sent. For example, 100 packets with 40 left gives frame 60.
			int currentFrameNumCount = mPacketCount-mFileDataList.size();
			BleDebugLogger.printMessage(this, "hex file frame count:"+mPacketCount+"; current frame number:"+currentFrameNumCount, 3);
			callbackUpgradeProgress(upgradeFileSize,this.mPacketCount,currentFrameNumCount);
			// The list must not be empty here. Every caller checks its size first, or enters this
			// step after the parse result has arrived.
			writeCommandToDevice(mFileDataList.remove(0), IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID, 1);
			break;
		case WAITING_TO_RECEIVE_DATA:
			BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);
			break;
		default:
			// Any step not handled here ends the connection without a status change.
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
	}
	
	
	/**
	 * call back the upgrade progress
	 */
	private void callbackUpgradeProgress(int fileSize,int packetCount,int currentFrameCount)
	{
		// Progress only moves forward; equal or lower values are dropped. A new value is posted
		// with arg1 = 3, so parseHandlerMessage delivers it to the listener on the worker handler.
		int progressValue=DataParseUtils.getProcessValue(packetCount, currentFrameCount);

		if(this.upgradeProgressValue==progressValue)
		{
			return;
		}
		
		if(this.upgradeProgressValue>=progressValue)
		{
			return;
		}

		this.upgradeProgressValue=progressValue;
		
		Message msg=this.mWorkerHandler.obtainMessage();
		// 3: upgrade progress message
		msg.arg1=3;
		msg.arg2=this.upgradeProgressValue;
		this.mWorkerHandler.sendMessage(msg);
	}
	
	
	/**
	 * initUpgradingReconnect
	 */
	private void initUpgradingReconnect()
	{
		// Removes any pending reconnect first, so repeated disconnects keep at most one scheduled
		// retry, 5 seconds later.
		mWorkerHandler.removeCallbacks(reconnectRunnable);
	
		boolean isReconnect=checkReconnectConditions();

		if(isReconnect)
		{
			mWorkerHandler.postDelayed(reconnectRunnable,5*1000);
		}
		else
		{		
			String message=this.getCurrentStatus();
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Abnormal_Disconnect,null,true));
			
			/*
			 * if already enter upgrade mode that will update upgrade status to call back 
			 */
			if(DeviceUpgradeStatus.ENTER_UPGRADE_MODE==currentUpgradeStatus||DeviceUpgradeStatus.UPGRADE_SUCCESS==currentUpgradeStatus)
			{
				
				// Success is reported here, after the activate command has been written and the
				// device has disconnected.
				if(DeviceUpgradeStatus.UPGRADE_SUCCESS==currentUpgradeStatus)
				{
					updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_SUCCESS,0);
				}
				
				// Frees the worker and, after ENTER_UPGRADE_MODE, asks the listener to scan for
				// the device by its source address.
				this.mWorkingStatus=BusinessCentreStatus.FREE;
				if(null != getDeviceProcessListener()&&DeviceUpgradeStatus.ENTER_UPGRADE_MODE==currentUpgradeStatus)
				{
					getDeviceProcessListener().onScanUpgradeModeRequest(this.sourceMacAddress);
				}		
			}
			else
			{	
				/*
				 * if bluetooth was off,will clear the task immediately
				 */
				int reason=24;
				// Failure code 24 by default; code 23 when Bluetooth is off, which also releases
				// the handler at once.
				if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
				{
					reason=23;
					clearWorkerHandler();
				}
				
				updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,reason);
			}
			
			
		
			
			
		}
	}
	
	
	
	@Override
	protected boolean isEnableLogUpgradeFileAllData(UUID characUUID,int writeType,byte[] characteristicValue)
	{
		// Decides whether a write is logged. It returns false for packet-data writes without
		// response and for control-point values that start with the receipt code, so streamed
		// packets do not fill the log.
		if(characUUID==null)
		{
			return true;
		}
		
		int responseCode=0;
		if(characteristicValue!=null&&characteristicValue.length>=1)
		{
			responseCode=DataFormatUtils.toUnsignedInt(characteristicValue[0]);
		}
		
		
		if(IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID.equals(characUUID)&&1==writeType)
		{
			return false;
		}
		else if(IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID.equals(characUUID)&&DFU_OP_CODE_PACKET_RECEIPT_NOTIFY==responseCode)
		{
			return false;
		}
	    
		return true;
	}
	
	
	@Override
	protected String getWriteCharacteristicStatus()
	{
		
		// For control-point and size writes, returns the current status with the "operating/" and
		// "/command" text removed. Other steps return null.
		if(currentWorkingflow==ProtocolWorkflow.WRITE_START_DFU_COMMAND||currentWorkingflow==ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND
			||currentWorkingflow==ProtocolWorkflow.WRITE_INIT_DFU_COMMAND||currentWorkingflow==ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND
			||currentWorkingflow==ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND||currentWorkingflow==ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND)
		{
			String status=this.getCurrentStatus();
			status=status.replace("operating/", "").replace("/command", "");
			return status;
		}
		return null;
	}
	
	@Override
	protected void parseHandlerMessage(Message msg)
	{
		
		// Messages are dropped when no listener is set, and only arg1 = 3, as posted by
		// callbackUpgradeProgress, is handled.
		if(msg==null||this.mDeviceProcessListener==null)
		{
			return ;
		}
		
		// 3: upgrade progress message
		if(3==msg.arg1)
		{
			this.mDeviceProcessListener.onUpgradeProgress(this.sourceMacAddress,msg.arg2);
		}
		
	}
	
	@Override
	protected void postDeviceReconnectMessage()
	{
		
		// Bluetooth off at reconnect time fails the upgrade with code 23.
		if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
		{
			String message="no permission to reconnect upgrade device,ble status error...";
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,true));
			
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,23);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		
		
		// A device already in upgrade mode reconnects with the UPGRADING status; a device in
		// normal mode reconnects with ENTER_UPGRADE_MODE. Both arm a new connection timeout and
		// count the attempt.
		if(DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE==currentUpgradeStatus)
		{
			this.initConnectionTimeout();
			reconnectCount++;
			String message="reconnect upgrade device["+mDeviceAddress+"] ;count="+reconnectCount;
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Reconnect_Message,null,true));

			// Set to FREE before connectWithAddress, which receives its own status argument.
			mWorkingStatus=BusinessCentreStatus.FREE;
			if(mProtocolQueues==null)
			{
				
				mProtocolQueues=new LinkedList<ProtocolMessage>();
				Queue<ProtocolMessage> queue=getUpgradeProtocolStack();
				if(queue!=null)
				{
					mProtocolQueues.addAll(queue);
				}	
			}
			
			super.connectWithAddress(this.sourceMacAddress, mProtocolQueues, mBaseHandlerListener,BusinessCentreStatus.UPGRADING);
		}
		else if(DeviceUpgradeStatus.CONNECT_DEVICE==currentUpgradeStatus)
		{
			this.initConnectionTimeout();
			reconnectCount++;
			String message="reconnect upgrade device["+mDeviceAddress+"] ;count="+reconnectCount;
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Reconnect_Message,null,true));
			mWorkingStatus=BusinessCentreStatus.FREE;
			if(mProtocolQueues==null)
			{
				
				mProtocolQueues=new LinkedList<ProtocolMessage>();
				Queue<ProtocolMessage> queue=getUpgradeProtocolStack();
				if(queue!=null)
				{
					mProtocolQueues.addAll(queue);
				}	
			}
			
			super.connectWithAddress(this.sourceMacAddress, mProtocolQueues, mBaseHandlerListener,BusinessCentreStatus.ENTER_UPGRADE_MODE);
		}
		else
		{
			String message="failed to reconnect upgrade device,status error="+currentUpgradeStatus;
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,true));
	
			// A status outside the connect phases fails the upgrade with code 24.
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,24);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		
	
		
	}
	
	
	/**
	 * Post connection timeout event
	 */
	@Override
	protected void postConnectionTimeoutMessage()
	{
		
		// Stops any pending reconnect so a timeout cannot overlap with a retry already queued.
		cancelReconnectTask() ;
		if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled())
		{
			String message="connect timeout,failed to upgrade device,ble status error...";
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress,message, ActionEvent.Upgrade_Message,null,true));
			
			updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE,23);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			return;
		}
		
		// Waits for the GATT disconnect to finish before initUpgradingReconnect decides on a retry
		// or failure.
		super.disconnectGattWithBlocking();
		initUpgradingReconnect();
	}
}
