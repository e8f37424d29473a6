/*
 * Receives a device reply already parsed to type T, plus optional progress given as dataLen and
 * currLen.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

public abstract class RequestParsedCallback<T> {
    public int dataType = 0;

    public void progress(int dataLen, int currLen) {
    }

    public abstract void onSuccess(T data, LsDeviceInfo deviceInfo);

    public abstract void onFail(int errorCode);
}
