/*
 * File-upload request whose constructor adds the shared CommonParams fields, so uploads carry the
 * same device, locale, location and token values as other requests.
 */
package com.calrovia.businesslogic.base.protocol;

import com.calrovia.commonlogic.protocolmanager.request.UploadFileRequest;

/**
 * Description:业务层基础接口
 */
public class LSUploadFileRequest extends UploadFileRequest {

    public LSUploadFileRequest() {
        CommonParams.addCommonParams(LSUploadFileRequest.this);
    }

    protected void addCommonParam(String key, String value) {
        addUrlParams(value, key);
    }

}
