/*
 * Declares the contract for a system Bluetooth layer: setup and teardown around a Context, adapter
 * state and enabling, discovery and bonding, BLE scanning that reports through an
 * OnScanResultsListener, and GATT connection handling. A connection starts from a
 * DeviceConnectInfo with an OnBluetoothGattListener, and later discover, cancel, close and
 * reconnect calls take the resulting BluetoothGatt.
 */
package com.calrovia.ble.system;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.calrovia.ble.bean.constant.BluetoothStatus;
import com.calrovia.ble.system.connect.OnBluetoothGattListener;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;

import java.util.List;
import java.util.Set;

public interface ISystemBluetoothlayer {
    /**
     * Shared value 3; changing it affects every implementation that reads it.
     */
    public static final int MAX_RECONNECT_COUNT = 3;
    /**
     * The MSG codes 1 and 3 to 7 are distinct; keep new codes distinct so they cannot be mistaken
     * for one another.
     */
    public static final int MSG_CONNECT_WITH_BLUETOOTH_DEVICE = 1;
    public static final int MSG_DISCOVER_SERVICES = 3;
    public static final int MSG_DISCONNECT = 4;
    public static final int MSG_CLOSE_GATT = 5;
    public static final int MSG_CONNECT_GATT_SERVER = 6;
    public static final int MSG_RECONNECT_GATT = 7;

    /**
     * Returns a boolean, so callers can tell whether setup with the given Context succeeded.
     */
    public boolean initWithContext(Context context);

    public void destoryInstance();

    public boolean isLowEnergySupported();

    public String getBluetoothStatus();

    public void resetBluetoothStatus(BluetoothStatus status);

    public boolean isBluetoothEnabled();

    public boolean isDisableBluetoothWithCode();

    public boolean isEnabeBluetoothWithCode();

    public void startBluetoothDiscovery();

    public void stopBluetoothDiscovery();

    public void removeBondDevice(String macAddress);

    public void restartBluetoothAdapter();

    public void restartBluetooth();

    public List<BluetoothDevice> getConnectedBleDevices();

    public boolean checkDeviceMacAddress(String macAddress);

    public BluetoothDevice checkDeviceConnectStateFromSystem(String macAddress);

    public boolean isScanning();

    public boolean startScanning(OnScanResultsListener onScanResultsListener);

    /**
     * Unlike startScanning, stopping takes a MAC address string rather than the listener.
     */
    public boolean stopScanning(String macAdress);

    public boolean connectBluetoothDevice(DeviceConnectInfo con, OnBluetoothGattListener connectRequestListener);

    public boolean cancelBluetoothDeviceConnection(BluetoothGatt bluetoothGatt, String action);

    /**
     * Closing reports through a listener, while cancelling returns a boolean directly.
     */
    public void closeBluetoothGatt(BluetoothGatt bluetoothGatt, String action, OnBluetoothGattListener listener);

    public void reconnectBluetoothGatt(BluetoothGatt bluetoothGatt);

    public Set<BluetoothDevice> getSystemBindedDevices();

    public BluetoothDevice getSystemBinding(String address);

    public BluetoothDevice createBluetoothDevice(String address);

    public void bindingDevice(BluetoothDevice device);

    public void discoverGattService(BluetoothGatt bluetoothGatt, String action);

    /**
     * This getter and the update method below read and write one boolean reset status.
     */
    public boolean getGattHandlerResetStatus();

    public void updateGattHandlerResetStatus(boolean newStatus);

    public void resetGattHandlerThread();
}
