package gz.calrovia.pedometer.util;

/**
 * Battery level of a band from the voltage of its last record: linear from 3.6 V (empty) to 4.1 V
 * (full), clamped to 0..100.
 */
public class BatteryCalculator {

	/** Percent for the voltage; the model and record status do not change the bounds. */
	public static double calculatePower(String modelNum, String status, float voltage) {
		double percent = (voltage - 3.6) / (4.1 - 3.6) * 100;
		return Math.max(0, Math.min(100, percent));
	}
}
