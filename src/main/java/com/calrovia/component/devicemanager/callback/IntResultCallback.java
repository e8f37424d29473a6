/*
 * Reports a result code together with one integer value.
 */
package com.calrovia.component.devicemanager.callback;

public interface IntResultCallback {

    void onResult(int code, int value);
}
