/*
 * Mutable holder pairing an on/off flag with a list of pedometer alarm clocks. The list is stored
 * and returned by reference and stays null until set.
 */
package com.calrovia.ble.business.push.msg;

import com.calrovia.ble.bean.PedometerAlarmClock;

import java.util.List;

public class AlarmClocksMessage {

	private boolean enable;
	
	private List<PedometerAlarmClock> alarmClocks; //闹钟集合
	
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
 
	public List<PedometerAlarmClock> getAlarmClocks() {
		return alarmClocks;
	}
	public void setAlarmClocks(List<PedometerAlarmClock> alarmClocks) {
		this.alarmClocks = alarmClocks;
	}
	@Override
	public String toString() {
		return "PedometerAlarmClockSetting [enable=" + enable + ", alarmClocks="
				+ alarmClocks + "]";
	}
 
}
