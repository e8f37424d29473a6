package gz.calrovia.pedometer.ui.fragment;

import java.util.Locale;

/** Track durations: seconds as text to "HH:mm:ss". */
public class DateFormatUtil {

	/** Text that is not a number of seconds is shown as it is. */
	public static String formatTime(String seconds) {
		long s;
		try {
			s = Long.parseLong(seconds.trim());
		} catch (RuntimeException e) {
			return seconds;
		}
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
