// Stand-in for the older BLE SDK's alarm bean com.calrovia.ble.bean.BleAlarmInfo (not in the tree;
// the older pedometer app's alarm pages send it to the band through BleManager, SmartAlarmActivity
// through f_2).
package com.calrovia.ble.bean;

/**
 * One alarm of the band: its slot number, time, whether it rings, the repeat days (bit 0 Monday
 * ... bit 6 Sunday), and how long (seconds) and how strongly (1-9) the band vibrates.
 */
public class BleAlarmInfo {

	final int number;
	final int hour;
	final int minute;
	final boolean open;
	final int repeatDays;
	final int vibrationSeconds;
	final int vibrationLevel;

	public BleAlarmInfo(int number, int hour, int minute, boolean open, int repeatDays,
			int vibrationSeconds, int vibrationLevel) {
		this.number = number;
		this.hour = hour;
		this.minute = minute;
		this.open = open;
		this.repeatDays = repeatDays;
		this.vibrationSeconds = vibrationSeconds;
		this.vibrationLevel = vibrationLevel;
	}

	public int getNumber() {
		return number;
	}
}
