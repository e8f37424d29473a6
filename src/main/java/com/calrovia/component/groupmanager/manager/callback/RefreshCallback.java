/*
 * A single notification that a refresh has completed, carrying no data.
 */
package com.calrovia.component.groupmanager.manager.callback;

public interface RefreshCallback {
    public void onRefreshed();
}
