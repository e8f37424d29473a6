// Stand-in for the older BLE SDK's choice of data a band uploads, under its obfuscated name
// com.calrovia.ble.e_2: all of it, or what the user chose.
package com.calrovia.ble;

public enum e_2 {
	ALL,
	USER_DEFINED
}
