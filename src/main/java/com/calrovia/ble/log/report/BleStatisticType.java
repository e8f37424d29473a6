/*
 * Event types recorded in BLE statistics, each with an integer value that getValue returns.
 */
package com.calrovia.ble.log.report;

public enum BleStatisticType {
	/**开始搜索设备*/
	START_SEARCH_DEVICE(0x01),
	/**停止搜索设备*/
	STOP_SEARCH_DEVICE(0x02),
	/**开始系统连接设备*/
	START_SYSTEM_CONNECT_DEVICE(0x03),
	/**停止系统连接设备*/
	STOP_SYSTEM_CONNECT_DEVICE(0x04),
	/**开始发现服务*/
	START_DISCOVER_SERVICE(0x05),
	/**停止发现服务*/
	STOP_DISCOVER_SERVICE(0x06),
	/**开始协议连接设备*/
	START_PROTOCOL_CONNECT_DEVICE(0x07),
	/**结束协议连接设备*/
	STOP_PROTOCOL_CONNECT_DEVICE(0x08),
	/**开始收发数据*/
	START_RECEIVE_DATA(0x09),
	/**结束收发数据*/
	STOP_RECEIVE_DATA(0x10),
	/**连接过程中异常断开设备*/
	ABNORMAL_DISCONNECT(0x11),
	/**开始重新连接*/
	START_RECONNECT_DEVICE(0x12),
	/**结束重新连接*/
	STOP_RECONNECT_DEVICE(0x13),
	/**扫描失败*/
	SCAN_FAILED(0xE0),
	/**连接失败*/
	CONNECTION_FAILED(0xE1),
	/**异常数据*/
	ABNORMAL_DATA(0xE2);
	
	/**
	 * Values 0x01 to 0x13 pair start and stop points for search, system connection, service
	 * discovery, protocol connection, data transfer and reconnection. Values 0xE0 to 0xE2 mark
	 * failures.
	 */
	private int value;
	private BleStatisticType(int value){
		this.value = value;
	}
	public int getValue(){
		return this.value;
	}
}
