// Stand-in for the older BLE SDK's protocol names under the obfuscated com.calrovia.ble.g.a_2 (the
// older BleService marks a scale with WECHAT_WEIGHT_SCALE).
package com.calrovia.ble.g;

public enum a_2 {
	A2,
	A3,
	WECHAT_PEDOMETER,
	WECHAT_WEIGHT_SCALE
}
