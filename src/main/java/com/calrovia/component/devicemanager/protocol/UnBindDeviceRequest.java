/*
 * Builds a request in its constructor: method code 1, then deviceId as a string value and userId
 * as a long value.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class UnBindDeviceRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_DeviceId = "deviceId";
    private static final String kRequestParam_UserId = "userId";


    public UnBindDeviceRequest( String deviceId ,long userId) {
        setmMethod(1);
        addStringValue(kRequestParam_DeviceId,deviceId);
        addLongValue(kRequestParam_UserId,userId);
    }

}
