/*
 * Brackets a loading operation with start and finish notifications.
 */
package com.calrovia.component.groupmanager.manager.callback;

public interface LoadingCallback {

    public void onLoadStart();

    public void onLoadFinish();
}
