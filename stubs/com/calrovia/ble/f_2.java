// Stand-in for the older BLE SDK's manager under its obfuscated name com.calrovia.ble.f_2 (the
// manager BleManager stands in for; SmartAlarmActivity's generation names it so). Each call is
// handed on to BleManager.
package com.calrovia.ble;

import android.content.Context;

import com.calrovia.ble.bean.BleAlarmInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.u_2;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.GattServiceType;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

	private static f_2 instance;

	private final List<String> devices = new ArrayList<String>();
	private final List<u_2> profiles = new ArrayList<u_2>();
	private final java.util.Map<String, GattServiceType> uploads = new java.util.HashMap<String, GattServiceType>();
	private n callback;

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
	public DeviceConnectState a(String mac) {
		return BleManager.getInstance().isConnected(mac) ? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED;
	}

	/** Sends the alarms to the band with this address. */
	public void a(String mac, boolean enable, List<BleAlarmInfo> alarms) {
		BleManager.getInstance().setAlarms(mac, enable, alarms);
	}

	/** Starts the SDK in this application. */
	public void a(Context context) {
		BleManager.getInstance();
	}

	/** Stops the sync: forgets the devices and the data callback. */
	public void f() {
		devices.clear();
		callback = null;
		BleManager.getInstance().setDevices(devices);
	}

	/** Watches the device; false without an address. */
	public boolean a(LsDeviceInfo device) {
		if (device == null || device.getMacAddress() == null) {
			return false;
		}
		String mac = device.getMacAddress().replace(":", "");
		if (!devices.contains(mac)) {
			devices.add(mac);
		}
		BleManager.getInstance().setDevices(devices);
		return true;
	}

	/** The user profile the band with the profile's address gets. */
	public void a(u_2 profile) {
		profiles.add(profile);
	}

	/** Which data the band with this address uploads. */
	public void a(String mac, GattServiceType upload) {
		uploads.put(mac, upload);
	}

	/** Starts the sync of the watched devices into this callback; false when none is watched. */
	public boolean a(n callback) {
		if (devices.isEmpty()) {
			return false;
		}
		this.callback = callback;
		return true;
	}
}
