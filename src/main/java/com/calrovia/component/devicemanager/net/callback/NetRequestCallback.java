/*
 * Callback that receives the raw string result of a network request.
 */
package com.calrovia.component.devicemanager.net.callback;

public interface NetRequestCallback {
    void onResult(String result);
}
