/*
 * Receives a found device together with its int rssi reading.
 */
package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;

/**
 * 搜索设备回调
 */
public interface DeviceSearchCallback {

    void onDeviceFound(LSEDeviceInfo device, int rssi);
}
