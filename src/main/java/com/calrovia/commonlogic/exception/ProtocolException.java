package com.calrovia.commonlogic.exception;

/**
 * Thrown by a response's parse() when the reply of the named request cannot be read.
 */
public class ProtocolException extends Exception {

    private String requestName;

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String requestName, String message) {
        super(message);
        this.requestName = requestName;
    }

    public String getRequestName() {
        return requestName;
    }

    @Override
    public String toString() {
        return String.format("ProtocolException(%s): %s", requestName, getMessage());
    }
}
