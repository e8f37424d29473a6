/*
 * Mutable record of one connection attempt for a MAC address. It holds the GATT handle, the
 * request, success and disconnect times, an elapsed-time bucket, the resulting state, and how many
 * times that state repeated in a row. The analysis helpers read the state and times and write the
 * repeat count.
 */
package com.calrovia.ble.business.detect.common;

import android.bluetooth.BluetoothGatt;

import com.calrovia.ble.bean.constant.TimePeriod;

/**
 * 连接事件记录实体
 */
public class ConnectionEvent {

	/** mac地址 */
	private String macAddress;

	/** gatt连接对象 */
	private BluetoothGatt gatt;

	/* 连接请求时间 */
	private long connectRequestTime;

	/** 连接成功时间 */
	private long connectSuccessTime;

	/** 连接断开时间 */
	private long disconnectTime;

	/** 连接时间段 */
	private TimePeriod timePeriod;

	/** 连接事件类型 */
	private ConnectionState actionType;

	/** 连续出现的次数 */
	private int appearedTimes;

	/**
	 * Only the MAC address is supplied. Times start at 0, which getConnectTimePeriod treats as not
	 * recorded, and period and state start as UNKNOWN rather than null, so the non-null state
	 * check passes from the start.
	 */
	public ConnectionEvent(String macAddress) {

		this.macAddress = macAddress;
		this.gatt = null;
		this.connectRequestTime = 0;
		this.connectSuccessTime = 0;
		this.disconnectTime = 0;
		this.timePeriod = TimePeriod.UNKNOWN;
		this.actionType = ConnectionState.UNKNOWN;
		this.appearedTimes = 0;

	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public BluetoothGatt getGatt() {
		return gatt;
	}

	public void setGatt(BluetoothGatt gatt) {
		this.gatt = gatt;
	}

	public long getConnectRequestTime() {
		return connectRequestTime;
	}

	/**
	 * Request and disconnect times are subtracted as milliseconds by the duration helper, so both
	 * must come from the same clock.
	 */
	public void setConnectRequestTime(long connectRequestTime) {
		this.connectRequestTime = connectRequestTime;
	}

	public long getConnectSuccessTime() {
		return connectSuccessTime;
	}

	public void setConnectSuccessTime(long connectSuccessTime) {
		this.connectSuccessTime = connectSuccessTime;
	}

	public long getDisconnectTime() {
		return disconnectTime;
	}

	public void setDisconnectTime(long disconnectTime) {
		this.disconnectTime = disconnectTime;
	}

	public TimePeriod getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(TimePeriod timePeriod) {
		this.timePeriod = timePeriod;
	}

	public ConnectionState getActionType() {
		return actionType;
	}

	public void setActionType(ConnectionState actionType) {
		this.actionType = actionType;
	}

	public int getAppearedTimes() {
		return appearedTimes;
	}

	/**
	 * Set by checkConsecutiveAppeared to the length of the run at the top of the history, even
	 * when that run is shorter than 2.
	 */
	public void setAppearedTimes(int appearedTimes) {
		this.appearedTimes = appearedTimes;
	}

	@Override
	public String toString() {
		return "BluetoothGattAction [macAddress=" + macAddress + ", gatt=" + gatt + ", connectRequestTime="
				+ connectRequestTime + ", connectSuccessTime=" + connectSuccessTime + ", disconnectTime="
				+ disconnectTime + ", timePeriod=" + timePeriod + ", actionType=" + actionType + ", appearedTimes="
				+ appearedTimes + "]";
	}

}
