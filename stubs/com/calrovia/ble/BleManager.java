// Stand-in for the older BLE SDK's com.calrovia.ble.BleManager (not in the tree; only the older
// pedometer app's device and alarm pages call it). Devices are not rebuilt: it keeps the watched
// addresses and the alarms sent to each band, and reads connections from the phone's Bluetooth.
package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.calrovia.ble.bean.BleAlarmInfo;
import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Whether the phone's Bluetooth can be used, and the devices (MAC addresses without colons) the
 * SDK watches; stop ends the watch of all of them.
 */
public class BleManager {

	private static BleManager instance;

	private final List<String> devices = new ArrayList<String>();

	/** alarms sent to each band (by address), by alarm number; and whether its alarms are on */
	private final Map<String, Map<Integer, BleAlarmInfo>> alarms = new HashMap<String, Map<Integer, BleAlarmInfo>>();
	private final Map<String, Boolean> alarmsOn = new HashMap<String, Boolean>();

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

	/** Whether the phone holds a connection to a band (the phone's GATT connections). */
	public boolean isConnected() {
		return !connectedDevices().isEmpty();
	}

	/** Whether the phone holds a connection to the band with this address. */
	public boolean isConnected(String mac) {
		for (BluetoothDevice device : connectedDevices()) {
			if (device.getAddress().equalsIgnoreCase(mac)) {
				return true;
			}
		}
		return false;
	}

	private List<BluetoothDevice> connectedDevices() {
		BluetoothManager manager = (BluetoothManager) ApplicationHolder.getApplication()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? new ArrayList<BluetoothDevice>() : manager.getConnectedDevices(BluetoothProfile.GATT);
	}

	/** Sends alarms to the band: each replaces the band's alarm of its number; enable turns them on. */
	public void setAlarms(String mac, boolean enable, List<BleAlarmInfo> list) {
		Map<Integer, BleAlarmInfo> band = alarms.get(mac);
		if (band == null) {
			band = new TreeMap<Integer, BleAlarmInfo>();
			alarms.put(mac, band);
		}
		for (BleAlarmInfo alarm : list) {
			band.put(alarm.getNumber(), alarm);
		}
		alarmsOn.put(mac, enable);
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
