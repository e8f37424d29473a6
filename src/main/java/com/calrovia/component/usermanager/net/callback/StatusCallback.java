/*
 * Receives a lock-status flag change, or a failure code and message.
 */
package com.calrovia.component.usermanager.net.callback;

public interface StatusCallback {
    void onStatusChanged(boolean isLocked);
    void onFailed(int errorCode, String msg);
}
