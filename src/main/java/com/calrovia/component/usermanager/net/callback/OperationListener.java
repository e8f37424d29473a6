/*
 * Signals an outcome: onSuccess with no data, or onFailed with code and message.
 */
package com.calrovia.component.usermanager.net.callback;

/**
 * @Description:operation listener
 */
public interface OperationListener {
    void onSuccess();
    void onFailed(int code, String msg);
}
