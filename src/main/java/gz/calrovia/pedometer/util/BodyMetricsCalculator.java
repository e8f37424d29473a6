package gz.calrovia.pedometer.util;

import java.util.Locale;

/** Number texts of the body data cards. */
public class BodyMetricsCalculator {

	/** One decimal, e.g. 45.26 gives "45.3". */
	public static String formatValue(double value) {
		return String.format(Locale.US, "%.1f", value);
	}
}
