package gz.calrovia.pedometer.util;

import android.util.Log;

/** Log lines of the older pedometer app (android.util.Log under the app's tag when none is given). */
public class Logger {

	private static final String APP_TAG = "pedometer";

	private static String tag(String tag) {
		return tag == null || tag.length() == 0 ? APP_TAG : tag;
	}

	public static void debug(String tag, String msg) {
		Log.d(tag(tag), msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag(tag), msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag(tag), msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag(tag), msg);
	}
}
