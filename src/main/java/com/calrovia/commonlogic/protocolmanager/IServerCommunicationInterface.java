/*
 * Sending returns a request id, which cancellation later takes together with the owning delegate.
 */
package com.calrovia.commonlogic.protocolmanager;

public interface IServerCommunicationInterface {
	public int sendRequest(BaseRequest request);
	public void cancelRequest(int requestId, IServerCommunicationDelegate delegate);
}
