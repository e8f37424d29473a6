/*
 * Builds an upload of devices and device settings. Each non-null list is turned by fastjson's
 * JSON.toJSON into a JSON structure and added as one parameter, and both lists are also kept for
 * the getters.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;

import java.util.List;

/**
 * Description:上传本地修改过的设备及设备设置
 */
public class SyncUploadRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Devices = "devices";
    private static final String kRequestParam_DeviceSettings = "deviceSettings";

    private final List<Device> devices;
    private final List<DeviceSetting> deviceSettings;

    public SyncUploadRequest(List<Device> devices, List<DeviceSetting> deviceSettings) {
        setmMethod(1);
        this.devices = devices;
        this.deviceSettings = deviceSettings;
        // A null list adds no parameter, so the request carries only the parts given; an empty
        // list still goes out as an empty JSON array.
        if (devices != null) addValue(kRequestParam_Devices, JSON.toJSON(devices));
        if (deviceSettings != null) addValue(kRequestParam_DeviceSettings, JSON.toJSON(deviceSettings));
    }

    /**
     * The getters return the lists passed to the constructor, not their JSON form.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public List<DeviceSetting> getDeviceSettings() {
        return deviceSettings;
    }
}
