/*
 * Builds a request in its constructor that sets method code 1 and sends userId as a long, its only
 * parameter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Description:获取使用过的设备列表
 */

public class GetUsedDevicesRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_UserId = "userId";


    public GetUsedDevicesRequest(long userId) {
        setmMethod(1);
        addLongValue(kRequestParam_UserId, userId);
    }

}
