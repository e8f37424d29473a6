/*
 * Holds one push WebSocket at a time and passes its messages on to registered listeners. connect
 * first calls disconnect, which raises connectId, then reads that id and opens the socket through
 * AndroidAsync's AsyncHttpClient. If the connect callback finds that connectId has moved on in the
 * meantime, it closes the new socket instead of keeping it. Text frames, binary frames and connect
 * failures go to a copy of the listener list, so a listener may add or remove itself while it is
 * being told.
 */
package com.calrovia.websocket;

import android.net.Uri;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.error.CodeError;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.util.ArrayList;
import java.util.List;

/**
 * The push connection: one WebSocket to ws://<websocket_host>/websocket/connect for the signed-in user;
 * every text or data message goes to the added listeners.
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    private static final WebSocketManager INSTANCE = new WebSocketManager();

    private final List<WebSocketListener> listeners = new ArrayList<WebSocketListener>();
    private WebSocket webSocket;
    /**
     * Generation counter of connection attempts, guarded by this: each disconnect raises it, and a
     * connect callback whose captured id no longer matches drops its socket. Example: connect A
     * captures 1; a second connect raises it to 2 before A completes, so A's socket is closed as
     * soon as it arrives.
     */
    private int connectId;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * A listener that is already registered is not added again, so it is never told twice about
     * one message.
     */
    public void addListener(WebSocketListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(WebSocketListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The list is copied under the lock so dispatch runs outside it; a listener removed during a
     * dispatch may still receive the current message.
     */
    private List<WebSocketListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<WebSocketListener>(listeners);
        }
    }

    /**
     * Opens the connection for the user (a previous one is closed first).
     */
    public void connect(String accessToken, String userId, boolean isAccessV1) {
        // Closing first raises connectId before the new id is read, so any attempt still in flight
        // is invalidated.
        disconnect();
        final int id;
        synchronized (this) {
            id = connectId;
        }
        // The token parameter is named accessToken when isAccessV1 is true and accessToken2
        // otherwise; Uri's builder percent-encodes the token and the user id.
        String host = ProtocolConfig.getWebsocketHost();
        // Without a configured host nothing is opened and no listener is told.
        if (host == null) {
            Logger.error(TAG, "no websocket_host in the protocol config");
            return;
        }
        // The push address of PushProcessorImpl: ws://<websocket_host>/websocket/connect.
        String url = Uri.parse(String.format("ws://%s/websocket/connect", host)).buildUpon()
                .appendQueryParameter(isAccessV1 ? "accessToken" : "accessToken2", accessToken)
                .appendQueryParameter("userId", userId)
                .build().toString();
        AsyncHttpClient.getDefaultInstance().websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket socket) {
                // A failed attempt reports to every listener with code -1 and the exception
                // message ("null" when there is none), whatever connectId is by then.
                if (ex != null) {
                    Logger.error(TAG, "connect failed: " + ex);
                    for (WebSocketListener listener : listeners()) {
                        listener.onFailedToRegister(new CodeError(-1, String.valueOf(ex.getMessage())));
                    }
                    return;
                }
                synchronized (WebSocketManager.this) {
                    // This check runs under the same lock disconnect holds, so a disconnect cannot
                    // happen between the check and storing the socket.
                    if (id != connectId) {
                        socket.close();
                        return;
                    }
                    webSocket = socket;
                }
                socket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String message) {
                        for (WebSocketListener listener : listeners()) {
                            listener.onReceiveString(message);
                        }
                    }
                });
                socket.setDataCallback(new DataCallback() {
                    @Override
                    public void onDataAvailable(DataEmitter emitter, ByteBufferList data) {
                        for (WebSocketListener listener : listeners()) {
                            listener.onReceiveByteBufferList(data);
                        }
                        // The buffers are recycled right after dispatch, so a listener must read
                        // or copy the data inside onReceiveByteBufferList.
                        data.recycle();
                    }
                });
                socket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        synchronized (WebSocketManager.this) {
                            // The field is cleared only if it still holds this socket, so a late
                            // close of a replaced socket leaves the newer one in place.
                            if (webSocket == socket) {
                                webSocket = null;
                            }
                        }
                    }
                });
            }
        });
    }

    public synchronized void disconnect() {
        // Raising the id also turns away any connect whose callback has not arrived yet.
        connectId++;
        if (webSocket != null) {
            webSocket.close();
            webSocket = null;
        }
    }
}
