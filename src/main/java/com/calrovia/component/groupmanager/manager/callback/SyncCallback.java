/*
 * A single notification that a sync has finished, with no payload.
 */
package com.calrovia.component.groupmanager.manager.callback;

public interface SyncCallback {
    public void onSynced();
}
