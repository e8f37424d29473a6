package com.calrovia.ble.system.gatt.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * 原始Gatt 回调：对系统回调的二次代理封装
 * */
@SuppressLint("NewApi")
public abstract class BaseGattCallback extends BluetoothGattCallback {
    /**
     * 指定地址设备发起连接
     * @param macAddress 地址
     * */
    public void onConnectionRequest(String macAddress) {}
    /**
     * 蓝牙底层连接操作回调
     * @param gatt 对象
     * @param macAddress 地址
     * */
    public void onBluetoothGattConnection(BluetoothGatt gatt,String macAddress) {}
    /**
     * 重连请求：定义Gatt 异常之后的操作
     * @param macAddress 地址
     * */
    public void onReconnectRequest(String macAddress) {}
}
