package gz.calrovia.pedometer.util;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Hex helpers of the old band protocol (packets travel as hex strings) and the rule that tells
 * whether a pedometer model/firmware records sleep.
 */
public class SleepSupportChecker {

	/** Models of the old band family that record sleep. */
	private static final int[] SLEEP_MODELS = { 405, 407, 408, 410 };

	/** Hex text of bytes start..end (inclusive) of a packet given as hex text. */
	public static String getByteHexCode(String hex, int start, int end) {
		return hex.substring(start * 2, end * 2 + 2);
	}

	/**
	 * Date of a UTC code (hex seconds since 1970). With toLocal the default zone's offset is
	 * added as well.
	 */
	public static Date parseUTCCode(String utcHex, boolean toLocal) {
		long millis = Long.parseLong(utcHex, 16) * 1000L;
		if (toLocal) {
			millis += TimeZone.getDefault().getOffset(millis);
		}
		return new Date(millis);
	}

	/** The present time as a UTC code: 8 hex digits of seconds since 1970. */
	public static String utcNow() {
		return String.format(Locale.US, "%08x", System.currentTimeMillis() / 1000L);
	}

	/** Pads hex text with "0" on the right up to length characters. */
	public static String padTo(String hex, int length) {
		StringBuilder sb = new StringBuilder(hex);
		while (sb.length() < length) {
			sb.append('0');
		}
		return sb.toString();
	}

	public static byte[] toBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format(Locale.US, "%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** S-Fit firmware reports a software version starting with "S". */
	public static boolean checkSoftwareVersion(String softwareVersion) {
		return softwareVersion != null && softwareVersion.trim().toUpperCase(Locale.US).startsWith("S");
	}

	/** 1 when the model (first three digits of the model number) or S-Fit firmware records sleep, else 0. */
	public static int getSleepSupport(int model, boolean isSFit) {
		if (isSFit) {
			return 1;
		}
		for (int m : SLEEP_MODELS) {
			if (m == model) {
				return 1;
			}
		}
		return 0;
	}
}
