package gz.calrovia.pedometer.util;

import android.content.Context;

/** Texts with a placeholder. */
public class StringUtil {

	/** The string resId with every placeholder replaced by value. */
	public static String replaceText(Context context, int resId, String placeholder, String value) {
		return context.getString(resId).replace(placeholder, value);
	}

	public static String replacePlaceholder(Context context, int resId, String placeholder, String value) {
		return replaceText(context, resId, placeholder, value);
	}
}
