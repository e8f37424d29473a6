package com.calrovia.component.groupmanager.manager.impl.callback;

/**
 * Outcome of a group task (a create or edit with its uploads): failed with a message and code,
 * a keyed step's result, or done.
 */
public interface FailureCallback {

    void onFailed(String message, int code);

    void onTaskResult(String key, String result);

    void onComplete(boolean isSuccess);
}
