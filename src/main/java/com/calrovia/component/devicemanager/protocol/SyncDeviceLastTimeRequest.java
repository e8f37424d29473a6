/*
 * Builds a request in its constructor: method code 1, then the deviceId string and the userId
 * long, the same two parameters as BindByDeviceIdRequest, SetActiveDeviceRequest and
 * UnBindDeviceRequest.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class SyncDeviceLastTimeRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_DeviceId = "deviceId";
    private static final String kRequestParam_UserId = "userId";


    public SyncDeviceLastTimeRequest( String deviceId ,long userId) {
        setmMethod(1);
        addStringValue(kRequestParam_DeviceId,deviceId);
        addLongValue(kRequestParam_UserId,userId);
    }

}
