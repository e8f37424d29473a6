/*
 * Bridges Android GATT client callbacks and a per-device queue of GATT operations, and reports
 * results upward through the post hooks inherited from the listener base class. Callers run init
 * first so the BluetoothGattProcessor exists, then queue characteristic reads, notification enable
 * or disable requests, RSSI reads and 40-character write chunks through the protected methods. The
 * read, write, descriptor-write and RSSI callbacks in mBluetoothGattCallback remove the
 * processor's current message, log the outcome and forward it. The processor's own listener
 * handles completion markers and timeouts. Connection state, the discovered services and the
 * latest BluetoothGatt are fields shared between the callbacks and the request methods, and app
 * foreground or background changes re-enable or disable notifications.
 */
package com.calrovia.ble.system.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.calrovia.ble.appstatus.ApplicationStatusManager;
import com.calrovia.ble.appstatus.IAppStatusChangeObserver;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.system.connect.BluetoothGattClient;
import com.calrovia.ble.system.gatt.common.BaseGattCallback;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.BluetoothGattUtils;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.logger.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

@SuppressLint({"DefaultLocale", "NewApi"})
public abstract class BluetoothGattHandler extends IBluetoothGattHandlerListener implements IAppStatusChangeObserver{
	
	

	// Wall-clock milliseconds taken when a STATE_CONNECTED callback arrives, before any success
	// handling runs.
	protected long mConnectedStartTime;

	// When true, a later connected callback is answered by cancelling and closing that gatt
	// instead of reporting the connection.
	protected boolean isCancelConnection;
	
	// Set by the first connected callback and cleared on disconnect, so CONNECTED_GATT is reported
	// at most once per connection.
	protected boolean isServiceDiscovered;
	
	// Read on disconnect: when true, the disconnect is not flagged as abnormal.
	protected boolean isGattClose;
	
	// Set to true on every disconnect unless isGattClose is true at that moment.
	protected boolean abnormalDisconnectStatus; 
	
	// Cleared whenever a notification with a non-empty payload arrives.
	protected boolean isNeedRefershGattService;


	// Created in init; the request methods dereference it directly, so init must run before any
	// read, enable, disable, write or RSSI request.
	private BluetoothGattProcessor mGattEventProcessor;
	
	// The gatt handed over when the connection object was created. It is compared with later
	// connection callbacks only to log a mismatch.
	protected BluetoothGatt mCreateBluetoothGatt;
	
	// Gatt from the latest connection-state or service-discovery callback. Every queued message is
	// built around this object.
	protected BluetoothGatt mBluetoothGatt;
	
	// Last bulk characteristic action. Read and enable requests set it, and DONE reports are
	// compared against it to drop repeats.
	protected CharacteristicStatus mCharacteristicStatus;
	
	// Changed only through callbackConnectStateChange, which ignores a report equal to the current
	// value.
	protected DeviceConnectState mDeviceConnectState;


	
	
	protected String mDeviceAddress;
	
	

	// Rebuilt on each successful service discovery. While it is null, read, enable and disable
	// requests return false.
	protected LSDeviceGattService mDeviceGattService;
	
	//from where the logs come
	protected String sourceMacAddress;
	
	protected  LsDeviceInfo mDeviceInfo;
	
	
	// Receives outcomes from the processor. An unfinished message is dropped and the next one is
	// started. A finished message is removed here only when it is one of the three DONE markers;
	// other finished messages are left for the matching GATT callback to remove.
	private IBluetoothGattEventListener mBluetoothGattEventListener=new IBluetoothGattEventListener() {
		
		@Override
		public void onBluetoothGattEventProcessResult(BluetoothGattMessage msg, boolean finish) {
			if(!finish){
				mGattEventProcessor.removeBluetoothEvent(msg);
				handleNextBluetoothGattEvent();
			}else{
				if(msg!=null){
					UUID characterUUID=msg.getCharacteristicUUID();
					UUID characterServiceUUID=msg.getCharacteristicServiceUUID();
					// Each marker is removed before reporting, so the queue no longer holds it
					// when the up-layer reacts to the callback.
					if(CharacteristicStatus.DISABLE_DONE==msg.getAction()){
						mGattEventProcessor.removeBluetoothEvent(msg);
						callbackCharacteristicStatusChange(CharacteristicStatus.DISABLE_DONE, characterServiceUUID,characterUUID);
					}else if(CharacteristicStatus.ENABLE_DONE==msg.getAction()){
						mGattEventProcessor.removeBluetoothEvent(msg);
						callbackCharacteristicStatusChange(CharacteristicStatus.ENABLE_DONE, characterServiceUUID,characterUUID);
					}else if(CharacteristicStatus.READ_DONE==msg.getAction()){
						mGattEventProcessor.removeBluetoothEvent(msg);
						callbackCharacteristicStatusChange(CharacteristicStatus.READ_DONE, characterServiceUUID,characterUUID);
					}
					
				}
			}
		}

		// The timed-out message is always removed first. Only read, write, enable and disable
		// actions are reported; RSSI and DONE markers that time out are dropped without a
		// callback, and no next event is started here.
		@Override
		public void onBluetoothGattEventProcessTimeout(BluetoothGattMessage msg) {
			if(msg==null){
				return;
			}
			mGattEventProcessor.removeBluetoothEvent(msg);
			if(CharacteristicStatus.READ_CHARACTERISTIC==msg.getAction()){
				postReadCharacteristicTimeout(msg);
			}else if(CharacteristicStatus.WRITE_CHARACTERISTIC==msg.getAction()){
				postWriteCharacteristicTimeout(msg);
			}else if(CharacteristicStatus.ENABLE_CHARACTERISTIC==msg.getAction()){
				postEnableCharacteristicTimeout(msg);
			}else if(CharacteristicStatus.DISABLE_CHARACTERISTIC==msg.getAction()){
				postDisableCharacteristicTimeout(msg);
			}
		}
	};
	

	
	
