/*
 * Builds a request in its constructor: method code 1, with the deviceId string as the only
 * parameter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 获取当前wifi连接结果
 */
public class GetMatchingWifiInfoRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_DeviceId = "deviceId";


    public GetMatchingWifiInfoRequest( String deviceId) {
        setmMethod(1);

        addStringValue(kRequestParam_DeviceId, deviceId);

    }

}
