// Stand-in for the older BLE SDK's goal kind under its obfuscated name com.calrovia.ble.bean.t.
package com.calrovia.ble.bean;

public enum t {
	STEP,
	CALORIES,
	DISTANCE
}
