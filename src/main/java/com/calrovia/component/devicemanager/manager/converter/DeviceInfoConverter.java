package com.calrovia.component.devicemanager.manager.converter;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;

/**
 * A stored device as the BLE layer's device info; no device, no info.
 */
public class DeviceInfoConverter {

    public static LsDeviceInfo toLsDeviceInfo(Device device) {
        return device == null ? null : ObjectConvertTools.toLsDeviceInfo(device);
    }
}
