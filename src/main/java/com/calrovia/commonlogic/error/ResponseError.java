package com.calrovia.commonlogic.error;

import com.calrovia.foundation.error.BaseError;

/**
 * A reply that could not be read: its code and message.
 */
public class ResponseError extends BaseError {

    public ResponseError(int code, String message) {
        super(code, message);
    }
}
