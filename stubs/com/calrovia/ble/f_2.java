// Stand-in for the older BLE SDK's manager under its obfuscated name com.calrovia.ble.f_2 (the
// manager BleManager stands in for; SmartAlarmActivity's generation names it so). Each call is
// handed on to BleManager.
package com.calrovia.ble;

import com.calrovia.ble.bean.BleAlarmInfo;
import com.calrovia.ble.bean.k;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

	private static f_2 instance;

	public static synchronized f_2 b() {
		if (instance == null) {
			instance = new f_2();
		}
		return instance;
	}

	/** Whether the phone's Bluetooth is on. */
	public boolean d() {
		return BleManager.getInstance().isBluetoothAvailable();
	}

	/** Connection state of the device with this address. */
	public c_2 a(String mac) {
		return BleManager.getInstance().isConnected(mac) ? c_2.CONNECTED_SUCCESS : c_2.DISCONNECTED;
	}

	/** Sends the alarms to the band with this address. */
	public void a(String mac, boolean enable, List<k> alarms) {
		BleManager.getInstance().setAlarms(mac, enable, new ArrayList<BleAlarmInfo>(alarms));
	}
}
