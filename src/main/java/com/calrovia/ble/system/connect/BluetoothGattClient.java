/*
 * Tracks BLE GATT connections by MAC address through a single process-wide instance. connectDevice
 * records a pending request per MAC and hands it to SystemBluetoothlayer, which reports back
 * through OnBluetoothGattListener. On a successful connect event, the pending entry is removed,
 * its callback is told, and the gatt is cached. Close events and closeGatt drop that cache entry.
 * A foreground-priority HandlerThread runs discovery starts and delayed reconnect notices. If a
 * gatt is already cached when connecting, it is closed first, and the callback is asked to
 * reconnect after 1200 ms instead of a direct connect.
 */
package com.calrovia.ble.system.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BaseGattCallback;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;
import com.calrovia.ble.tools.CommonlyUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public final class BluetoothGattClient extends BaseDebugLogger implements OnBluetoothGattListener {

	/**
	 * Created lazily by getInstance; its constructor starts the handler thread.
	 */
	private static BluetoothGattClient mGattClient;
	private HandlerThread mGattClientThread;
	private Handler mGattClientHandler;
	private static final String TAG = "GattClientThread";

	/**
	 * Holds gatt objects of connected devices under keys from CommonlyUtils.formatMapKey. Lookups
	 * compare keys ignoring case, so upper- and lowercase forms of a MAC reach the same entry.
	 */
	private Map<String, BluetoothGatt> mBluetoothGattMap;
	/**
	 * Holds the latest request from connectDevice. sendDeviceConnectRequest returns false while it
	 * is null and passes it to the system layer for fresh connects.
	 */
	private DeviceConnectInfo mConnectingDevice;
	/**
	 * Holds pending requests keyed by the MAC exactly as given. An entry leaves only when a
	 * successful connect event arrives for that same key.
	 */
	private final Map<String, DeviceConnectInfo> mConnectingDeviceMap = Collections.synchronizedMap(new HashMap<String, DeviceConnectInfo>());

	/**
	 * Synchronized so that concurrent first callers cannot build two instances and start two
	 * handler threads.
	 */
	public static synchronized BluetoothGattClient getInstance() {
		if (mGattClient == null) {
			mGattClient = new BluetoothGattClient();
			return mGattClient;
		}
		return mGattClient;
	}

	/**
	 * A null gatt with a failed result is only logged. A non-null gatt with success notifies the
	 * pending callback and caches the gatt. Any other combination does nothing.
	 */
	@Override
	public void onGattConnectEvent(String mac, BluetoothGatt gatt, boolean connectResult) {
		if (mGattClientHandler == null)
			return;

		if (gatt == null && !connectResult) {
			printLogMessage(getGeneralLogInfo(mac, "failed to create gatt obj,is null..." + mac, ActionEvent.Warning_Message, null, true));
			return;
		}

		if (gatt != null && connectResult) {
			// 连接成功缓存  gatt obj  mac
			DeviceConnectInfo connectInfo = mConnectingDeviceMap.remove(mac);
			if (connectInfo != null && connectInfo.getGattCallback() != null) {
				if (connectInfo.getGattCallback() instanceof BaseGattCallback) {
					((BaseGattCallback) connectInfo.getGattCallback()).onBluetoothGattConnection(gatt, mac);
				}
			}
			cacheBluetoothGatt(mac, gatt);
		}
	}

	@Override
	public void onGattCloseEvent(String mac, boolean isNeedClear) {
		// Only a close flagged as needing clearing drops the cached gatt.
		if (isNeedClear) {
			removeCacheBluetoothGatt(mac);
		}
	}

	private BluetoothGattClient() {
		this.mGattClientThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_FOREGROUND);
		this.mGattClientThread.start();
		this.mGattClientHandler = new Handler(mGattClientThread.getLooper());
		mBluetoothGattMap = new HashMap<String, BluetoothGatt>();
	}

	public BluetoothDevice createBluetoothDevice(String mac) {
		// An invalid MAC returns null without starting discovery.
		if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
			printLogMessage(getGeneralLogInfo(null, "failed to create bluetooth device with invalid mac:" + mac, ActionEvent.Warning_Message, null, true));
			return null;
		}
		// Discovery starts later on the client thread, while the device object is created on the
		// caller's thread, so the return does not wait for discovery.
		mGattClientHandler.post(new Runnable() {
			@Override
			public void run() {
				SystemBluetoothlayer.getInstance().startBluetoothDiscovery();
			}
		});
		BluetoothDevice device = SystemBluetoothlayer.getInstance().createBluetoothDevice(mac);
		return device;
	}

	/**
	 * Synchronized because each call overwrites mConnectingDevice, which sendDeviceConnectRequest
	 * then reads. It returns false for a null device, a null callback or an invalid device
	 * address.
	 */
	public synchronized boolean connectDevice(String mac, LsDeviceInfo deviceInfo, BluetoothDevice device, BluetoothGattCallback gattCallback) {
		if (device == null || gattCallback == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
			printLogMessage(getGeneralLogInfo(null, "failed to send connect request with device [" + (device == null ? "null" : device.getAddress()) + "]", ActionEvent.Warning_Message, null, true));
			return false;
		}
		BleDebugLogger.printMessage(this, "connecting device now >> " + mac, 1);
		// Each call replaces the tracked connecting device. Connect successes are reported to the
		// callback registered for that device's mac.
		this.mConnectingDevice = new DeviceConnectInfo(mac, device, gattCallback);
		this.mConnectingDevice.setLsDeviceInfo(deviceInfo);
		mConnectingDeviceMap.put(mac, mConnectingDevice);
		return sendDeviceConnectRequest(mConnectingDevice);
	}

	public boolean cancelConnection(BluetoothGatt gatt, String macAddress, boolean isSend) {
		// With no gatt given, it closes the cached gatt and clears the cache. With a gatt, it only
		// asks the system layer to cancel and keeps the cache. Both paths return true.
		if (gatt == null) {
			gatt = this.getBluetoothGatt(macAddress);
			closeGatt(macAddress, gatt, true);
			return true;
		}
		SystemBluetoothlayer.getInstance().cancelBluetoothDeviceConnection(gatt, macAddress);
		return true;
	}

	public void closeGatt(String macAddress, BluetoothGatt gatt, boolean needClear) {
		BluetoothGatt cacheGatt = this.getBluetoothGatt(macAddress);
		// A MAC with no cached gatt counts as already closed, so repeated calls only log.
		if (cacheGatt == null) {
			printLogMessage(getPrintLogInfo("no permission to send close gatt again:" + gatt + "; device=" + macAddress, 1));
			return;
		}
		if (gatt == null) {
			gatt = this.getBluetoothGatt(macAddress);
			this.removeCacheBluetoothGatt(macAddress);
			SystemBluetoothlayer.getInstance().closeBluetoothGatt(gatt, macAddress, this);
		} else {
			// The cache entry goes before the system close, so later lookups for this MAC see no
			// gatt.
			this.removeCacheBluetoothGatt(macAddress);
			SystemBluetoothlayer.getInstance().closeBluetoothGatt(gatt, macAddress, this);
		}
	}

	public void removeAllRunnable() {
		if (mGattClientHandler != null) {
			printLogMessage(getGeneralLogInfo(null, "remove all running task...", ActionEvent.Warning_Message, null, true));
			// A null token drops every queued Runnable, including pending discovery starts and
			// delayed reconnect notices.
			mGattClientHandler.removeCallbacksAndMessages(null);
		}
	}

	public void reconnectGatt(BluetoothGatt gatt) {
		SystemBluetoothlayer.getInstance().reconnectBluetoothGatt(gatt);
	}

	private boolean sendDeviceConnectRequest(final DeviceConnectInfo deviceConnect) {
		if (mConnectingDevice == null)
			return false;
		if (deviceConnect == null || deviceConnect.getGattCallback() == null || deviceConnect.getMacAddress() == null)
			return false;
		final String deviceMac = deviceConnect.getMacAddress();
		// The callback hears of the request before any connect or close is attempted.
		if (deviceConnect.getGattCallback() instanceof BaseGattCallback) {
			((BaseGattCallback) deviceConnect.getGattCallback()).onConnectionRequest(deviceMac);
		}

		BluetoothGatt bluetoothGatt = getBluetoothGatt(deviceMac);
		// With no cached gatt, it connects directly and returns true once the request is handed
		// over.
		if (bluetoothGatt == null) {
			SystemBluetoothlayer.getInstance().connectBluetoothDevice(mConnectingDevice, this);
			return true;
		}
		// A cached gatt is closed and a reconnect is requested later instead of connecting here.
		// For example, connectDevice for a cached MAC returns true, and about 1.2 s later
		// onReconnectRequest(mac) runs on the client thread.
		final DeviceConnectInfo tempConnectInfo = new DeviceConnectInfo(deviceMac, deviceConnect.getDevice(), deviceConnect.getGattCallback());
		printLogMessage(getGeneralLogInfo(deviceMac, "released gatt obj=" + CommonlyUtils.getBluetoothGattObjectId(bluetoothGatt) + " {" + deviceMac + "}", ActionEvent.Warning_Message, null, true));
		SystemBluetoothlayer.getInstance().closeBluetoothGatt(bluetoothGatt, deviceMac, this);
		// With Bluetooth off, no reconnect is scheduled and the method returns false after the
		// close.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			return false;
		}
		mGattClientHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyReConnectDevice(tempConnectInfo, deviceMac);
			}
		}, 1200);
		return true;
	}

	private void notifyReConnectDevice(final DeviceConnectInfo deviceConnect, final String deviceMac) {
		if (deviceConnect.getGattCallback() == null) {
			return;
		}
		// Only BaseGattCallback implementations receive reconnect requests.
		if (deviceConnect.getGattCallback() instanceof BaseGattCallback) {
			printLogMessage(getGeneralLogInfo(deviceMac, "notify reconnect from gatt client,device=" + deviceMac, ActionEvent.Operating_Msg, null, true));
			((BaseGattCallback) deviceConnect.getGattCallback()).onReconnectRequest(deviceMac);
		}
	}

	protected void cacheBluetoothGatt(String device, BluetoothGatt gatt) {
		if (gatt == null || TextUtils.isEmpty(device)) {
			return;
		}
		if (mBluetoothGattMap == null) {
			return;
		}
		String address = CommonlyUtils.formatMapKey(device);
		// An existing entry for the same MAC is logged and replaced, so each key holds at most one
		// gatt.
		BluetoothGatt temp = getBluetoothGatt(address);
		if (temp == null) {
			mBluetoothGattMap.put(address, gatt);
		} else {
			printLogMessage(getGeneralLogInfo(device, "not released gatt obj:" + temp, ActionEvent.Warning_Message, null, true));
			mBluetoothGattMap.remove(address);
			mBluetoothGattMap.put(address, gatt);
		}
	}

	protected BluetoothGatt getBluetoothGatt(String device) {
		if (TextUtils.isEmpty(device)) {
			return null;
		}
		if (mBluetoothGattMap == null || mBluetoothGattMap.size() == 0) {
			return null;
		}
		// Scans every key because stored keys may differ in case from the argument.
		for (String mac : mBluetoothGattMap.keySet()) {
			if (mac.equalsIgnoreCase(device)) {
				return mBluetoothGattMap.get(mac);
			}
		}
		return null;
	}

	protected void removeCacheBluetoothGatt(String device) {
		if (!TextUtils.isEmpty(device) && mBluetoothGattMap != null && mBluetoothGattMap.size() != 0) {
			String address = device;
			// Has no break, so the last key matching ignoring case is removed. If none matches,
			// the argument itself is removed, which only succeeds if it equals a stored key.
			for (String temp : mBluetoothGattMap.keySet()) {
				if (temp.equalsIgnoreCase(device)) {
					address = temp;
				}
			}
			mBluetoothGattMap.remove(address);
		}
	}
}
