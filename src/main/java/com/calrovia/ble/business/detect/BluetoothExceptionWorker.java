package com.calrovia.ble.business.detect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.business.detect.common.ActionStack;
import com.calrovia.ble.business.detect.common.ConnectionEvent;
import com.calrovia.ble.business.detect.common.ConnectionState;
import com.calrovia.ble.business.detect.common.ExceptionCode;
import com.calrovia.ble.business.detect.common.ExceptionDetectUtils;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.sync.PedometerWorker;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.tools.CommonlyUtils;

/**蓝牙连接的动作记录类
 */
public class BluetoothExceptionWorker extends BaseDebugLogger{
	/**
	 * Taken from the device in the constructor; stays null if the device was null, and events then
	 * carry a null MAC.
	 */
	private String mDeviceMacAddress ;
	/**
	 * Collects instant-disconnect snapshots. Every other classification except CONNECTION_ERROR
	 * replaces it with an empty stack.
	 */
	private ActionStack<ConnectionEvent> mActionStack ;
	private LsDeviceInfo mDevice ;
	private IBaseDeviceWorker mDeviceWorker ;
	/**
	 * The current connection attempt. While it is null, state changes are ignored.
	 */
	private ConnectionEvent mConnectionRequestAction ;
	private OnExceptionWorkerListener mWorkerListener ;
	
	public BluetoothExceptionWorker(LsDeviceInfo leDevice,IBaseDeviceWorker deviceWorker,OnExceptionWorkerListener listener){
		mDeviceWorker = deviceWorker ;
		mDevice = leDevice ;
		mWorkerListener = listener ;
		mConnectionRequestAction = null ;
		mActionStack = new ActionStack<ConnectionEvent>();
		if(leDevice != null){
			mDeviceMacAddress = leDevice.getMacAddress();
		}
	}
	
	/**
	 * Each request replaces the previous event, so any earlier success time is discarded and the
	 * next disconnect is measured from this request time.
	 */
	public void initConnectionRequest(BluetoothGatt gatt){
		long connectRequestTime = System.currentTimeMillis() ;
		mConnectionRequestAction = new ConnectionEvent(mDeviceMacAddress) ;
		mConnectionRequestAction.setConnectRequestTime(connectRequestTime);
		mConnectionRequestAction.setActionType(ConnectionState.UNKNOWN);
		mConnectionRequestAction.setConnectSuccessTime(0);
		mConnectionRequestAction.setGatt(gatt);
	}
	
