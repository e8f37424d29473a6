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

	// Body composition of a weighing (weight in kg, height in m, resistance in ohm; 0: not
	// measured). Percentages are of the body weight; masses in kg.

	/** Body mass index: 70 kg at 1.75 m gives 22.9. */
	public double calculateBmi(double weight, double height) {
		return height <= 0 ? 0 : Math.round(weight / (height * height) * 10) / 10.0;
	}

	/** Bone mass in percent of the weight, estimated from weight and height. */
	public double calculateBoneRate(double weight, double height) {
		if (weight <= 0) {
			return 0;
		}
		return (0.0339 * weight + 0.0238 * height * 100 - 2.58) / weight * 100;
	}

	/**
	 * Body fat in percent: from the impedance when measured (fat-free mass 0.518 H^2/R + 0.231 W
	 * + 4.229 for men - 4.104, H in cm), else from BMI and age (1.2 BMI + 0.23 age - 10.8 for men
	 * - 5.4).
	 */
	public double calculateFat(boolean isMale, double weight, double height, double waist, int age,
			double resistance, String modelNum) {
		if (weight <= 0 || height <= 0) {
			return 0;
		}
		double cm = height * 100;
		if (resistance > 0) {
			double fatFree = 0.518 * cm * cm / resistance + 0.231 * weight + (isMale ? 4.229 : 0) - 4.104;
			return (weight - fatFree) / weight * 100;
		}
		return 1.2 * calculateBmi(weight, height) + 0.23 * age - (isMale ? 10.8 : 0) - 5.4;
	}

	/** Muscle mass: the fat-free mass less bone and other tissue (men 0.95, women 0.93 of it). */
	public double calculateMuscle(boolean isMale, double weight, double fat, String modelNum) {
		return weight * (1 - fat / 100) * (isMale ? 0.95 : 0.93);
	}

	/**
	 * Body water in percent: from the impedance when measured (0.593 H^2/R + 0.065 W + 0.04
	 * litres, H in cm), else 60 (men) or 50 (women).
	 */
	public double calculateBodyWater(boolean isMale, double height, double weight, double resistance,
			String modelNum) {
		if (weight <= 0) {
			return 0;
		}
		if (resistance > 0) {
			double cm = height * 100;
			return (0.593 * cm * cm / resistance + 0.065 * weight + 0.04) / weight * 100;
		}
		return isMale ? 60 : 50;
	}

	/** Bone mass: men 0.055, women 0.05 of the muscle mass. */
	public double calculateBone(boolean isMale, double muscle, String modelNum) {
		return muscle * (isMale ? 0.055 : 0.05);
	}
}
