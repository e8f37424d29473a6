/*
 * Timing statistics for a failed connection, adding the old and new connection status codes to the
 * timing values inherited from BleStatistic.
 */
package com.calrovia.ble.log.report.bean;

public class ConnectionFailedStatictic extends BleStatistic{
	
	/**连接失败时的状态码*/
	private int connectStatus;
	
	/**连接失败时新状态码*/
	private int newConnectStatus;

	public int getConnectStatus() {
		return connectStatus;
	}

	public int getNewConnectStatus() {
		return newConnectStatus;
	}

	public void setConnectStatus(int connectStatus) {
		this.connectStatus = connectStatus;
	}

	public void setNewConnectStatus(int newConnectStatus) {
		this.newConnectStatus = newConnectStatus;
	}

	/**
	 * Prints both status codes, every inherited timing value, the class and hash code.
	 * BleStatistic does not override toString, so super.toString() is Object's class-name-and-hash
	 * form.
	 */
	public String toString() {
		return "ConnectionFailedStatictic [connectStatus=" + connectStatus
				+ ", newConnectStatus=" + newConnectStatus
				+ ", getStartTime()=" + getStartTime() + ", getEndTime()="
				+ getEndTime() + ", getCostTime()=" + getCostTime()
				+ ", getCount()=" + getCount() + ", getAvgTime()="
				+ getAvgTime() + ", getMaxCostTime()=" + getMaxCostTime()
				+ ", getMinCostTime()=" + getMinCostTime()
				+ ", getTotalTimes()=" + getTotalTimes() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
}
