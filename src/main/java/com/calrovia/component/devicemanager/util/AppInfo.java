/*
 * Reads the host app's label, version name and version code through the PackageManager of the
 * context that ContextHolder holds. getAppInfo joins the three values into one bracketed string.
 */
package com.calrovia.component.devicemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calrovia.component.devicemanager.context.ContextHolder;

public class AppInfo {
	public static String getAppName() {
		Context context = ContextHolder.getContext();
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = context.getApplicationInfo();
		return info.loadLabel(pm)
				.toString();
	}

	public static String getVersionCode() {
		// Stays empty if the package lookup fails, so the caller gets "" instead of an exception.
		String versionCode = "";
		try {
			Context context = ContextHolder.getContext();
			versionCode = "" + context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName() {
		String versionName = "";
		try {
			Context context = ContextHolder.getContext();
			versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// Cuts the name at its last '(', so "2.3.1(45)" becomes "2.3.1"; a name without '(' is
			// returned whole.
			if (versionName != null && versionName.lastIndexOf("(") != -1) {
				versionName = versionName.substring(0,
						versionName.lastIndexOf("("));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getAppInfo() {
		// Example result: "[MyApp][2.3.1][45]"; if a version lookup fails, that bracket pair is
		// empty.
		return "[" + getAppName() + "][" + getVersionName() + "][" + getVersionCode() + "]";
	}
}
