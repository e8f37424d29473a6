package gz.calrovia.pedometer.util;

import java.util.Locale;

/** Number texts of the body data cards. */
public class BodyMetricsCalculator {

	/** One decimal, e.g. 45.26 gives "45.3". */
	public static String formatValue(double value) {
		return String.format(Locale.US, "%.1f", value);
	}

	/** Two decimals, e.g. a distance of 3.456 km gives "3.46". */
	public String formatDistance(double km) {
		return String.format(Locale.US, "%.2f", km);
	}
}
