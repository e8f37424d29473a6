/*
 * Key-value storage contract for strings, ints and longs, each with a default-namespace form and a
 * namespaced form. AppConfig reads debug and mode through it.
 */
package com.calrovia.commonlogic.config;

public interface ConfigStore {
	public String getString(String key, String defaultValue);

	public boolean putString(String key, String value);

	/**
	 * Default method, so implementations only supply putString; put behaves exactly like
	 * putString.
	 */
	default boolean put(String key, String value) {
		return putString(key, value);
	}

	public String getStringInNamespace(String namespace, String key, String defaultValue);

	public boolean putStringInNamespace(String namespace, String key, String value);

	public void remove(String key);

	public boolean putInt(String key, int value);

	public boolean putIntInNamespace(String namespace, String key, int value);

	public int getInt(String key, int defaultValue);

	public int getIntInNamespace(String namespace, String key, int defaultValue);

	public long getLong(String key, long defaultValue);

	public long getLongInNamespace(String namespace, String key, long defaultValue);

	public boolean putLong(String key, long value);

	public boolean putLongInNamespace(String namespace, String key, long value);
}
