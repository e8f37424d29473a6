/*
 * Mutable holder pairing an on/off flag with a list of pedometer sedentary entries. The list is
 * kept by reference, not copied, and is null until setSedentaryInfos is called. Its accessors are
 * unsynchronized.
 */
package com.calrovia.ble.business.push.msg;

import com.calrovia.ble.bean.PedometerSedentaryInfo;

import java.util.List;

public class SedentaryMessage {
	
	private boolean enable;
	
	private List<PedometerSedentaryInfo> sedentaryInfos; //静止集合

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public List<PedometerSedentaryInfo> getSedentaryInfos() {
		return sedentaryInfos;
	}

	public void setSedentaryInfos(List<PedometerSedentaryInfo> sedentaryInfos) {
		this.sedentaryInfos = sedentaryInfos;
	}

	@Override
	public String toString() {
		return "PedometerSedentarySetting [enable=" + enable
				+ ", sedentaryInfos=" + sedentaryInfos + "]";
	}

	
	
}