	public void analyzeGattStatusChangeEvent(BluetoothGatt gatt ,int status,int newstate){
		if(!isSupportedExceptionAnalyze()){
			return ;
		}
		if(mConnectionRequestAction == null){
			return ;
		}
		// A successful connect only records its time; no event is analysed until the link drops.
		if(status == BluetoothGatt.GATT_SUCCESS && BluetoothProfile.STATE_CONNECTED == newstate){
			//连接成功,第一步骤不用操作
			mConnectionRequestAction.setConnectSuccessTime(System.currentTimeMillis());
			mConnectionRequestAction.setActionType(ConnectionState.UNKNOWN);
			return ;
		}
		// The period is measured from the request time, not from the connect-success time.
		TimePeriod period = ExceptionDetectUtils.getConnectTimePeriod(mConnectionRequestAction.getConnectRequestTime()) ;
		// Status 257 only marks the request CONNECTION_ERROR. It leaves the request's disconnect
		// time and period unchanged, though the snapshot below still gets the period.
		if(257 == status){
			//blocking
			mConnectionRequestAction.setActionType(ConnectionState.CONNECTION_ERROR);
		}else{
			mConnectionRequestAction.setDisconnectTime(System.currentTimeMillis());
			mConnectionRequestAction.setTimePeriod(period);
			// Example: a request followed directly by a disconnect callback leaves the success
			// time at 0, so the result is CONNECT_FAILURE whatever the period.
			if(mConnectionRequestAction.getConnectSuccessTime() == 0 ){
				//未连接上直接断开
				mConnectionRequestAction.setActionType(ConnectionState.CONNECT_FAILURE);				
			}else if(TimePeriod.PERIOD_MAX == period ){
				//长时间连接,基本上是正常连接
				mConnectionRequestAction.setActionType(ConnectionState.CONNECTION_SUCCESS);
			}else if(TimePeriod.PERIOD_600 == period){
				//短时间连接后断开
				mConnectionRequestAction.setActionType(ConnectionState.SHORT_DISCONNECT);				
			}else{
				//属于瞬间连接断开
				mConnectionRequestAction.setActionType(ConnectionState.INSTANT_DISCONNECT);
			}
		}
		
		// The snapshot copies type, period and request time but not the success time or gatt, so
		// stacked entries do not change when the request event is reused.
		ConnectionEvent currentAction = new ConnectionEvent(mDeviceMacAddress);
		currentAction.setActionType(mConnectionRequestAction.getActionType());
		currentAction.setTimePeriod(period);
		currentAction.setDisconnectTime(System.currentTimeMillis());
		currentAction.setConnectRequestTime(mConnectionRequestAction.getConnectRequestTime());
		analyzeCurrentGattAction(currentAction);
	}
	
	
	private void analyzeCurrentGattAction(ConnectionEvent currentAction){
		if(currentAction == null){
			return ;
		}
		try{
			// Long and short connections both reset the stack and report ABNORMAL_DISCONNECTED,
			// which callbackExceptionEvent may suppress.
			if(ConnectionState.CONNECTION_SUCCESS == currentAction.getActionType() || ConnectionState.SHORT_DISCONNECT == currentAction.getActionType()){
				mActionStack = new ActionStack<ConnectionEvent>();
				callbackExceptionEvent(ExceptionCode.ABNORMAL_DISCONNECTED, currentAction);			
			}else if(ConnectionState.CONNECT_FAILURE == currentAction.getActionType() ){
				mActionStack = new ActionStack<ConnectionEvent>();	
				callbackExceptionEvent(ExceptionCode.CONNECT_FAILURE_WITHOUT_SCAN_RESULT, currentAction);	
			}else if(ConnectionState.CONNECTION_ERROR == currentAction.getActionType() ){
				//连接抛出异常
				callbackExceptionEvent(ExceptionCode.GATT_RESOURCE_BLOCKING, currentAction);					
			}else{
				// The first three instant disconnects are stored without any report; the fourth
				// triggers the check below.
				if(mActionStack.size() < 3){
					mActionStack.add(currentAction);
					return ;
				}
				ConnectionEvent startEvent = mActionStack.get(0);
				ConnectionEvent endEvent = mActionStack.peek();
				// The window runs from the first stored request to the disconnect returned by
				// peek(); the current event is not part of it.
				TimePeriod timeperiod = CommonlyUtils.countTimePeriod( startEvent.getConnectRequestTime(),endEvent.getDisconnectTime());
				if(TimePeriod.PERIOD_MAX != timeperiod){
					mActionStack = new ActionStack<ConnectionEvent>();
					callbackExceptionEvent(ExceptionCode.FREQUENTLY_DISCONNECTED, currentAction);
					return ;
				}
				if( timeperiod != null &&  timeperiod != TimePeriod.UNKNOWN){					
					mActionStack = new ActionStack<ConnectionEvent>();
					callbackExceptionEvent(ExceptionCode.ABNORMAL_DISCONNECTED, currentAction);
					return ;				
				}
				mActionStack.add(currentAction);	
			}	
		}catch(Exception e){
			e.printStackTrace();
			this.printLogMessage(getGeneralLogInfo(null, "failed to analyze gatt action,exception="+e.toString(), ActionEvent.Warning_Message, null, true));
		}	
			
	}
	
	
	/**
	 * Logs a warning each time it returns false.
	 */
	private boolean isSupportedExceptionAnalyze(){
		if(mDeviceWorker != null && (mDeviceWorker instanceof PedometerWorker)){
			return true;
		}
		this.printLogMessage(getGeneralLogInfo(null, "failed to callback exception event,unsupported="+mDeviceWorker, ActionEvent.Warning_Message, null, true));
		return false ;
	}
	
	private void callbackExceptionEvent(ExceptionCode code,ConnectionEvent action){
		if(mWorkerListener == null){
			return ;
		}
		// ABNORMAL_DISCONNECTED reaches the listener only if the device worker reports an abnormal
		// disconnect and Bluetooth is enabled; every other code is always passed on.
		if(ExceptionCode.ABNORMAL_DISCONNECTED  == code){
			//仅在非主动断开且蓝牙处于开启状态时回调
			if(mDeviceWorker.isAbnormalDisconnect() && SystemBluetoothlayer.getInstance().isBluetoothEnabled()){
				
			}else{
				return ;
			}
		}
		mWorkerListener.onExceptionEvent(code, action, mDevice);
		
		
		
	}

	
	

}
