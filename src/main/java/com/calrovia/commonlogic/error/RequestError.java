package com.calrovia.commonlogic.error;

/**
 * The error of a request the server refused (its code and msg), with the finer cause if it gave one.
 */
public class RequestError extends ProtocolError {

    public RequestError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public void setErrorDetails(ErrorDetails errorDetails) {
        setmDetailError(errorDetails);
    }
}
