/*
 * Callback base for parsed get-style traffic; the data, login and error hooks do nothing unless
 * overridden.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.protocol.frame.DeviceDataPackage;

public abstract class OnLsGetParseListener {

	/**
	 * The only abstract hook, so every subclass must answer ack requests.
	 */
	public abstract void onRquestneedSendAck(String mac, byte packetControlByte, byte packetType, byte[] responseData,
	        int ackSerialNumber);

	public void onMeasuredData(String mac, DeviceDataPackage dataPackages, byte packetControlByte, byte packetType) {
	}

	public void onLoginRequestData(String mac, byte[] data) {

	}

	public void onGetResponseError(byte errCode, byte originalCmd) {

	}
}
