package com.calrovia.commonlogic.protocolmanager.api;

import com.calrovia.commonlogic.error.ParseError;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolManager;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.ServerDelegate;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * The ProtocolManager as a transport implements it.
 */
public interface ServerCommunicationApi extends ProtocolManager {

    ProtocolResponse buildResponse(ProtocolRequest request, ByteBuffer dataBuffer);

    void sendRequestWithData(ProtocolRequest request, String requestName);

    /**
     * Sends the request under the given name, with the entries of data (a Map) added to its body.
     */
    @SuppressWarnings("unchecked")
    default void sendRequestWithData(ProtocolRequest request, String requestName, Object data) {
        if (requestName != null) {
            request.setmRequestName(requestName);
        }
        if (data instanceof java.util.Map) {
            request.addDictonaryValue((java.util.Map<String, Object>) data);
        }
        sendRequest(request);
    }

    /**
     * A reply given without the server (ProtocolSimulator): parsed into the request's response
     * class and handed to its delegate.
     */
    default void onResponse(ProtocolRequest request, String data) {
        ProtocolResponse response = buildResponse(request, ByteBuffer.wrap(data.getBytes(Charset.forName("UTF-8"))));
        response.setmRequest(request);
        response.setResponseTime(System.currentTimeMillis());
        try {
            response.parse();
        } catch (ProtocolException e) {
            response.setmError(new ParseError(-3, e.toString()));
        }
        ServerDelegate receiver = request.getmDelegate();
        if (receiver != null) {
            if (response.isSucceed()) {
                receiver.onRequestSuccess(response);
            } else {
                receiver.onRequestFail(response);
            }
        }
    }
}
