// Stand-in for the older BLE SDK's alarm bean under its obfuscated name com.calrovia.ble.bean.k
// (the same bean as BleAlarmInfo; SmartAlarmActivity's generation names it so).
package com.calrovia.ble.bean;

public class k extends BleAlarmInfo {

	public k(int number, int hour, int minute, boolean open, int repeatDays, int vibrationSeconds,
			int vibrationLevel) {
		super(number, hour, minute, open, repeatDays, vibrationSeconds, vibrationLevel);
	}
}
