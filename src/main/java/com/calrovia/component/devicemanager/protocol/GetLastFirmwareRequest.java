/*
 * Builds the request for a device's latest firmware from a stored Device, sending its id, model,
 * software version and hardware version as string parameters with method code 1.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * Description:查询设备的最新固件
 */
public class GetLastFirmwareRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_DeviceId = "deviceId";
    private static final String kRequestParam_Model = "model";
    private static final String kRequestParam_SoftwareVersion = "softwareVersion";
    private static final String kRequestParam_HardwareVersion = "hardwareVersion";

    /**
     * device must not be null, because its getters are called without a check.
     */
    public GetLastFirmwareRequest(Device device) {
        setmMethod(1);
        addStringValue(kRequestParam_DeviceId, device.getId());
        addStringValue(kRequestParam_Model, device.getModel());
        addStringValue(kRequestParam_SoftwareVersion, device.getSoftwareVersion());
        addStringValue(kRequestParam_HardwareVersion, device.getHardwareVersion());
    }
}
