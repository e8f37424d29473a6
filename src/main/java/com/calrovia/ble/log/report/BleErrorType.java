/*
 * Error categories for BLE log reports, each with a fixed code that getErrorCode returns. Code
 * 0x0000 marks an unknown error. Codes from 0x0100 upward cover scanning, GATT connection, service
 * discovery, notify setup, device info reads, message push, CRC, disconnects and lost sleep or
 * heart-rate data.
 */
package com.calrovia.ble.log.report;

public enum BleErrorType {
	/**未知错误码*/
	UNKNOWN(0x0000),
	/**扫描异常*/
	SCAN_ERROR(0x0100),
	/**GATT连接错误*/
	GATT_CONNECT_ERROR(0x0101),
	GATT_DISCOVER_SERVICE_ERROR(0x0102),
	SET_NOTIFY_OR_INDICATE_ERROR(0x0103),
	READ_DEVICE_INFO_ERROR(0x0104),
	PUSH_MESSAGE_ERROR(0x0105),
	CRC_ERROR(0x0106),
	/**连接中途异常断开*/
	ABNORMAL_DISCONNECT_ERROR(0x0107),
	PUSH_CALL_MESSAGE_ERROR(0x0108),
	/**频繁断开连接*/
	FREQUENTLY_DISCONNECTION(0x0109),
	/**数据丢失*/
	SLEEP_DATA_LOST(0x0110),
	HEART_RATE_DATA_LOST(0x0111);
	private int errorCode;
	private BleErrorType(int errorCode){
		this.errorCode = errorCode;
	}
	public int getErrorCode(){
		return this.errorCode;
	}
}
