/*
 * A process-wide singleton that forwards foreground and background changes to registered
 * observers. Observers join through addObserver, which ignores an equal observer already present.
 * appEnterBackground or appEnterForeground then calls each observer in registration order.
 */
package com.calrovia.ble.appstatus;

import java.util.ArrayList;
import java.util.List;

public class ApplicationStatusManager {

	private static volatile ApplicationStatusManager instance;

	List<IAppStatusChangeObserver> observers = new ArrayList<IAppStatusChangeObserver>();

	private ApplicationStatusManager() {

	}

	/**
	 * Double-checked locking on the volatile field creates the single instance once, even when
	 * threads race here.
	 */
	public static ApplicationStatusManager getInstance() {

		if (null == instance) {
			synchronized (ApplicationStatusManager.class) {
				if (null == instance) {
					instance = new ApplicationStatusManager();
				}
			}
		}

		return instance;
	}

	public void addObserver(IAppStatusChangeObserver observer) {

		if (observers == null)
			return;

		if (!observers.contains(observer)) {
			observers.add(observer);
		}

	}

	public void removeObserver(IAppStatusChangeObserver observer) {

		if (observers != null && observers.size() > 0) {

			if (observers.contains(observer)) {
				observers.remove(observer);
			}
		}

	}

	public void clearObserver() {

		if (observers != null) {
			observers.clear();
		}
	}

	public void appEnterBackground() {
		if (observers != null && observers.size() > 0) {

			// An observer must not add or remove observers inside its callback, because the
			// for-each iterator would then throw ConcurrentModificationException.
			for (IAppStatusChangeObserver obs : observers) {
				obs.onEnterBackground();
			}
		}
	}

	public void appEnterForeground() {
		if (observers != null && observers.size() > 0) {
			for (IAppStatusChangeObserver obs : observers) {
				obs.onEnterForeground();
			}
		}
	}
}
