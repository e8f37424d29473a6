/*
 * Timing statistics for received data. On top of the timing values inherited from BleStatistic, it
 * holds a packet type label, an error flag and the source data as a string.
 */
package com.calrovia.ble.log.report.bean;

public class ReceiveDataStatistic extends BleStatistic{
	
	private String packetType;
	
	/**
	 * The boolean is named isError, so its accessors are isError() and setError().
	 */
	private boolean isError;
	
	private String sourceData;

	public String getPacketType() {
		return packetType;
	}

	public String getSourceData() {
		return sourceData;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public void setPacketType(String packetType) {
		this.packetType = packetType;
	}

	public void setSourceData(String sourceData) {
		this.sourceData = sourceData;
	}

	/**
	 * Prints the own fields first, then every inherited timing value, the class, the hash code and
	 * Object's toString, since BleStatistic has no toString of its own.
	 */
	public String toString() {
		return "ReceiveDataStatistic [packetType=" + packetType + ", isError="
				+ isError + ", sourceData=" + sourceData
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
