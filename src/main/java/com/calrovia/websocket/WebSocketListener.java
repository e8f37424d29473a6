package com.calrovia.websocket;

import com.koushikdutta.async.ByteBufferList;

/**
 * Told the messages the push WebSocket receives.
 */
public interface WebSocketListener {
    void onReceiveString(String message);

    void onReceiveByteBufferList(ByteBufferList byteBufferList);
}
