package com.calrovia.websocket;

import com.calrovia.commonlogic.error.CodeError;
import com.koushikdutta.async.ByteBufferList;

/**
 * Told the messages the push WebSocket receives.
 */
public interface WebSocketListener {
    void onReceiveString(String message);

    void onReceiveByteBufferList(ByteBufferList byteBufferList);

    /** The push connection could not be opened. */
    void onFailedToRegister(CodeError error);
}