	/**
	 * response onConnectionStateChange,onReadRemoteRssi,onServicesDiscovered,onCharacteristicRead,onCharacteristicWrite,onCharacteristicChanged for Upper applications,and then handle 'enable'、'disable'、'read' etc...for the next Bluetooth gatt event
	 */
	@SuppressLint("NewApi")
	protected BaseGattCallback mBluetoothGattCallback=new BaseGattCallback() {

		// Remembers the gatt created for this connection so onConnectionStateChange can detect
		// callbacks from a different object.
		@Override
		public void onBluetoothGattConnection(BluetoothGatt gatt,String deviceAddress) {
			
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onBluetoothGattConnection macAddress: "+deviceAddress);

			mCreateBluetoothGatt = gatt;
		
			postBluetoothGattCreated(gatt);
		}
		@Override
		public void onConnectionRequest(String deviceAddress) {
			
			
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onConnectionRequest macAddress: "+deviceAddress);
			
			postConnectionRequest(deviceAddress);
		}
		
		@Override
		public void onReconnectRequest(String deviceAddress) {
			
			
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onReconnectRequest macAddress: "+deviceAddress);
			
			postDeviceReconnectRequest(deviceAddress);
		}

		// synchronized here locks the anonymous callback object, which is a different monitor from
		// the one used by the handler's own synchronized methods.
		@Override
		public synchronized void onConnectionStateChange(final BluetoothGatt gatt, final int status,
				final int newState) {
			
			
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onConnectionStateChange status: "+status+" newState: "+newState+" gatt: "+((gatt==null)?"null":(gatt.getDevice()!=null)?gatt.getDevice().getAddress():gatt.toString())+" mDeviceConnectState: "+mDeviceConnectState);
			PLogUtil.e("BluetoothGatthandler onConnectionStateChange", "Thread:" + Thread.currentThread().getName() + " gatt:" + gatt + " status:" + status + " newState:" + newState);
			// A callback without a usable device address is only logged and changes no state.
			if (gatt == null || gatt.getDevice() == null||gatt.getDevice().getAddress() == null) {
				return;
			}
			
			// Stored before dispatch so queued messages and bluetoothOffHandle use the gatt that
			// last reported.
			mBluetoothGatt = gatt;

			//format the connection state log message
			String logMessage = CommonlyUtils.formatConnectStateMsg(gatt, status, newState, gatt.getDevice().getAddress());
			printLogMessage(getSupperLogInfo(sourceMacAddress,logMessage, ActionEvent.Connect_State_Change,null,true));
			
			// A mismatch with the created gatt is only logged as a program exception; handling
			// continues with the new gatt.
			if (mCreateBluetoothGatt != null) {
				if (!mCreateBluetoothGatt.equals(gatt)) {
					String text=new StringBuilder().append("gatt exception")
																.append(",createObj=")
																.append(CommonlyUtils.getBluetoothGattObjectId(mCreateBluetoothGatt))
																.append("; ").append("thisObj=")
																.append(CommonlyUtils.getBluetoothGattObjectId(gatt))
																.toString();
				
					
					printLogMessage(getGeneralLogInfo(sourceMacAddress,text,ActionEvent.Program_Exception,null,true));
				}
			}


			// Intermediate states such as connecting or disconnecting are only logged above.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				
				mConnectedStartTime = System.currentTimeMillis();

				handleConnectSuccessEvent(gatt,status,newState);

			}else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				
				
				handleDisconnectEvent(gatt,status,newState);

			}

		}

		// On failure, or when gatt is null, the up-layer gets a null service object. When
		// discovery succeeds but isDiscoveredSucceed is false, the up-layer receives the
		// incomplete service object without the report log, so it must check that object itself.
		@Override
		public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onServicesDiscovered status: "+status+" gatt: "+((gatt.getDevice()!=null)?gatt.getDevice().getAddress():gatt.toString()));
			if (gatt == null || status != BluetoothGatt.GATT_SUCCESS) {
				
				
				postGattServiceDiscovered(gatt, status, null);
				return;
			}
			
			
			mBluetoothGatt = gatt;

			List<BluetoothGattService> services = gatt.getServices();
			mDeviceGattService =new LSDeviceGattService(services);
			
			logGattServiceInfo();
			
			//check whether the supported Services and characteristics have been found
			if(!mDeviceGattService.isDiscoveredSucceed())
			{
				
				postGattServiceDiscovered(gatt,status,mDeviceGattService);
				return;
			}
			
			
			String servicesText=CommonlyUtils.formatServiceValue(mDeviceGattService.getGattServices());
			String logMessage=new StringBuilder().append("service{")
					.append(servicesText).append("}; status="+status).toString();
			Logger.tag(logPath).enabled(enableLogPrint).infoJoined("onServicesDiscovered: "+logMessage);
			
	
			
			BleReportCentre.getInstance().addActionEventLog(sourceMacAddress, ActionEvent.Discover_Service, true, logMessage, null);
			
	
			postGattServiceDiscovered(gatt,status,mDeviceGattService);
			

		}

		// Treats this response as the answer to the processor's current message and removes that
		// message before parsing. A null value or a characteristic without a service ends in the
		// catch branch, yet postCharacteristicRead in finally still runs with whatever fields were
		// filled, which may be nulls.
		@Override
		public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {
			byte[] bytes = null;
			UUID characteristicUUID=null;
			UUID serviceUUID=null;
			try {
				mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());
				
				bytes = characteristic.getValue();
				characteristicUUID=characteristic.getUuid();
				serviceUUID=characteristic.getService().getUuid();
				
				String hexValue = DataFormatUtils.byte2hex(bytes);
				int dataLen = bytes.length;
				
				String characterName=CommonlyUtils.getLogogram(characteristicUUID);
				String serviceName=CommonlyUtils.getLogogram(serviceUUID);

				String logText="onRead="+ hexValue + "; length=" + dataLen+";"
										+" from="+serviceName+"["+characterName+"]"
										+"; status="+status;
				String printMsg = getSupperLogInfo(sourceMacAddress, logText,ActionEvent.Read_Character,null,true);
				printLogMessage(printMsg);
				
				
			} catch (Exception ex) {
				ex.printStackTrace();

				String text = "failed to read characteristic,excepetion >> " + ex.toString() + " ; data=" + DataFormatUtils.byte2hex(bytes)+" characteristicName:"+characteristicUUID;
				String printMsg = getSupperLogInfo(sourceMacAddress, text,ActionEvent.Read_Character,null,true);
				
				printLogMessage(printMsg);
			}finally{
				//callback to up-layer
				postCharacteristicRead(serviceUUID,characteristicUUID,bytes);
			}

		}

		// Unsolicited notification: the queue is left untouched. The up-layer is called in finally
		// even for an empty payload or an exception, so it can receive null bytes or null UUIDs.
		@Override
		public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			
			byte[] bytes = null;
			UUID characteristicUUID=null;
			UUID serviceUUID=null;
			try {
				
				bytes = characteristic.getValue();
				characteristicUUID=characteristic.getUuid();
				serviceUUID=characteristic.getService().getUuid();
				// A null value counts as length 0, so it takes the failure branch instead of
				// throwing.
				int bytesLen=(bytes==null?0:bytes.length);
				if (bytesLen == 0) {

					String text = "failed to get characteristic data....";
					String printMsg = getGeneralLogInfo(sourceMacAddress, text,ActionEvent.Gatt_Message,null,true);
					
					printLogMessage(printMsg);
					
				} else {
					

					//data has been received,so there is no need to refresh the gatt service
					isNeedRefershGattService=false;

					String logText = DataFormatUtils.byte2hex(bytes);
					
					BleDebugLogger.printMessage(this, "onChanged="+logText+"; length="+bytesLen+"; from="+CommonlyUtils.getLogogram(characteristicUUID), 3);
					
					
					//if the data comes from another BluetoothGatt object,print its object id as well
					if(mBluetoothGatt!=null&&gatt!=null){
						// A notification from a gatt other than mBluetoothGatt gets that object's
						// id wrapped around the hex text, for example id{0A0B}.
						if(!mBluetoothGatt.equals(gatt)){
							logText=new StringBuilder().append(CommonlyUtils.getBluetoothGattObjectId(gatt)).
							append("{").append(logText).append("}").toString();
						}
					}
					
					
					// Write type 0 is passed because this is received data, not a write. The
					// report centre logs it only when the permission check allows it.
					if(isEnableLogUpgradeFileAllData(characteristicUUID, 0, bytes)){
						
						
						String data=logText;
						BleReportCentre.getInstance().addActionEventLog(sourceMacAddress, ActionEvent.Receive_Data, true, data,CommonlyUtils.getLogogram(characteristicUUID));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				String text = "failed to get characteristic data,has exception >> " + ex.toString();
				
				String printMsg = getGeneralLogInfo(sourceMacAddress, text,ActionEvent.Gatt_Message,null,true);
				
				printLogMessage(printMsg);
				
			}finally{
				//callback to up-layer
				postCharacteristicChange(serviceUUID,characteristicUUID,bytes);	
				
			}

		}

		// The action is read from the current message before that message is removed. The callback
		// therefore reports the enable or disable that was requested, or UNKNOWN when the queue
		// had no current message.
		@Override
		public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			
			CharacteristicStatus action = CharacteristicStatus.UNKNOWN;
			
			if(getCurrentBluetoothGattMessage()!=null){
				action = getCurrentBluetoothGattMessage().getAction();
			}

			
			
			//clears the finished event from the queue,then continues to process the next event
			
			mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());
			
			try{
				
				
				UUID serviceUUID = descriptor.getCharacteristic().getService().getUuid();
				UUID characteristicUUID = descriptor.getCharacteristic().getUuid();
				
				String data="characteristic="+CommonlyUtils.getLogogram(serviceUUID)+"["+CommonlyUtils.getLogogram(characteristicUUID)+"]; action="+CommonlyUtils.getCharacteristicStatus(action)+"; status="+status;
				
				PLogUtil.e("notify================>" + data);
				
				String printMsg = getSupperLogInfo(sourceMacAddress,data,ActionEvent.Gatt_Message,null,true);
				printLogMessage(printMsg);

				// The queued action is reported whatever the GATT status is; the status appears
				// only in the log text above.
				callbackCharacteristicStatusChange(action, serviceUUID,characteristicUUID);

			}catch(Exception na){
				String data="on descriptor write has exception >>"+na.toString();
				PLogUtil.e("notify================>" + data);
				
				String printMsg = getSupperLogInfo(sourceMacAddress,data,ActionEvent.Program_Exception,null,true);
				printLogMessage(printMsg);
			}finally{
				
				// Peeks at the next message without dequeuing it and, whenever one exists, asks
				// the processor to run it. This also happens after the catch branch.
				BluetoothGattMessage nextAction=getNextBluetoothGattEvent(false);
				if(nextAction!=null&&(CharacteristicStatus.READ_CHARACTERISTIC!=nextAction.getAction()||CharacteristicStatus.WRITE_CHARACTERISTIC!=nextAction.getAction())){
					handleNextBluetoothGattEvent();
				}
			}
		}

		// The response type is taken from the current message's packet before that message is
		// removed, then passed to postCharacteristicWrite in finally. No next event is started
		// here.
		@Override
		public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {
			byte[] bytes = null;
			UUID characteristicUUID=null;
			UUID serviceUUID=null;
			
			ResponseType responseType=ResponseType.UNKNOWN;

		
			try {
				
				if(getCurrentBluetoothGattMessage()!=null&&getCurrentBluetoothGattMessage().getDataPacket()!=null){
					responseType=getCurrentBluetoothGattMessage().getDataPacket().getResponseType();
				}

				mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());

				bytes = characteristic.getValue();
				characteristicUUID=characteristic.getUuid();
				serviceUUID=characteristic.getService().getUuid();

				String data="write "+(status==BluetoothGatt.GATT_SUCCESS?"success":"failed")+" with status >> "+status+"; data="+DataFormatUtils.byte2hexString(bytes);
				
				
				printLogMessage(getPrintLogInfo(data,3));

			
			} catch (Exception ex) {
				ex.printStackTrace();
				String text="faield to parse write characteristic callback,has exception >> "+ ex.toString();
				
				String printMsg = getGeneralLogInfo(sourceMacAddress,text,ActionEvent.Write_Response,null,true);
				printLogMessage(printMsg);
			}finally{
				//callback to up-layer
				postCharacteristicWrite(serviceUUID,characteristicUUID,bytes,responseType);
			}

		}

		// Removes the RSSI request and asks the processor for the next event before logging, so
		// queued work is not delayed by the log call.
		@Override
		public synchronized void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {


			mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());

			mGattEventProcessor.handleBluetoothGattEvent();
			
			String bluetoothDeviceAddress=sourceMacAddress;
			// Logs under the reporting device's address when the gatt has one, otherwise under
			// sourceMacAddress.
			if(gatt!=null&&gatt.getDevice()!=null){
				bluetoothDeviceAddress=gatt.getDevice().getAddress();
			}
			String objectId=CommonlyUtils.getBluetoothGattObjectId(gatt);
			String text="rssi="+rssi+"; obj="+objectId+"; from["+bluetoothDeviceAddress+"]";
			String printMsg = getGeneralLogInfo(bluetoothDeviceAddress,text,ActionEvent.Operating_Msg,null,true);
			printLogMessage(printMsg);
		}

	};
	
	// Sets nothing up; init must follow before the handler is used.
	public BluetoothGattHandler(String deviceAddress)
	{
	}
	
	// Wires the processor to the listener above and registers for app foreground and background
	// notices.
	protected void init(IBaseDeviceWorker worker)
	{
		
		mGattEventProcessor=new BluetoothGattProcessor(worker,mBluetoothGattEventListener);
		ApplicationStatusManager.getInstance().addObserver(this);
	}
	
	// Ignored when called before init, because the processor does not exist yet.
	public void setEventTimeout(long EventTimeoutTimeMS)
	{
		if(mGattEventProcessor!=null)
			mGattEventProcessor.setEventTimeout(EventTimeoutTimeMS);
	}


	/**
	 * read the remote device rssi value
	 */
	protected synchronized void readRemoteDeviceRssi() {
		// Queues an RSSI read and starts the processor only in the two connected states; otherwise
		// it just logs.
		if(DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState || DeviceConnectState.CONNECTED_GATT == mDeviceConnectState){
			BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt);


            gattMsg.setAction(CharacteristicStatus.READ_RSSI);

			mGattEventProcessor.addBluetoothGattEvent(gattMsg);

			mGattEventProcessor.handleBluetoothGattEvent();
		}else{
			String msg = getPrintLogInfo("failed to read remote rssi value...device is not connected",1);
			printLogMessage(msg);
		}
	}
	
	/**
	 * read the supported characteristics
	 * @param allowNames all the characteristic names that will be working on
	 * @return whether any characteristic read was queued
	 */
	protected synchronized boolean readCharacteristic(List<String> allowNames) {

		// With no names given, queues a read for every read characteristic, then a READ_DONE
		// marker, and returns true. With names given, each name is looked up and unknown names are
		// skipped. `current` still takes the null result, so for ["A101","ZZZZ"] with ZZZZ
		// unknown, the queue holds the A101 read plus a READ_DONE marker whose characteristic is
		// null. The method returns true once at least one name matched.
		if (mDeviceGattService == null || !mDeviceGattService.isExistSupportedReadCharacteristic()) {
			
			String coreMsg = "failed to read characteristic,unsupported...";
			String printMsg = getSupperLogInfo(sourceMacAddress, coreMsg, ActionEvent.Read_Character,null, false);
			printLogMessage(printMsg);
			return false;
		}
		
		//update gatt status
		mCharacteristicStatus = CharacteristicStatus.READ_CHARACTERISTIC;
		
		//whether there is effective characters to read or not:
		boolean emptyCharas = true;
		
		BluetoothGattCharacteristic current=null;
		if(allowNames==null||allowNames.size()==0){
        	for (BluetoothGattCharacteristic allChara : mDeviceGattService.getReadCharacteristics()) {
	    		current = allChara;

                BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt);
                gattMsg.setCharacteristic(allChara);
                gattMsg.setAction(CharacteristicStatus.READ_CHARACTERISTIC);
    			
    			mGattEventProcessor.addBluetoothGattEvent(gattMsg);
    			
			}

			// 添加读完成事件到任务队列
            BluetoothGattMessage done_msg = new BluetoothGattMessage(mBluetoothGatt);
            done_msg.setAction(CharacteristicStatus.READ_DONE);
            done_msg.setCharacteristic(current);
			mGattEventProcessor.addBluetoothGattEvent(done_msg);
			// 开始执行队列任务
			mGattEventProcessor.handleBluetoothGattEvent();
			
			emptyCharas=false;
        	
        }else{

			for (String allow : allowNames) {
	    		BluetoothGattCharacteristic chara = BluetoothGattUtils.getCharacteristic(allow, mDeviceGattService.getReadCharacteristics());
	    		current=chara;
	    		if (chara == null) {
	    			continue;
	    		}
	    		//at least one characteristic supports processing
	    		emptyCharas=false;
        		
        		
        		BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt);
                gattMsg.setCharacteristic(chara);
                gattMsg.setAction(CharacteristicStatus.READ_CHARACTERISTIC);
    			
    			mGattEventProcessor.addBluetoothGattEvent(gattMsg);

			}
			
			if(!emptyCharas){
				// 添加读完成事件到任务队列
				BluetoothGattMessage done_msg = new BluetoothGattMessage(mBluetoothGatt);
				done_msg.setAction(CharacteristicStatus.READ_DONE);
				done_msg.setCharacteristic(current);
				mGattEventProcessor.addBluetoothGattEvent(done_msg);

				// 开始执行队列任务
				mGattEventProcessor.handleBluetoothGattEvent();
			}
        }
		
		if(emptyCharas){
			String text = "failed to disable characteristic:"
                    + allowNames
                    + "; from{"
                    + mDeviceGattService.getReadCharacteristics()
                    + "}";
			
			String printMsg = getGeneralLogInfo(sourceMacAddress, text,ActionEvent.Warning_Message,null,true);
			
            printLogMessage(printMsg);
		}
		
		return !emptyCharas;
	}


	/**
	 * stop to read and write all supported characteristics
	 */
	protected synchronized boolean disableCharacteristic(List<String> allowNames,
			Queue<BluetoothGattCharacteristic> enableChars,boolean equalsEnable) {
		
		
		// Disables the given characteristics, or all enable-capable ones when the queue is null or
		// empty. Names are matched against the uppercased short form of each UUID. Returns true
		// whenever the service supports enabling, even if nothing was queued, and does not change
		// mCharacteristicStatus.
		if (mDeviceGattService == null || !mDeviceGattService.isExistSupportedEnableCharacteristic()) {
			
			String coreMsg = "failed to read characteristic,unsupported...";
			String printMsg = getSupperLogInfo(sourceMacAddress, coreMsg, ActionEvent.Read_Character,null, false);
			printLogMessage(printMsg);
			return false;
		}
		
		BluetoothGattCharacteristic current=null;
		if(enableChars==null||enableChars.size()==0){
			enableChars=mDeviceGattService.getEnableCharacteristics();
		}
		for (BluetoothGattCharacteristic chara : enableChars) {
			
			if(allowNames!=null&&allowNames.size()!=0){
				String characterName=CommonlyUtils.getLogogram(chara.getUuid());
				characterName=characterName.toUpperCase();
				if(!allowNames.contains(characterName)){
					continue;
				}
			}
			
			if(!BluetoothGattUtils.isSupportEnablePropertis(chara))
			{
				continue;
			}

			Logger.info("characteristic",chara.getUuid().toString());
			// With equalsEnable false, only the A5 indicate characteristic passes; with true,
			// every filtered characteristic is disabled.
			if (!chara.getUuid().equals(IDeviceServiceProfiles.PEDOMETER_A5_INDICATE_CHARACTERISTIC_UUID)) {

				if (!equalsEnable)
				{
					Logger.info("skip disable characteristic",chara.getUuid().toString());
					continue;
				}
			}

			mGattEventProcessor.addBluetoothGattEvent(getBluetoothGattMessage(chara,CharacteristicStatus.DISABLE_CHARACTERISTIC));

			current = chara;

		}

		//after disable all characteristics,then add 'disable all' action to the queue...
		if(current!=null&&equalsEnable){
			mGattEventProcessor.addBluetoothGattEvent(getBluetoothGattMessage(current,CharacteristicStatus.DISABLE_DONE));
		}	
		
		// 开始执行队列任务
		mGattEventProcessor.handleBluetoothGattEvent();

		return true;
	}
	
	
	// The characteristic may be null, as with the ENABLE_DONE marker.
	protected BluetoothGattMessage getBluetoothGattMessage(BluetoothGattCharacteristic chara,CharacteristicStatus status){
		BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt);
        gattMsg.setCharacteristic(chara);
        gattMsg.setAction(status);
        return gattMsg;
	}
	
	

	/**
	 * open the read and write permission
	 * @param allowNames allows to open only specified characteristic 
	 * @param enableChars the characteristics to open
	 * @param equalsEnable is trigger callback
	 * @return
	 */
	protected synchronized boolean enableCharacteristic(List<String> allowNames,
			Queue<BluetoothGattCharacteristic> enableChars,boolean equalsEnable) {
		
		
		
		// Uses the same source queue, name and property filters as disableCharacteristic, then
		// sets the status to ENABLE_CHARACTERISTIC so the following ENABLE_DONE is reported. The
		// return value is just equalsEnable: with false, the warning below is logged even when
		// characteristics were queued.
		if (mDeviceGattService == null || !mDeviceGattService.isExistSupportedEnableCharacteristic()) {
			
			String coreMsg = "failed to enable characteristic,unsupported...";
			String printMsg = getSupperLogInfo(sourceMacAddress, coreMsg,ActionEvent.Enable_Character, null,false);
			printLogMessage(printMsg);
			
			return false;
		}
		
		if(enableChars==null||enableChars.size()==0){
			enableChars=mDeviceGattService.getEnableCharacteristics();
		}
		
		//update gatt status
		mCharacteristicStatus = CharacteristicStatus.ENABLE_CHARACTERISTIC;


	    //all the characters which support enable option from GATT
		for (BluetoothGattCharacteristic chara : enableChars) {
			String characterName=CommonlyUtils.getLogogram(chara.getUuid());
			characterName=characterName.toUpperCase();
			if(allowNames!=null&&allowNames.size()>0&&!allowNames.contains(characterName))
			{
				continue;
			}
			
	
			if(!BluetoothGattUtils.isSupportEnablePropertis(chara))
			{
				continue;
			}

			// With equalsEnable false, only the A5 indicate characteristic survives this filter,
			// as in onEnterForeground.
			if (!chara.getUuid().equals(IDeviceServiceProfiles.PEDOMETER_A5_INDICATE_CHARACTERISTIC_UUID)) {
				if (!equalsEnable) {
					Logger.info("skip enable characteristic",chara.getUuid().toString());
					continue;
				}
			}

			//only A501,A502 and A503 of the A5 service are enabled here,the others are delayed
			if (chara.getService().getUuid().equals(IDeviceServiceProfiles.PEDOMETER_SERVICE_UUID_A5))
			{
				// Within the A5 service, only A501, A502 and A503 are queued here; its other
				// characteristics are skipped and logged.
				if (!Arrays.asList(new String[]{"A501", "A502", "A503"}).contains(characterName))
				{
					Log.i("BLUETOOTH", characterName + " delay to enable");
					continue;
				}
			}

			mGattEventProcessor.addBluetoothGattEvent(getBluetoothGattMessage(chara,CharacteristicStatus.ENABLE_CHARACTERISTIC));
		
		}


		// The ENABLE_DONE marker carries no characteristic and is queued whenever equalsEnable is
		// true, even if no enable was queued before it.
		if(equalsEnable){
			mGattEventProcessor.addBluetoothGattEvent(getBluetoothGattMessage(null,CharacteristicStatus.ENABLE_DONE));
		}
		
		// 开始执行队列任务
		mGattEventProcessor.handleBluetoothGattEvent();
		
		if(!equalsEnable){
			String text = "failed to enable characteristic:"
                    + allowNames
                    + "; from{"
                    + enableChars
                    + "}";
			
			String printMsg = getGeneralLogInfo(sourceMacAddress, text,ActionEvent.Warning_Message,null,true);
			
            printLogMessage(printMsg);
		}
		
		
		
		return equalsEnable;
    }
	
	
	/**
	 * 
	 * @param bytes: hex data to be written,split into packets of 40 characters
	 * @param serviceUUID: write characteristic of service's uuid
	 * @param characteristicUUID: write characteristic's uuid
	 * @param writeCharacteristicType: write mode
	 * @param cmdCode: command code of the packets
	 * @param type: response type
	 * @param data: raw data,used to check the log file permission
	 */
	protected void writeResponsePackage(String bytes,UUID serviceUUID, UUID characteristicUUID,int writeCharacteristicType,PacketProfile cmdCode,ResponseType type,byte[] data){
		
	
		// Splits the hex string into 40-character chunks and queues one WRITE_CHARACTERISTIC
		// message per chunk, each with the same command code, target, write mode and response
		// type. Chunks are only queued; nothing here starts the processor, so processing must be
		// triggered separately, for example through handleNextBluetoothGattEvent.
		if(bytes==null||bytes.length()==0){
			return;
		}
		
		int pageSize=40;
		// Worked example: 90 characters gives pageCount 2 (0–40 and 40–80) and remainBytes 10, so
		// a third chunk covers 80–90. Exactly 80 characters gives two chunks and no remainder.
		int pageCount=bytes.length()/pageSize;
		int remainBytes=bytes.length()%pageSize;
		
		
		for(int i=0;i<pageCount;i++){
			
			int startIndex=pageSize*i;
			int endIndex=startIndex+pageSize;
			String subData=bytes.substring(startIndex,endIndex);
			
			ResponsePacket requestPackage=new ResponsePacket();
			requestPackage.setCmdCode(cmdCode);
			requestPackage.setResponseData(subData);
			requestPackage.setServiceUUID(serviceUUID);
			requestPackage.setWriteCharacter(characteristicUUID);
			requestPackage.setWriteMode(writeCharacteristicType);
			requestPackage.setResponseType(type);
		
			BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt,requestPackage);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
		
			//将当前需要发送的操作序列添加标识符
			gattMsg.setTag(getWriteCharacteristicStatus());
			
			// The permission is computed from the full raw data, so every chunk of one call gets
			// the same value.
			boolean logfilePermission=isEnableLogUpgradeFileAllData(characteristicUUID, writeCharacteristicType, data);
			gattMsg.setLogfilePermission(logfilePermission);
			mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			
			
		}
		
		if(remainBytes>0){
			
			int startIndex=pageSize*pageCount;
			int endIndex=bytes.length();
			String subData=bytes.substring(startIndex,endIndex);
			ResponsePacket requestPackage=new ResponsePacket();
			requestPackage.setCmdCode(cmdCode);
			requestPackage.setServiceUUID(serviceUUID);
			requestPackage.setResponseData(subData);
			requestPackage.setWriteCharacter(characteristicUUID);
			requestPackage.setWriteMode(writeCharacteristicType);
			requestPackage.setResponseType(type);
			BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt,requestPackage);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
		
			//将当前需要发送的操作序列添加标识符
			gattMsg.setTag(getWriteCharacteristicStatus());
			
			boolean logfilePermission=isEnableLogUpgradeFileAllData(characteristicUUID, writeCharacteristicType, data);
			gattMsg.setLogfilePermission(logfilePermission);
			mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			
		}
	}
	
	/**
	 * 
	 * @param bytes: hex data to be written,split into packets of 40 characters
	 * @param serviceUUID: write characteristic of service's uuid
	 * @param characteristicUUID: write characteristic's uuid
	 * @param writeCharacteristicType: write mode
	 * @param commandId: cmd id of the packets
	 * @param subCommandId: sub cmd id of the packets
	 * @param type: response type
	 * @param data: raw data,used to check the log file permission
	 */
	protected void writeResponsePackage(String bytes,UUID serviceUUID, UUID characteristicUUID,int writeCharacteristicType,int commandId,int subCommandId,ResponseType type,byte[] data){
		
	
		// Same chunking as the PacketProfile overload, but each packet carries numeric command and
		// sub-command ids instead of a command code.
		if(bytes==null||bytes.length()==0){
			return;
		}
		
		int pageSize=40;
		int pageCount=bytes.length()/pageSize;
		int remainBytes=bytes.length()%pageSize;
		
		
		for(int i=0;i<pageCount;i++){
			
			int startIndex=pageSize*i;
			int endIndex=startIndex+pageSize;
			String subData=bytes.substring(startIndex,endIndex);
			
			ResponsePacket requestPackage=new ResponsePacket();
			//设置cmd id指令
			requestPackage.setOid(commandId);
			//设置subCmd id指令
			requestPackage.setSid(subCommandId);
			requestPackage.setResponseData(subData);
			requestPackage.setServiceUUID(serviceUUID);
			requestPackage.setWriteCharacter(characteristicUUID);
			requestPackage.setWriteMode(writeCharacteristicType);
			requestPackage.setResponseType(type);
		
			BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt,requestPackage);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
			gattMsg.setTag(getWriteCharacteristicStatus());
			
			boolean logfilePermission=isEnableLogUpgradeFileAllData(characteristicUUID, writeCharacteristicType, data);
			gattMsg.setLogfilePermission(logfilePermission);
			mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			
		}
		
		// The final partial chunk gets the same ids, tag and permission as the full chunks before
		// it.
		if(remainBytes>0){
			
			int startIndex=pageSize*pageCount;
			int endIndex=bytes.length();
			String subData=bytes.substring(startIndex,endIndex);
			ResponsePacket requestPackage=new ResponsePacket();
			requestPackage.setOid(commandId);
			requestPackage.setSid(subCommandId);
			requestPackage.setServiceUUID(serviceUUID);
			requestPackage.setResponseData(subData);
			requestPackage.setWriteCharacter(characteristicUUID);
			requestPackage.setWriteMode(writeCharacteristicType);
			requestPackage.setResponseType(type);
			BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt,requestPackage);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
	
			gattMsg.setTag(getWriteCharacteristicStatus());
			
			boolean logfilePermission=isEnableLogUpgradeFileAllData(characteristicUUID, writeCharacteristicType, data);
			gattMsg.setLogfilePermission(logfilePermission);
			mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			
		}
	}

	// Drops a report equal to the stored state, so two disconnect callbacks in a row reach the
	// up-layer only once.
	@SuppressLint("NewApi")
	private void callbackConnectStateChange(BluetoothGatt gatt,DeviceConnectState connectState,int status,int newState){
		
		Logger.tag(logPath).enabled(enableLogPrint).infoJoined("callbackConnectStateChange status: "+status+" newState: "+newState+" gatt: "+((gatt.getDevice()!=null)?gatt.getDevice().getAddress():gatt.toString())+" connectState: "+connectState+" mDeviceConnectState: "+mDeviceConnectState);
		if(connectState == mDeviceConnectState){
			return;
		}
		mDeviceConnectState = connectState;

		//callback to up-layer
		postDeviceConnectStateChange(gatt,connectState,status,newState);

	}
	
	// For the three DONE states, a repeat of the stored status returns without posting. For
	// example, two disable batches in a row report DISABLE_DONE only once, because
	// disableCharacteristic never resets the status. Any other action, such as an enable or
	// disable from onDescriptorWrite, is always posted.
	private void callbackCharacteristicStatusChange(CharacteristicStatus newState,UUID writeServiceUUID,UUID characteristicUUID){
		if(CharacteristicStatus.ENABLE_DONE==newState||CharacteristicStatus.DISABLE_DONE==newState||CharacteristicStatus.READ_DONE==newState)
		{
			if(newState == mCharacteristicStatus){
				return;
			}
			
			String text="characteristic status change="+newState;
			
			printLogMessage(getSupperLogInfo(sourceMacAddress,text,ActionEvent.Callback_Message,null,true));
			

			mCharacteristicStatus = newState;
		}
		
		postCharacteristicActionStateChange(newState,writeServiceUUID,characteristicUUID);
		
		
	}
	
	

	
	/**
	 * 处理带有连接成功状态连接事件
	 * @param gatt
	 * @param status
	 * @param newState
	 */
	@SuppressLint("NewApi")
	private void handleConnectSuccessEvent(BluetoothGatt gatt,int status,int newState){
		// A pending cancel closes this gatt and reports nothing. A repeated connected callback
		// while isServiceDiscovered is set only logs a warning. Otherwise the flag is set and
		// CONNECTED_GATT is reported once.
		Logger.tag(logPath).enabled(enableLogPrint).infoJoined("handleConnectSuccessEvent status: "+status+" newState："+newState+" isCancelConnection: "+isCancelConnection+" isServiceDiscovered: "+isServiceDiscovered);
		if (isCancelConnection) {
			
			BluetoothGattClient.getInstance().cancelConnection(gatt, mDeviceAddress,false);
			
			BluetoothGattClient.getInstance().closeGatt(mDeviceAddress,gatt,false);

			return;
		}
		
		//防止连接请求关闭请求时重复发送发现服务
		if(isServiceDiscovered==true){
			
			printLogMessage(getAdvancedLogInfo(sourceMacAddress,"no permission to sent discover service request repeatedly...",ActionEvent.Warning_Message,null,true));
			return;
		}
		
		isServiceDiscovered=true;

		
		callbackConnectStateChange(gatt,DeviceConnectState.CONNECTED_GATT,status,newState);
		
	}
	
	
	
	/**
	 * 处理连接断开状态事件
	 * @param gatt
	 * @param status
	 * @param newState
	 */
	@SuppressLint("NewApi")
	private void handleDisconnectEvent(BluetoothGatt gatt,int status,int newState){
		
		//先清除所有的剩余事件再进行回调
		mGattEventProcessor.cancelAllBluetoothGattEvent();
		
		// The queue is cancelled first, so no pending operation runs against the lost link before
		// the up-layer hears of the disconnect. Resetting isServiceDiscovered lets the next
		// connection report CONNECTED_GATT again.
		abnormalDisconnectStatus = true;
		if(isGattClose==true){
			abnormalDisconnectStatus = false;
		}
		isServiceDiscovered = false;

		
		//Notify to Up-layer that disconnect event has been occurred
		postCancelConnectionRequest(DisconnectStatus.CLOSE);
		
		callbackConnectStateChange(gatt,DeviceConnectState.DISCONNECTED,status,newState);
		
	}
	
	
	/**
	 * log service and characteristics information...
	 */
	private void logGattServiceInfo(){
		// Writes one log entry for each read, write and enable characteristic. A characteristic
		// that appears in more than one group is logged once per group.
		String text="";
		
		if(mDeviceGattService==null){
			return;
		}
		
		for(BluetoothGattCharacteristic allChara:mDeviceGattService.getReadCharacteristics()){

			text=BluetoothGattUtils.formatBluetoothGattCharacteristic(allChara,"Read"); 
			printLogMessage(getSupperLogInfo(sourceMacAddress,text,ActionEvent.Gatt_Message,null,true));
		}

		for(BluetoothGattCharacteristic allChara:mDeviceGattService.getWriteCharacteristics()){
			text=BluetoothGattUtils.formatBluetoothGattCharacteristic(allChara,"Write");
			printLogMessage(getSupperLogInfo(sourceMacAddress,text,ActionEvent.Gatt_Message,null,true));
		}

		for(BluetoothGattCharacteristic allChara:mDeviceGattService.getEnableCharacteristics()){

			text=BluetoothGattUtils.formatBluetoothGattCharacteristic(allChara,"Enable");
			printLogMessage(getSupperLogInfo(sourceMacAddress,text,ActionEvent.Gatt_Message,null,true));
		}
		
	}

	



	// Callbacks use this to tie a GATT response to the request that produced it; it returns null
	// before init.
	public BluetoothGattMessage getCurrentBluetoothGattMessage(){
		if(mGattEventProcessor!=null){
			return mGattEventProcessor.getCurrentGattMessage();
		}
		return null;
	}
	
	public BluetoothGattMessage getLastGattMsg(){
		if(mGattEventProcessor!=null){
			return mGattEventProcessor.getLastGattMessage();
		}
		return null;
	}
	
	
	protected synchronized void handleNextBluetoothGattEvent(){
		if(mGattEventProcessor!=null){
			mGattEventProcessor.handleBluetoothGattEvent();
		}
	}
	
	// When removeFromQueue is false, the caller only peeks, as onDescriptorWrite does.
	protected synchronized BluetoothGattMessage getNextBluetoothGattEvent(boolean removeFromQueue){
		if(mGattEventProcessor==null){
			return null;
		}
		
		return mGattEventProcessor.getNextGattAction(removeFromQueue);
	}
	
	protected Queue<BluetoothGattMessage> getBluetoothGattEventQueue(){
		if(mGattEventProcessor==null){
			return null;
		}
		return mGattEventProcessor.getAllBluetoothGattEvents();
	}
	
	
	// Returns false only when init has not run.
	protected boolean clearBluetoothGattEventQueue(){
		

		if(mGattEventProcessor==null){
			return false;
		}
		
		mGattEventProcessor.clearBluetoothGattEventQueue();
		return true;
	}

	
	public LSDeviceGattService getmDeviceGattService() {
		return mDeviceGattService;
	}

	// Replays a disconnect with status 0 through the normal callback path. If mBluetoothGatt is
	// still null, that callback returns early and nothing changes.
	public void bluetoothOffHandle()
	{
		printLogMessage(getGeneralLogInfo(sourceMacAddress,"bluetooth off handle",ActionEvent.Connect_State_Change,null,true));
		mBluetoothGattCallback.onConnectionStateChange(mBluetoothGatt, 0,BluetoothProfile.STATE_DISCONNECTED);
	}

	@Override
	public void onEnterBackground() {
		// Passes equalsEnable false, so only the A5 indicate characteristic is disabled and no
		// DISABLE_DONE marker is queued. Any exception is caught here and does not reach the
		// notifier.
		Logger.error("onEnterBackground exec disableCharacteristic");
		try{
			if(mDeviceGattService!=null&&mDeviceGattService.getEnableCharacteristics()!=null) {
				disableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(),false);
			}
		}catch (Exception e){

		}
	}

	@Override
	public void onEnterForeground() {
		// Passes equalsEnable false, so at most the A5 indicate characteristic is queued for
		// enabling, with no ENABLE_DONE marker. Exceptions are caught here as well.
		Logger.error("onEnterForeground exec enableCharacteristic");
		try{
			if(mDeviceGattService!=null&&mDeviceGattService.getEnableCharacteristics()!=null) {
				enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics(),false);
			}
		}catch (Exception e){

		}
	}
}
