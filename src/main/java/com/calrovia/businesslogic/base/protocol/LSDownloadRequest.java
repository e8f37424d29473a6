/*
 * Download request that adds the shared CommonParams fields once the parent has stored the URL and
 * target file.
 */
package com.calrovia.businesslogic.base.protocol;

import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;

public class LSDownloadRequest extends BaseDownloadRequest {
    public LSDownloadRequest(String targetFile, String url) {
        super(url, targetFile);
        CommonParams.addCommonParams(this);
    }
}
