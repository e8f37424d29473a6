/*
 * Builds a request that sends a DeviceRegistrationInfo's fields to the server under seven
 * parameter names; all the work happens in the constructor.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.devicemanager.third.bean.DeviceRegistrationInfo;

/**
 * Description:获取设备ID
 */
public class Apply3rdDeviceIdRequest extends BaseBusinessLogicRequest
{

    private static final String kRequestParam_Mac = "mac";
    private static final String kRequestParam_HardwareVersion = "hardwareVersion";
    private static final String kRequestParam_SoftwareVersion = "softwareVersion";
    private static final String kRequestParam_VenderId = "venderId";
    private static final String kRequestParam_Model = "model";
    private static final String kRequestParam_ThirdDeviceId = "thirdDeviceId";
    private static final String kRequestParam_BroadcastId = "broadcastId";


    public Apply3rdDeviceIdRequest(DeviceRegistrationInfo deviceRegistrationInfo)
    {
        setmMethod(1);



        // Colons are stripped from the MAC, so "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF";
        // getMac() must not return null, or replace throws NullPointerException.
        addStringValue(kRequestParam_Mac, deviceRegistrationInfo.getMac().replace(":",""));
        // Fields map to parameters by position, not by name: key goes out as hardwareVersion, name
        // as softwareVersion, auth as thirdDeviceId and extra as broadcastId.
        addStringValue(kRequestParam_HardwareVersion, deviceRegistrationInfo.getKey());
        addStringValue(kRequestParam_SoftwareVersion, deviceRegistrationInfo.getName());
        addIntValue(kRequestParam_VenderId,deviceRegistrationInfo.getVendorId());
        addStringValue(kRequestParam_Model, deviceRegistrationInfo.getModel());
        addStringValue(kRequestParam_ThirdDeviceId, deviceRegistrationInfo.getAuth());
        addStringValue(kRequestParam_BroadcastId, deviceRegistrationInfo.getExtra());

    }

}
