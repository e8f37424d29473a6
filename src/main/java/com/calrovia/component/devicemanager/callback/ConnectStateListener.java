package com.calrovia.component.devicemanager.callback;

import com.calrovia.ble.bean.constant.DeviceConnectState;

/**
* 设备连接状态监听器
*/
public interface ConnectStateListener {

    // 设备连接状态回调
    void onDeviceConnectStateChange(String macAddress, DeviceConnectState connectStatus);
}
