/*
 * Holds the inputs of a progress ring and derives rounded values and percent-of-goal figures from
 * them. init must be called first, since every field starts at zero and each percentage returns 0
 * while its divisor input is zero.
 */
package gz.calrovia.pedometer.model;

import java.math.BigDecimal;

/**
 * 圆形进度环的数据模型
 */
public class CircleData {
	private int stepGoal = 0;
	private double height = 0;
	private double weight = 0;
	private int step = 0;
	private double distance = 0;
	private double calorie = 0;

	private double stepDistance = 0;
	private double stepCalorie = 0;

	private String stepUnit = "";
	private String distanceUnit = "";
	private String calorieUnit = "";

	/**
	 * Building from String.valueOf rounds the decimal text rather than the binary expansion, so
	 * place 1 turns 12.35 into 12.4. NaN or Infinity would make BigDecimal throw, which the zero
	 * guards below prevent.
	 */
	public double decimalPlace(int place, double number) {
		BigDecimal decimal = new BigDecimal(String.valueOf(number));
		return decimal.setScale(place, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getCalorie() {
		return decimalPlace(1, calorie);
	}

	public double getCaloriePercent() {
		if (weight == 0 || stepGoal == 0)
			return 0;
		// The target is 0.0004 * weight * stepGoal; weight 60 and goal 10000 give 240, so calorie
		// 120 returns 50.0.
		return decimalPlace(1, calorie / (0.0004 * weight * stepGoal) * 100);
	}

	public String getCalorieUnit() {
		return calorieUnit;
	}

	public double getDistance() {
		return decimalPlace(2, distance);
	}

	public double getDistancePercent() {
		if (height == 0 || stepGoal == 0)
			return 0;
		// The target is height * 0.4 * stepGoal / 1000; height 170 and goal 10000 give 680, so
		// distance 340 returns 50.0.
		return decimalPlace(1, distance / (height * 0.4 * stepGoal / 1000)
				* 100);
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public int getStep() {
		return step;
	}

	public double getStepCalorie() {
		return (0.0004 * weight * stepGoal);
	}

	public double getStepDistance() {
		return (height * 0.4 * stepGoal / 1000);
	}

	public int getStepGoal() {
		return stepGoal;
	}

	public double getStepPercent() {
		if (stepGoal == 0)
			return 0;
		// The 1f makes this float math before widening to double; 4500 of 10000 steps gives 45.0.
		return decimalPlace(1, 1f * step / stepGoal * 100);
	}

	public String getStepUnit() {
		return stepUnit;
	}

	public void init(int stepGoal, double height, double weight, int step,
			double distance, double calorie) {
		this.stepGoal = stepGoal;
		this.height = height;
		this.weight = weight;
		this.step = step;
		this.distance = distance;
		this.calorie = calorie;
	}

}
