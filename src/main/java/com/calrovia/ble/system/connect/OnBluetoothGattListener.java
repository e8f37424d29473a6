/*
 * Callbacks through which the system layer reports gatt creation and close per MAC.
 */
package com.calrovia.ble.system.connect;

import android.bluetooth.BluetoothGatt;

public interface OnBluetoothGattListener {

	void onGattConnectEvent(String mac, BluetoothGatt gatt, boolean connectResult);

	void onGattCloseEvent(String mac, boolean isNeedClear);
}
