package com.calrovia.foundation.error;

/**
 * Base of the code/message errors (CodeError, ParseError ...).
 */
public class BaseError extends ErrorInfo {

    public BaseError() {
    }

    public BaseError(int code, String message) {
        super(code, message);
    }
}
