/*
 * Builds a request in its constructor with method code 1, adding deviceId and then the wifi
 * argument, which is sent under the ssid parameter name.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 设备端wifi配置发送
 * 给服务器发送wifi连接信息，让设备连接wifi。
 */
public class MatchingWifiRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Ssid = "ssid";
    private static final String kRequestParam_DeviceId = "deviceId";


    public MatchingWifiRequest( String deviceId,String wifi) {
        setmMethod(1);

        addStringValue(kRequestParam_DeviceId, deviceId);
        addStringValue(kRequestParam_Ssid, wifi);

    }

}
