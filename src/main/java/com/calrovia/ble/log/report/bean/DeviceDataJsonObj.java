/*
 * Serializable wrapper around a single raw list of entries, exposed through plain accessors and
 * printed by toString.
 */
package com.calrovia.ble.log.report.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceDataJsonObj implements Serializable {
	private static final long serialVersionUID = 6703072513260028943L;
	
	private List deviceDatas;
	
	public List getDeviceDatas() {
		return deviceDatas;
	}

	public void setDeviceDatas(List deviceDatas) {
		this.deviceDatas = deviceDatas;
	}

	public String toString() {
		return "DeviceDataJsonObj [deviceDatas=" + deviceDatas + "]";
	}
}
