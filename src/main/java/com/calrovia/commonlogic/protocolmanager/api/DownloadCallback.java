package com.calrovia.commonlogic.protocolmanager.api;

/**
 * Result and progress of a download sent through the ProtocolManager.
 */
public interface DownloadCallback {
    void onSuccess(String targetPath);

    void onFailed(String message, int errorCode);

    void onProgress(long current, long total);
}
