/*
 * Sync result: a boolean flag on success, else error code and message.
 */
package com.calrovia.component.usermanager.net.callback;

/**
 * 同步返回处理
 *
 */
public interface SyncUserCallback {
    void onSuccess(boolean has);
    void onFailed(int errorCode, String errMsg);
}
