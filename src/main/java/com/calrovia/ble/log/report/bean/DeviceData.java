/*
 * Serializable record of one day's device data: a day label string and a raw list of entries, with
 * plain accessors and a toString for logging.
 */
package com.calrovia.ble.log.report.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceData implements Serializable {
	private static final long serialVersionUID = -1914452553474359115L;
	
	private String dayTime;
	
	/**
	 * Raw List, so element types are not checked.
	 */
	private List deviceData;
	
	public String getDayTime() {
		return dayTime;
	}

	public List getDeviceData() {
		return deviceData;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	public void setDeviceData(List deviceData) {
		this.deviceData = deviceData;
	}

	public String toString() {
		return "DeviceData [dayTime=" + dayTime + ", deviceData=" + deviceData
				+ "]";
	}
}
