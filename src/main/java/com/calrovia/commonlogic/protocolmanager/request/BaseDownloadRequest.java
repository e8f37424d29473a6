/*
 * Describes a file download by the URL and target path fixed at construction; getUrl appends the
 * request's URL parameters and keeps any query the URL already has.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

/**
 * A file download: the URL (with the URL parameters added) and the file it is written to.
 */
public class BaseDownloadRequest extends ProtocolRequest {

    private final String downloadUrl;
    private final String targetPath;
    private boolean resume;

    public BaseDownloadRequest(String url, String targetPath) {
        this.downloadUrl = url;
        this.targetPath = targetPath;
        // Set here so every download request, subclasses included, carries the download content
        // type.
        mContentType = CONTENT_TYPE_DOWNLOAD_FILE;
    }

    @Override
    protected String requestName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getUrl() {
        if (downloadUrl == null) {
            return null;
        }
        String params = formatUrlParams();
        // When the URL already has a query, the first character of params becomes '&'. For
        // example, "/f?x=1" with params "?a=2" gives "/f?x=1&a=2". Empty params leave the URL as
        // it is.
        if (params.length() > 0 && downloadUrl.contains("?")) {
            params = "&" + params.substring(1);
        }
        return downloadUrl + params;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }
}
