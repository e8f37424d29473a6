package gz.calrovia.ble.old;

import gz.calrovia.pedometer.util.SleepSupportChecker;

/**
 * Hex helpers of the old command parsers: the byte/UTC helpers of SleepSupportChecker plus the
 * weight mantissa.
 */
public class OldDataTools extends SleepSupportChecker {

	/** Value of a weight mantissa given as hex text (bytes of the packet, big-endian). */
	public static long HexWeightStringToBinary(String hex) {
		return Long.parseLong(hex, 16);
	}
}
