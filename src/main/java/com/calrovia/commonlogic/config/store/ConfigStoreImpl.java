/*
 * Adapts ConfigStore to the SharedPrefs singleton, fetching the instance on each call and
 * forwarding one call per method. String reads and writes without a namespace go to a fixed
 * namespace, while namespaced methods pass the caller's namespace straight through. Results and
 * defaults come back from SharedPrefs unchanged.
 */
package com.calrovia.commonlogic.config.store;

import com.calrovia.commonlogic.config.ConfigStore;
import com.calrovia.foundation.storage.SharedPrefs;

/**
 * Namespace-less string methods use "calrovia_v2_shared". The namespace-less int, long and remove
 * methods call SharedPrefs' own overloads, so SharedPrefs decides their namespace and they may not
 * share storage with getString.
 */
public class ConfigStoreImpl implements ConfigStore {

	@Override
	public String getString(String key, String defaultValue) {
		// getString and putString name the same namespace, so a value saved with putString, or
		// with the interface's put, reads back here; AppConfig's "debug" and "mode" lookups come
		// through this path.
		return getStringInNamespace("calrovia_v2_shared", key, defaultValue);
	}

	@Override
	public String getStringInNamespace(String namespace, String key, String defaultValue) {
		return SharedPrefs.getInstance().getString(namespace, key, defaultValue);
	}

	@Override
	public boolean putString(String key, String value) {
		return putStringInNamespace("calrovia_v2_shared", key, value);
	}

	@Override
	public boolean putStringInNamespace(String namespace, String key, String value) {
		// The boolean returned is whatever SharedPrefs reports for the write.
		return SharedPrefs.getInstance().putString(namespace, key, value);
	}

	@Override
	public boolean putLongInNamespace(String namespace, String key, long value) {
		return SharedPrefs.getInstance().putLong(namespace, key, value);
	}

	@Override
	public boolean putLong(String key, long value) {
		return SharedPrefs.getInstance().putLong(key, value);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return SharedPrefs.getInstance().getLong(key, defaultValue);
	}

	@Override
	public long getLongInNamespace(String namespace, String key, long defaultValue) {
		return SharedPrefs.getInstance().getLong(namespace, key, defaultValue);
	}

	@Override
	public boolean putIntInNamespace(String namespace, String key, int value) {
		return SharedPrefs.getInstance().putInt(namespace, key, value);
	}

	@Override
	public boolean putInt(String key, int value) {
		return SharedPrefs.getInstance().putInt(key, value);
	}

	@Override
	public int getIntInNamespace(String namespace, String key, int defaultValue) {
		return SharedPrefs.getInstance().getInt(namespace, key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return SharedPrefs.getInstance().getInt(key, defaultValue);
	}

	@Override
	public void remove(String key) {
		// Nothing is returned, so callers cannot tell whether the key existed.
		SharedPrefs.getInstance().remove(key);

	}

}
