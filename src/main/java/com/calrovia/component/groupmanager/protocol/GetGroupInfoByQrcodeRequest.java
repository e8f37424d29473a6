/*
 * Builds a request that carries the scanned QR code string as its qrcode parameter.
 */
package com.calrovia.component.groupmanager.protocol;

/**
 * 扫描二维码查询群
 */
public class GetGroupInfoByQrcodeRequest extends BaseGroupRequest {

    private static final String PARAM_QRCODE = "qrcode";

    public GetGroupInfoByQrcodeRequest(String qrcode) {
        setmMethod(1);
        addStringValue(PARAM_QRCODE, qrcode);
    }
}
