/*
 * Adapts the download callback to a DownloadListener: sendDownloadRequest hands the request to the
 * sendDownloadRequest of LogWriter's shared instance, and an anonymous DownloadCallback forwards
 * each success, failure and progress event to the caller's listener.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.commonlogic.protocolmanager.api.DownloadCallback;
import com.calrovia.commonlogic.protocolmanager.download.DownloadListener;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;

/**
 * Sends downloads through the ProtocolManager and reports them to a DownloadListener.
 */
public class RequestManager {

    /**
     * Created once, when the class loads, so getInstance always returns this same object and never
     * null.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listener may be null: the download is still sent, and every event is then dropped.
     */
    public void sendDownloadRequest(BaseDownloadRequest request, final DownloadListener listener) {
        LogWriter.getInstance().sendDownloadRequest(request, new DownloadCallback() {
            @Override
            public void onSuccess(String targetPath) {
                if (listener != null) {
                    listener.onSuccess(targetPath);
                }
            }

            @Override
            public void onFailed(String message, int errorCode) {
                // Only the method name changes, from onFailed to onFailure; the message and error
                // code pass through unchanged.
                if (listener != null) {
                    listener.onFailure(message, errorCode);
                }
            }

            @Override
            public void onProgress(long current, long total) {
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }
        });
    }
}
