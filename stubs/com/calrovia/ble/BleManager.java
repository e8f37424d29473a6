// Stand-in for the older BLE SDK's com.calrovia.ble.BleManager (not in the tree; only the older
// pedometer app's device page calls it). Devices are not rebuilt: it keeps the watched addresses.
package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the phone's Bluetooth can be used, and the devices (MAC addresses without colons) the
 * SDK watches; stop ends the watch of all of them.
 */
public class BleManager {

	private static BleManager instance;

	private final List<String> devices = new ArrayList<String>();

	private BleManager() {
	}

	public static synchronized BleManager getInstance() {
		if (instance == null) {
			instance = new BleManager();
		}
		return instance;
	}

	public boolean isBluetoothAvailable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** Stops looking for the device with this address. */
	public void deleteDevice(String mac) {
		devices.remove(mac);
	}

	/** The devices to look for; null: none. */
	public void setDevices(List<String> macs) {
		devices.clear();
		if (macs != null) {
			devices.addAll(macs);
		}
	}

	public void stop() {
		devices.clear();
	}
}
