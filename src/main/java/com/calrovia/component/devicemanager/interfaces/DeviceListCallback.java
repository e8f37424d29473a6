/*
 * Delivers a list of Device entities on success, or an integer code and message on failure.
 */
package com.calrovia.component.devicemanager.interfaces;

import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

public interface DeviceListCallback {

    /**
     * @param deviceInfoList 设备列表
     */
    void onSuccess(List<Device> deviceInfoList);

    void onFailed(int code, String msg);
}
