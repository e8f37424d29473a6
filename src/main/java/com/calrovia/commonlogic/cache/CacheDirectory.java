/*
 * Builds the app's cache directory path as the application cache dir plus a sub path fixed at
 * class load from AppConfig's app id and current mode. Each getter creates that directory before
 * returning a path.
 */
package com.calrovia.commonlogic.cache;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.zip.FileOps;

public class CacheDirectory extends FileOps {
	/**
	 * Computed once, when the class is first used, so this triggers AppConfig's loading first; for
	 * example app id "abc" and mode "dev" give "abcdev/".
	 */
	protected static String cacheSubPath = AppConfig.getAppId() + AppConfig.getCurrentMode() + "/";

	public static String getCacheDirPath() {
		String cacheDir = String.format("%s/%s", ApplicationHolder.getApplication().getCacheDir(), cacheSubPath);
		// Runs on every call, so callers never need to create the base directory themselves.
		makeDirs(cacheDir);
		return cacheDir;
	}

	public static String getCacheDir2() {
		return getCacheDirPath();
	}

	public static String getCachePath(String relativePath) {
		// The sub path already ends in "/", and relativePath is appended with no separator added.
		return getCacheDirPath() + relativePath;
	}

	public static String getLogDir() {
		// Only the base cache directory is created by getCacheDirPath; the log directory itself is
		// not made here.
		return getCacheDirPath() + "/log";
	}
}
