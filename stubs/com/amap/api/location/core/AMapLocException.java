// Stand-in for the old AMap location SDK's error of a fix (obfuscated getter a() = error code).
package com.amap.api.location.core;

public class AMapLocException {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
