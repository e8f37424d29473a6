/*
 * Builds a request in its constructor: method code 1, then userId as a long value and qrcode as a
 * string value, in that order.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Description:绑定设备请求
 */

public class BindDeviceRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_UserId = "userId";
    private static final String kRequestParam_Qrcode = "qrcode";

    public BindDeviceRequest( long userId, String qrcode) {
        setmMethod(1);

        addLongValue(kRequestParam_UserId, userId);
        addStringValue(kRequestParam_Qrcode, qrcode);
    }

}
