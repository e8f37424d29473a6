// Stand-in for the older BLE SDK's connection state under its obfuscated name com.calrovia.ble.c_2.
package com.calrovia.ble;

public enum c_2 {
	CONNECTED_SUCCESS,
	DISCONNECTED
}
