/*
 * Callback base for parsed post-style traffic: the blob success, error and ack hooks are abstract
 * and must be implemented, while the measured-data and login hooks are optional no-ops.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.protocol.LSA6Command;

public abstract class OnLsPostParseListener {

	public void onMeasuredData(String mac, byte[] values) {

	}

	public void onLoginRequestData(String mac, byte[] values) {

	}

	public abstract void onBlobResponseSuccess(String mac, byte[] responseData, byte packetType,
	        byte packetControlByte, int ackSerialNumber);

	public abstract void onBlobResponseError(byte errCode, byte originalCmd, byte controlByte);

	public abstract void onBlobResponseAck(String mac, byte packetType, byte controlByte, int ackSerialNumber,
	        LSA6Command.Blob blobData);
}
