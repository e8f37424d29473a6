/*
 * Builds the request that asks the server for a device id. The constructor uses method code 1 and
 * copies eight identifying values from the LsDeviceInfo into string parameters under the keys
 * declared below.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Description:向服务器索取蓝牙设备的设备ID
 */
public class ApplyDeviceIdRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Mac = "mac";
    private static final String kRequestParam_BroadcastId = "broadcastId";
    private static final String kRequestParam_Model = "model";
    private static final String kRequestParam_Sn = "sn";
    private static final String kRequestParam_HardwareVersion = "hardwareVersion";
    private static final String kRequestParam_SoftwareVersion = "softwareVersion";
    private static final String kRequestParam_DeviceType = "deviceType";
    private static final String kRequestParam_ProtocolType = "protocolType";

    /**
     * deviceInfo must not be null, because its getters are called without a check.
     */
    public ApplyDeviceIdRequest(LsDeviceInfo deviceInfo) {
        // Method code 1 is the same value the other request classes here set.
        setmMethod(1);
        // The mac goes out without colons, as in Apply3rdDeviceIdRequest.
        if (deviceInfo.getMacAddress() != null) {
            // A null mac adds no mac parameter, while the other values go to addStringValue even
            // when null. For example, "AA:BB:CC:01:02:03" is sent as "AABBCC010203".
            addStringValue(kRequestParam_Mac, deviceInfo.getMacAddress().replace(":", ""));
        }
        addStringValue(kRequestParam_BroadcastId, deviceInfo.getBroadcastID());
        addStringValue(kRequestParam_Model, deviceInfo.getModelNumber());
        addStringValue(kRequestParam_Sn, deviceInfo.getDeviceSn());
        addStringValue(kRequestParam_HardwareVersion, deviceInfo.getHardwareVersion());
        // The firmware version is sent under the softwareVersion key.
        addStringValue(kRequestParam_SoftwareVersion, deviceInfo.getFirmwareVersion());
        addStringValue(kRequestParam_DeviceType, deviceInfo.getDeviceType());
        addStringValue(kRequestParam_ProtocolType, deviceInfo.getProtocolType());
    }
}
