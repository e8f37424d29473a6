/*
 * Writes debug, error and warn messages with a tag built from the calling class, method and line.
 * Output goes to the pluggable Printer2 when one is set, and to android.util.Log otherwise. The
 * static enabled flag silences all three levels, and a non-empty prefix is put in front of every
 * tag.
 */
package com.calrovia.component.devicemanager.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	public static String prefix = "";
	public static Printer2 printer;
	public static boolean enabled = true;

	private static String buildTag(StackTraceElement sTraceElement) {
		String className = sTraceElement.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		String methodName = sTraceElement.getMethodName();
		int line = sTraceElement.getLineNumber();
		String tag = String.format("%s.%s(L:%d)", className, methodName, line);
		if (!TextUtils.isEmpty(prefix)) {
			tag = prefix + ":" + tag;
		}
		return tag;
	}

	public static void debug(String msg){
		if (enabled) {
			StackTraceElement sTraceElement = getCallerElement();
			String tag = buildTag(sTraceElement);
			if (Logger.printer != null) {
				Logger.printer.debug(tag, msg);
			} else {
				Log.d(tag, msg);
			}
		}
	}

	public static void error(String msg){
		if (enabled) {
			StackTraceElement sTraceElement = getCallerElement();
			String tag = buildTag(sTraceElement);
			if (Logger.printer != null) {
				Logger.printer.error(tag, msg);
			} else {
				Log.e(tag, msg);
			}
		}
	}

	public static void warn(String msg){
		if (enabled) {
			StackTraceElement sTraceElement = getCallerElement();
			String tag = buildTag(sTraceElement);
			if (Logger.printer != null) {
				Logger.printer.warn(tag, msg);
			} else {
				Log.w(tag, msg);
			}
		}

	}

	public static StackTraceElement getCallerElement() {
		// Depth 4 assumes this method is called directly from debug, error or warn; calling it
		// from anywhere else, or adding another wrapper layer, makes it tag the wrong frame.
		return Thread.currentThread().getStackTrace()[4];
	}

	public interface Printer2 {
		void debug(String tag, String msg);
		void error(String tag, String msg);
		void warn(String tag, String msg);
	}
}
