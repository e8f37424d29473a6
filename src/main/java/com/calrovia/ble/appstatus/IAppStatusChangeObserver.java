/*
 * Receives notices from ApplicationStatusManager when the app enters the foreground or the
 * background.
 */
package com.calrovia.ble.appstatus;

public interface IAppStatusChangeObserver
{

	public void onEnterForeground();

	public void onEnterBackground();

}
