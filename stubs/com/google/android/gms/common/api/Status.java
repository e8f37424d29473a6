// Stand-in for Google Play services: the status a call answers with.
package com.google.android.gms.common.api;

public final class Status {
    public static final int API_NOT_CONNECTED = 17;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public boolean hasResolution() {
        return false;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
