/*
 * Builds a request in its constructor, setting method code 1 and adding the qrcode string as the
 * only parameter.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetDeviceByQrcodeRequest extends BaseBusinessLogicRequest {

    private static final String kRequestParam_Qrcode = "qrcode";


    public GetDeviceByQrcodeRequest(String qrcode) {
        setmMethod(1);
        addStringValue(kRequestParam_Qrcode,qrcode);
    }

}
