/*
 * Estimates calories burned while walking or track running, from step timing, duration and weight.
 * calculateBurn splits the duration into equal chunks and costs each one with calculateRun.
 * calculateRun turns its inputs into a base score that selects an intensity rate and a pace
 * factor. calculateStepEnergy scales a step-time term by pace bands and step length.
 */
package com.calrovia.component.devicemanager.util.algorithm;

public class CalorieCalculator {


	//-------------------------walking 卡路里算法--------------------
	private static double getBase(int steptime, int realTime, int step) {

		return realTime * 1d * 3 + (steptime * 1d - 1000) / 40;

	}

	public static double calculateBurn(double weight, int steptime,
									   int realTime, int step) {
		if (step == 0)
			return 0;

		double dd = 0;
		// Integer arithmetic, floored at 30: realTime 100 with 50 steps gives 40, so there are two
		// full chunks plus a remainder of 20 that is costed separately.
		int min = realTime * 20 / step;
		min = min < 30 ? 30 : min;

		double _min = calculateRun(weight, steptime, min, 20);
		// Integer division before widening, so dest counts whole chunks only: 100 / 30 gives
		// 3.0.
		double dest = realTime / min;

		double _dest = calculateRun(weight, steptime, realTime % min, 20);

		dd = _min * dest + _dest;
		return dd;
	}

	public static double calculateRun(double weigth, int steptime,
									  int realTime, int stepIntevalTime) {
		// getBase computes realTime*3 + (steptime*10 - 1000)/40. Example: steptime 200 and
		// realTime 30 give base 115, rate 0.05 and pace (115-113)*0.05 + 3 = 3.1, so calorie =
		// weight*1.05*3.1/180.
		double base = getBase(steptime * 10, realTime, stepIntevalTime < 20 ? 20 : stepIntevalTime);
		float p = getHeartRatePercent(base);
		double calorie = weigth * 1.05 * paceFactor(base, p) / 180;
		return calorie;
	}

	/**
	 * Intensity rate factor
	 */
	private static float getHeartRatePercent(double base) {
		// These band edges match paceFactor at 88, 113 and 126, and a base at or below 88 makes
		// the calorie result 0.
		if (base <= 88)
			return 0;

		if (base > 88 && base <= 113)
			return 0.06f;

		if (base > 113 && base <= 126)
			return 0.05f;

		if (base > 126 && base <= 135)
			return 0.09f;

		if (base > 135 && base <= 145)
			return 0.1f;

		if (base > 145 && base <= 165)
			return 0.11f;
		return 0.12f;

	}

	/**
	 * pace factor
	 */
	private static double paceFactor(double base, double p) {
		if (base <= 88)
			return 0;

		if (base > 88 && base <= 113)
			return (base - 88) * p + 0.5;

		if (base > 113 && base <= 126)
			return (base - 113) * p + 3;

		return (base - 126) * p + 4;

	}

	//-------------------------walking 卡路里算法--------------------

	//-------------------------trackrun 卡路里算法--------------------

	public static double calculateStepEnergy(int steptime, int kcalStepLength, int realTime) {

		if (realTime < 20)
			realTime = 20;
		double kcalHuman = 0.4;
		double kcalRun = 0;
		// Pace is step length per minute of realTime, with realTime floored at 20: length 100 over
		// 60 gives pace 100, which falls below 102 and leaves the step-time energy unscaled.
		float paceRun = (float) (kcalStepLength / (realTime * 1.0 / 60.0));
		kcalRun = (steptime * 10) * kcalHuman;

		if (paceRun < 102) {
			kcalRun *= 1.0;
		} else if (paceRun >= 102 && paceRun < 132) {

			kcalRun = kcalRun * paceRun / 100;
		} else if (paceRun >= 132 && paceRun < 159) {
			kcalRun = kcalRun * paceRun / 105;
		} else {
			kcalRun *= 1.5;
		}
		kcalRun = kcalStepLength * kcalRun / 1000;
		return kcalRun;
	}

	//-------------------------trackrun 卡路里算法--------------------

}
