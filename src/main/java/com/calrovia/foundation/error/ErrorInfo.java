/*
 * Carries an integer error code and an optional message. getErrorMsg and getErrorMessage both
 * return getMessage, so overriding getMessage changes all three.
 */
package com.calrovia.foundation.error;

/**
 * An error code with its message, carried by a failed response.
 */
public class ErrorInfo {

    protected int code;
    protected String message;

    public ErrorInfo() {
    }

    /**
     * Leaves the message null, which toString prints as "message:null".
     */
    public ErrorInfo(int code) {
        this(code, null);
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        // For example, code 404 with message "x" gives "code:404, message:x".
        return String.format("code:%d, message:%s", getErrorCode(), getMessage());
    }
}
