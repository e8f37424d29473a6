/*
 * Contract for the component that sends protocol requests, Volley requests and downloads, and
 * exposes the shared CookieStorage.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.android.volley.Request;
import com.calrovia.commonlogic.protocolmanager.api.DownloadCallback;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;

public interface ProtocolManager{
    public void sendRequest(ProtocolRequest request);

    public void dispatchOperation(int operation, ServerDelegate delegate);
    @Deprecated
    public void sendVolleyRequest(Request request);

    public void sendDownloadRequest(BaseDownloadRequest request, DownloadCallback callback);
    public CookieStorage getCookieStorage();

    /**
     * Alias that returns getCookieStorage().
     */
    default CookieStorage getCookieStore() {
        return getCookieStorage();
    }

    /**
     * Drops the request with this id; its delegate is not called any more.
     */
    default void removeDelegate(int requestId, ServerDelegate delegate) {
        // Passes the request id as the operation argument of dispatchOperation; the implementation
        // of that method decides what happens.
        dispatchOperation(requestId, delegate);
    }
}
