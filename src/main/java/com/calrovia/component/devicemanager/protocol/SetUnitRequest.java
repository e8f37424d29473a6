/*
 * Builds a request with method code 1, adding deviceId first and then unit as an int; the
 * constructor takes the two in the reverse order.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class SetUnitRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Unit = "unit";
    private static final String kRequestParam_DeviceId = "deviceId";


    public SetUnitRequest( int unit,String deviceId) {
        setmMethod(1);
        addStringValue(kRequestParam_DeviceId, deviceId);

        addIntValue(kRequestParam_Unit, unit);

    }

}
