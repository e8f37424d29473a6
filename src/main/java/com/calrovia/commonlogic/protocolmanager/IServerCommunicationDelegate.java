/*
 * Callbacks that a request's owner receives when its call succeeds or fails.
 */
package com.calrovia.commonlogic.protocolmanager;

public interface IServerCommunicationDelegate {
    public void onRequestSuccess(BaseResponse data);

    public void onRequestFail(BaseResponse data);
}
