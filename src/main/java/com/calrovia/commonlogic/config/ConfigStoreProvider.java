/*
 * Lazily creates a single ConfigStoreImpl, guarded by the class lock so concurrent first calls
 * share one instance.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.commonlogic.config.store.ConfigStoreImpl;

public class ConfigStoreProvider {
	private static ConfigStore instance;

	public static synchronized ConfigStore getInstance() {
		if (instance == null) {
			instance = new ConfigStoreImpl();
		}
		return instance;
	}
}
