/*
 * Notifies a listener of a group's new name, keyed by group ID.
 */
package com.calrovia.component.groupmanager.manager.callback;

public interface NameChangeCallback {
    public void onNameChanged(long groupId, String name);
}
