/*
 * Callback base for parsed push-style traffic: subclasses must handle ack requests, and may
 * override the push, measured-data and login hooks, which are empty by default.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.protocol.frame.DeviceDataPackage;

public abstract class OnLsPushParseListener {

	public abstract void onRquestneedSendAck(String mac, byte packetControlByte, byte packetType, byte[] responseData);

	public void onPushData(String mac, byte packetControlByte, byte packetType,
	        DeviceDataPackage dataPackages) {
	};

	public void onMeasuredData(String mac, byte packetControlByte, byte packetType,
	        DeviceDataPackage dataPackages) {
	};

	public void onLoginRequestData(String mac, byte packetControlByte, byte packetType, byte[] responseData) {
	};

}
