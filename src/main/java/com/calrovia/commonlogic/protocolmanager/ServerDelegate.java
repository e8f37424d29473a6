package com.calrovia.commonlogic.protocolmanager;

/**
 * Receives the parsed response of a ProtocolRequest from the ProtocolManager.
 */
public interface ServerDelegate {
    void onRequestSuccess(ProtocolResponse response);

    void onRequestFail(ProtocolResponse response);
}
