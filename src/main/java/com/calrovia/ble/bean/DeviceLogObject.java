/*
 * Holds the fields of one device log entry as plain ints and a string, all set by the caller and
 * stored without checks.
 */
package com.calrovia.ble.bean;

/**
 * One log entry read from a device.
 */
public class DeviceLogObject {
    /**
     * utc is an int, so only values within int range fit, and a millisecond count would overflow
     * it.
     */
    private int utc;
    /**
     * len and invertLen are stored separately, and nothing here checks that they agree.
     */
    private int len;
    private int invertLen;
    private int errorCode;
    private String errorContent;

    public int getUtc() {
        return utc;
    }

    public void setUtc(int utc) {
        this.utc = utc;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getInvertLen() {
        return invertLen;
    }

    public void setInvertLen(int invertLen) {
        this.invertLen = invertLen;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }
}
