/*
 * Declares the contract for a per-device message push centre. Subclasses register one
 * INewPushMessageListener per MAC address and send BasePushMessage objects to a device, with a
 * BasePushListener for the outcome. They also keep per-device settings, such as pedometer and
 * weight user info, alarm clocks and vibration voice, and read them back by MAC address. Phone
 * state, system GPS status and connection-state updates from broadcasts also pass through it.
 * Apart from the abstract methods, it holds only constants for its subclasses.
 */
package com.calrovia.ble.business.push;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.BasePushListener;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.push.msg.BasePushMessage;

public abstract class IMessagePushBusiness extends IBaseBusinessCentre {

	
	
	 /**
	  * Message codes 1 through 7 are distinct, so a subclass can tell timeout, push, write result,
	  * config, phone state and ANCS events apart. They are non-static finals, so each instance
	  * carries its own copy, and they are visible only within this package.
	  */
	 final int MSG_MESSAGE_TIME_OUT = 1;
	 
	final int MSG_PUSH_COMMANDS = 2;
	
	final int MSG_ON_WRITE_SUCCESS = 3;
	
 
	

	final int MSG_ON_WRITE_FAILURE = 4;
	
	final int MSG_DEVICE_CONFIG_INFO = 5;
	
	final int MSG_PHONE_STATE_CHANGE = 6;
	
	
	final int MSG_ANCS_RECEIVE = 7;
	
 
	
	/**
	 * Each key is a distinct string, so entries stored under different keys in one map or bundle
	 * never collide.
	 */
	final String KEY_MACADDRESS = "mac";
	
	final String KEY_DATA  = "data";
	
	final String KEY_CMD_VERSION  = "cmdVersion";
	
	final String KEY_PUSH_COMMAND_CODE ="pushCmd";
	
	final String KEY_ERROR_CODE ="errorCode";
	
	final String KEY_PEDOMETER_USER_INFO ="PEDOMETER_USER_INFO";
	
	final String KEY_PEDOMETER_ALARM_CLOCK = "PEDOMETER_ALARM_CLOCK";
	
	final String KEY_WEIGHT_USER_INFO="WEIGHT_USER_INFO";
	
	final String KEY_VIBRATION_VOICE = "VIBRATION_VOICE";
	
	/**
	 * 10 * 1000l evaluates to 10000; the l suffix makes the product a long.
	 */
	final long TIMEOUT_MAX = 10 * 1000l;
	
	final int  RESEND_MAX_COUNT = 3;
	
	
	public abstract void registerPushCentreListener( String macAddress,INewPushMessageListener callback);
	
	public abstract void unregisterPushCentreLisener(String macAddress);
	
	public abstract int getCurrentPhoneState();
	
	public abstract void sendPushMessageNotify( String macAddress,BasePushMessage pushMessage,BasePushListener pushListener);

	public abstract void destoryInstance();
	
	public abstract IDeviceBusinessListener getPushCentreCallback();
	
	public abstract void updateDeviceConnectionStateFromBroadcast(BluetoothDevice bluetoothDevice,DeviceConnectState connectState);

	public abstract void setNotifyMessageFilter(String macAddress, AppMessage appMessage);
	
	public abstract void registerMessageRemindReceiver();
	
	public abstract void unregisterMessageRemindReceiver();
	
	public abstract void createDataPacketParser(String macAddress);
	
	public abstract  boolean getSystemGpsStatus();
 
	public abstract void setSystemGpsStatus(boolean enable);
	
	public abstract boolean isExistDisconnectBroadcast(String macAddress);
	
	public abstract boolean setPedometerUserInfo(PedometerUserInfo protocolUserInfo);
	
	public abstract boolean setWeightUserInfo(WeightUserInfo protocolUserInfo);
	
	public abstract boolean checkAppMessagePackage(String packageName);
	
	
	public abstract void removeSettingInfoWithPairMode(ProductUserInfoType protocolType);
	public abstract PedometerUserInfo getPedometerUserInfo(String macAddress);
	
	public abstract WeightUserInfo getWeightUserInfo(String macAddress);
	
	public abstract boolean setPedometerAlarmClock(PedometerAlarmClock pedometerAlarmClock);
	
	public abstract PedometerAlarmClock getPedometerAlarmClock(String macAddress);
	
	public abstract boolean setVibrationVoice(VibrationVoice vibrationVoice);
	
	public abstract VibrationVoice getVibrationVoice(String macAddress);
	
	public abstract void removeSingleProtocolUserInfo(ProductUserInfoType protocolType, String macAddress,String key);
	
	
	
}
