/*
 * Builds a request with method code 0, unlike the other requests here, and with the sn string as
 * its only parameter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetDeviceBySnRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Sn = "sn";


    public GetDeviceBySnRequest(String sn) {
        setmMethod(0);
        addStringValue(kRequestParam_Sn,sn);
    }

}
