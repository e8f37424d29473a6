/*
 * Callback contract for GATT state changes, connection blocking and connect requests, each passed
 * with the device worker handling it.
 */
package com.calrovia.ble.business.detect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;

import java.util.List;

/**
 * 监测中心回调接口
 */
public interface IDetectCentreCallback {
	void onGattStatusChange(BluetoothGatt gatt ,int status, int newState,List<BluetoothGattService> mBluetoothGattServices,IBaseDeviceWorker protocolHandler);
	void onConnectionBlocking(String mac,IBaseDeviceWorker protocolHandler) ;
	void onConnectRequest(String mac,IBaseDeviceWorker protocolHandler) ;
}
