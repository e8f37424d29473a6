/*
 * Keeps one process-wide Bluetooth exception centre that collects connection problems and passes
 * them to the registered OnConnectExceptionListener on its own HandlerThread. Callers post
 * exception records, connection-stability statuses and GATT state changes as Messages, and the
 * handler thread handles them one at a time. Connection requests and state changes from
 * PedometerWorker handlers go to a BluetoothExceptionWorker kept per MAC address. That worker
 * classifies each disconnect and reports back through mExceptionWorkerListener, which posts a new
 * record message. Nothing is posted unless a listener is set and the handler still exists. A
 * worker only analyses state changes after addConnectionRequest has stored a request for that
 * device.
 */
package com.calrovia.ble.business.detect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.OnConnectExceptionListener;
import com.calrovia.ble.bean.ExcepetionRecord;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.ConnectionStableStatus;
import com.calrovia.ble.business.detect.common.ConnectionEvent;
import com.calrovia.ble.business.detect.common.ExceptionCode;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.sync.PedometerWorker;
import com.calrovia.ble.tools.CommonlyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

@SuppressLint("NewApi")
public final class BluetoothExceptionCentre extends BaseDebugLogger{
	/**
	 * Created lazily by getInstance; destoryInstance does not reset it, so later getInstance calls
	 * return this same object with its handler set to null.
	 */
	private static BluetoothExceptionCentre mExceptionCentre;
	
	/**
	 * Message type codes are carried in Message.arg1 rather than Message.what, and
	 * ExceptionRecordHandler dispatches on them.
	 */
	static final int MSG_ADD_EXCEPTION_RECORD = 1;
	static final int MSG_CONNECT_STATUS_CHANGE = 2 ;
	static final int MSG_ADD_CONNECTIONSTABLESTATUS = 3;

	/**
	 * Map keys that onDeviceConnectStatusChange writes and parseGattStatusChangeEvent reads back,
	 * because a Message has only one obj slot for four values.
	 */
	static final String KEY_BLUETOOTH_GATT = "Bluetooth Gatt"; // BluetoothGatt
	static final String KEY_GATT_STATUS = "Gatt Status";
	static final String KEY_CONNECT_STATUS = "Connect Status";

	static final String KEY_PROTOCOL_HANDLER = "Protocol Handler";
	static final String KEY_GATT_SERVICES = "Gatt Service" ;
		
	
	/**
	 * Runs on the handler thread, because workers are only driven from parseGattStatusChangeEvent.
	 * The action argument is dropped, and the record reaches the listener one message later, since
	 * addCommonExceptionRecord posts again to the same handler.
	 */
	private OnExceptionWorkerListener mExceptionWorkerListener = new OnExceptionWorkerListener() {

		@Override
		public void onExceptionEvent(ExceptionCode code, ConnectionEvent action, LsDeviceInfo device) {
			addCommonExceptionRecord(code, device);
		}
	};
	private OnConnectExceptionListener mExceptionListener = null;
	/**
	 * Mirrors whether mExceptionListener is non-null. Together with exceptionHandler it gates
	 * every public entry point.
	 */
	private boolean isExceptionListnerWorking = false;
	/** The exception thread. */
	private HandlerThread exceptionThread = new HandlerThread("BluetoothExceptionHandler");
	private Handler exceptionHandler;
	/**
	 * Keyed by the MAC after formatMapKey. addConnectionRequest uses it on the caller's thread and
	 * parseGattStatusChangeEvent uses it on the handler thread, so it must be a concurrent map.
	 */
	private Map<String , BluetoothExceptionWorker > mExceptionWorkerMap ;
	/**
	 * The thread must be started before getLooper, because HandlerThread.getLooper returns null
	 * for a thread that was never started.
	 */
	private BluetoothExceptionCentre(){
		exceptionThread.start();
		exceptionHandler = new ExceptionRecordHandler(exceptionThread.getLooper());
		exceptionThread.setPriority(Thread.MAX_PRIORITY);
		mExceptionWorkerMap = new ConcurrentSkipListMap<String,BluetoothExceptionWorker >();
	}
	
	/**
	 * Synchronized so two threads making the first call cannot create two centres with two handler
	 * threads.
	 */
	public static synchronized BluetoothExceptionCentre getInstance(){
		if(mExceptionCentre == null){
			mExceptionCentre = new BluetoothExceptionCentre();
		}
		return mExceptionCentre;
	}
	
	/**
	 * Replaces the map instead of clearing it. Every stored connection request is lost, so the
	 * next status change for a device finds a new worker that ignores it until
	 * addConnectionRequest runs again.
	 */
	public void removeAllExceptionWorker(){
		mExceptionWorkerMap = new ConcurrentSkipListMap<String,BluetoothExceptionWorker >();
	}
	
