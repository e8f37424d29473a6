/*
 * Receives the device list from DeviceNetManager.getHistoryDevices, or the error text and code.
 * The manager passes the reply's list on as it stands.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

public interface HistoryDevicesCallback extends AppLogicCallback {

    /**
     * 获取设备历史
     *
     * @param devices
     */
    void onHistorySuccess(List<Device> devices);

    void onError(String error, int errorCode);
}
