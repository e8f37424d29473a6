/*
 * Reports a group's status change as an integer, plus success, failure and completion signals.
 */
package com.calrovia.component.groupmanager.manager.callback;

public interface StatusCallback {
    public  void onStatusChanged(long groupId, int status);
    public void onSuccess();
    public void onFailure();

    public void onComplete2();
}
