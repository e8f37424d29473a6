/*
 * Builds a request in its constructor: it sets the method code to 1, then adds deviceId as a
 * string value and userId as a long value.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Description:使用deviceId从服务器上绑定设备
 */

public class BindByDeviceIdRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_DeviceId = "deviceId";
    private static final String kRequestParam_UserId = "userId";


    public BindByDeviceIdRequest(String deviceId ,long userId) {
        setmMethod(1);
        addStringValue(kRequestParam_DeviceId,deviceId);
        addLongValue(kRequestParam_UserId,userId);
    }

}
