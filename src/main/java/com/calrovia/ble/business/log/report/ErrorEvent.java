/*
 * Assigns each reported error kind an integer code, read back through getErrorCode. UNKNOWN is
 * zero, and every other code sits in the 0x01xx range.
 */
package com.calrovia.ble.business.log.report;

public enum ErrorEvent {
	/**
	 * 未知错误
	 */
	UNKNOWN(0x0000),
	/**
	 * 扫描异常
	 */
	SCAN_ERROR(0x0100),

	/**
	 * 连接异常
	 */
	GATT_CONNECT_ERROR(0x0101),

	/**
	 * 查找服务失败
	 */
	GATT_DISCOVER_SERVICE_ERROR(0x0102),

	/**
	 * 启用通知失败
	 */
	SET_NOTIFY_OR_INDICATE_ERROR(0x0103),
	/**
	 * 读取设备信息失败
	 */
	READ_DEVICE_INFO_ERROR(0x0104),
	
	/**
	 * ANCS push message failure
	 */
	PUSH_MESSAGE_ERROR(0x0105),
	/**
	 * CRC校验失败
	 */
	CRC_ERROR(0x0106),

	/**
	 * 非正常断开连接
	 */
	ABNORMAL_DISCONNECT_ERROR(0x0107),
	
	PUSH_CALL_MESSAGE_ERROR(0x0108),
	
	/**
	 * 0x109 is the same value as 0x0109 (265). Codes 0x010A to 0x010F are not assigned, so the
	 * data-loss codes start at 0x0110 (272).
	 */
	FREQUENTLY_DISCONNECTION(0x109),
	
	/**
	 * 缺包异常
	 */
	SLEEP_DATA_LOST(0x0110),
	
	HEART_RATE_DATA_LOST(0x0111),
	
	ANCS_MESSAGE_DATA_LOST(0x0112);

	

	

	private int errorCode;

	private ErrorEvent(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
