/*
 * Holds a description of a flash region: start and end address as strings, a FlashInfoType and a
 * data string. Each accessor is synchronized on the instance, so a single get or set does not
 * interleave with another accessor call. A sequence of calls is not atomic, and toString and
 * formatString read the fields without the lock.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.FlashInfoType;

public class DeviceFlashInfo  {

	private  String startAddress;
	
	private  String endAddress;
	
	private FlashInfoType flashInfoType;
	
	private  String data;

	public synchronized String getStartAddress() {
		return startAddress;
	}

	public synchronized void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public synchronized String getEndAddress() {
		return endAddress;
	}

	public synchronized void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public synchronized FlashInfoType getFlashInfoType() {
		return flashInfoType;
	}

	public synchronized void setFlashInfoType(FlashInfoType flashInfoType) {
		this.flashInfoType = flashInfoType;
	}

	public synchronized String getData() {
		return data;
	}

	public synchronized void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DeviceFlashInfo [startAddress=" + startAddress
				+ ", endAddress=" + endAddress + ", flashInfoType="
				+ flashInfoType + ", data=" + data + "]";
	}
	/**
	 * Shorter form of toString that leaves out data.
	 */
	public String formatString() {
		return "[startAddress=" + startAddress
				+ ", endAddress=" + endAddress + ", flashInfoType="
				+ flashInfoType + "]";
	}
	
	
	
}