	/**
	 * A null listener turns listening off. Messages already queued are also dropped, because
	 * handleMessage checks the flag again.
	 */
	public void setBluetoothExceptionListener(OnConnectExceptionListener exceptionListener){
		this.mExceptionListener = exceptionListener ;
		if(this.mExceptionListener == null){
			isExceptionListnerWorking = false;
		}else{
			isExceptionListnerWorking = true;
		}		
	}
	
	@SuppressLint("NewApi")
	public void destoryInstance(){
		try{
			if(exceptionThread != null){				
				exceptionThread.quitSafely();
				exceptionThread = null;
				exceptionHandler = null;
			}
				
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
    
    /**
     * 当连接状态改变时调用
     * @param gatt:BluetoothGatt
     * @param status:Gatt状态
     * @param newState:连接状态
     * @param protocolHandler:IBaseDeviceWorker
     */
    public void onDeviceConnectStatusChange(BluetoothGatt gatt, int status, int newState, IBaseDeviceWorker protocolHandler) {
    	if(!isEnableExceptionListening()){
    		return ;
    	}
    	// Only PedometerWorker handlers are tracked. Other status changes are discarded without
    	// being logged.
    	if(gatt != null && protocolHandler != null && exceptionHandler != null){
        	if(protocolHandler instanceof PedometerWorker ){
        		Map<String, Object> gattChangeMap = new HashMap<String, Object>();
    			gattChangeMap.put(BluetoothExceptionCentre.KEY_BLUETOOTH_GATT, gatt);
    			gattChangeMap.put(BluetoothExceptionCentre.KEY_GATT_STATUS, status);
    			gattChangeMap.put(BluetoothExceptionCentre.KEY_CONNECT_STATUS, newState);
    			gattChangeMap.put(BluetoothExceptionCentre.KEY_PROTOCOL_HANDLER, protocolHandler);
    			Message gattChangemessage = exceptionHandler.obtainMessage();
    			gattChangemessage.obj = gattChangeMap;
    			gattChangemessage.arg1 = BluetoothExceptionCentre.MSG_CONNECT_STATUS_CHANGE;
    			exceptionHandler.sendMessage(gattChangemessage);
        	}
    	}
    	
    }
    
	
	/**
	 * 添加连接请求
	 * @param device:LsDeviceInfo
	 * @param gatt
	 * @param protocolHandler
	 */
	public void addConnectionRequest(LsDeviceInfo device,BluetoothGatt gatt, IBaseDeviceWorker protocolHandler){
		if(!isEnableExceptionListening()){
    		return ;
    	}
		// The device is needed because its MAC is the key for the worker. The first request for a
		// MAC creates that worker.
		if(device == null || protocolHandler == null || !(protocolHandler instanceof PedometerWorker)){
			return ;
		}
		BluetoothExceptionWorker currentWorker = getExceptionWorker(device.getMacAddress(),protocolHandler,device);
		if(currentWorker != null){
			// Stores a new request with connect-success time 0. A disconnect that comes before any
			// connected callback is then classified as a connect failure.
			currentWorker.initConnectionRequest(gatt);			
		}
	}
	
	/**
	 * 添加通用的蓝牙异常事件
	 * @param code:ExceptionCode
	 * @param device:LsDeviceInfo
	 */
	public void addCommonExceptionRecord(ExceptionCode code,LsDeviceInfo device){
		if(!isEnableExceptionListening()){
    		return ;
    	}
		if(code == null){
			return ;
		}
		// firmware and model stay null when device is null; the record is still sent.
		String firmware = null;
		String model = null;
		if(device != null){
			firmware = device.getFirmwareVersion();
			model = device.getModelNumber();
		}				
		ExcepetionRecord error = new ExcepetionRecord(code.getCodeValue(),firmware,model);	
		
		// Delivery is asynchronous, so the listener receives the record later on the exception
		// thread, not inside this call.
		Message errormessage = exceptionHandler.obtainMessage();
		errormessage.arg1 = BluetoothExceptionCentre.MSG_ADD_EXCEPTION_RECORD;
		errormessage.obj = error;
		exceptionHandler.sendMessage(errormessage);
	}
	
	/**
	 * 添加连接情况状态通知
	 * @param obj
	 */
	public void addCommonExceptionRecord(ConnectionStableStatus obj){	
		if(!isEnableExceptionListening()){
    		return ;
    	}
		// obj is not null-checked here; a null status is posted but dropped by handleMessage's
		// msg.obj null check.
		Message errormessage = exceptionHandler.obtainMessage();
		errormessage.arg1 = BluetoothExceptionCentre.MSG_ADD_CONNECTIONSTABLESTATUS;
		errormessage.obj = obj;
		exceptionHandler.sendMessage(errormessage);
	}
	
	/**
	 * 添加事件记录
	 * @param code:异常
	 * @param device:当前设备
	 * @param protocolHandler:IBaseDeviceWorker
	 */
	public void addExceptionRecord(ExceptionCode code,LsDeviceInfo device, IBaseDeviceWorker protocolHandler){		
		if(!isEnableExceptionListening()){
    		return ;
    	}
		if(code == null){
			return ;
		}
		// Unlike the overload taking only code and device, this variant reports only for
		// PedometerWorker handlers.
		if(device == null || protocolHandler == null || !(protocolHandler instanceof PedometerWorker)){
			return ;
		}		
		String firmware = null;
		String model = null;
		if(device != null){
			firmware = device.getFirmwareVersion();
			model = device.getModelNumber();
		}				
		ExcepetionRecord error = new ExcepetionRecord(code.getCodeValue(),firmware,model);	
		Message errormessage = exceptionHandler.obtainMessage();
		errormessage.arg1 = BluetoothExceptionCentre.MSG_ADD_EXCEPTION_RECORD;
		errormessage.obj = error;
		exceptionHandler.sendMessage(errormessage);
	}
	
	
	/**
	 * All three must hold: the flag, a non-null listener, and a handler that has not been
	 * destroyed.
	 */
	private boolean isEnableExceptionListening(){
		if(isExceptionListnerWorking  && this.mExceptionListener != null && exceptionHandler != null){
			return true ;
		}
		return false;
	}
	
	/**
	 * Returns null for an empty MAC. A worker that already exists keeps the device and handler it
	 * was created with, and the arguments passed later are ignored.
	 */
	private BluetoothExceptionWorker getExceptionWorker(String mac,IBaseDeviceWorker protocolHandler,LsDeviceInfo device){
		if(TextUtils.isEmpty(mac)){
			return null ;
		}
		if(mExceptionWorkerMap == null){
			return null ;
		}
		mac = CommonlyUtils.formatMapKey(mac);
		BluetoothExceptionWorker worker = mExceptionWorkerMap.get(mac) ;
		if(worker == null){
			worker = new BluetoothExceptionWorker(device, protocolHandler, this.mExceptionWorkerListener);
			mExceptionWorkerMap.put(mac, worker) ;
		}
		return worker ;
		
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	private void parseGattStatusChangeEvent(Map<String, Object> map){
		if(map == null){
			return ;
		}
		try{
			BluetoothGatt gatt = (BluetoothGatt) map.get(KEY_BLUETOOTH_GATT);
			if(gatt == null || gatt.getDevice() == null || gatt.getDevice().getAddress() == null){
				printLogMessage( this.getAdvancedLogInfo(null, "failed to handle gatt status change,is null ? gatt="+gatt, ActionEvent.Warning_Message, null, true));
				return;
			}
			String mac = gatt.getDevice().getAddress();
			mac = CommonlyUtils.formatMapKey(mac);
			// Unboxes the Integer values stored by onDeviceConnectStatusChange. A missing entry
			// would throw and end up in the catch below.
			int status = (int) map.get(KEY_GATT_STATUS);
			int newstate = (int) map.get(KEY_CONNECT_STATUS);
			IBaseDeviceWorker protocolHandler = (IBaseDeviceWorker) map.get(KEY_PROTOCOL_HANDLER);
			LsDeviceInfo mLeDevice = protocolHandler.getCurrentDevice() ;
			// If no request was registered for this MAC, a new worker is created here and it
			// ignores the event, because it has no connection request yet.
			BluetoothExceptionWorker currentWorker = getExceptionWorker(mac,protocolHandler,mLeDevice);
			if(currentWorker == null){
				return ;
			}
			currentWorker.analyzeGattStatusChangeEvent(gatt, status, newstate);	
		}catch(Exception e){
			this.printLogMessage( this.getGeneralLogInfo(null, "failed to analyze status change event,has exception..."+ e.toString(), ActionEvent.Program_Exception, null, false));
			e.printStackTrace();
		}
		
	}
	
	
	private class ExceptionRecordHandler extends Handler {

		public ExceptionRecordHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null || msg.obj == null) {				
				return;
			}
			
			// Checked again because the listener can be cleared after a message was posted.
			if(!isExceptionListnerWorking || mExceptionListener == null){
				return ;
			}
			try{
				if(MSG_ADD_EXCEPTION_RECORD == msg.arg1 && msg.obj instanceof ExcepetionRecord){
					ExcepetionRecord error = (ExcepetionRecord) msg.obj;
					mExceptionListener.onExceptionRecordNotify(error);
				}else if (MSG_CONNECT_STATUS_CHANGE == msg.arg1){
					parseGattStatusChangeEvent((Map<String, Object>)msg.obj);
				}else if(MSG_ADD_CONNECTIONSTABLESTATUS == msg.arg1 && msg.obj instanceof ConnectionStableStatus){
					ConnectionStableStatus status = (ConnectionStableStatus) msg.obj;
					mExceptionListener.onConnectionStableStatusChange(status);
				}
			}catch(Exception e){
				String msg2 = "failed to handle error record,typ ="+msg.arg1 +"; obj="+msg.obj;
				printLogMessage( getGeneralLogInfo(null, msg2, ActionEvent.Program_Exception, null, true));
				e.printStackTrace();
			}
			
		}
	}

}
