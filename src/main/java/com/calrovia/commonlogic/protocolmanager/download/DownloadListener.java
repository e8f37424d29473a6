package com.calrovia.commonlogic.protocolmanager.download;

/**
 * Result and progress of a download sent through the RequestManager.
 */
public interface DownloadListener {
    void onSuccess(String localFilePath);

    void onFailure(String description, int errno);

    void onProgress(long progress, long total);
}
