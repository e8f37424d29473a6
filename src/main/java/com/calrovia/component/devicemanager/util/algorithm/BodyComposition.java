/*
 * Static formulas that estimate body composition values from scale and body measurements, with the
 * boolean sex selecting one of two coefficient sets. Every public estimator returns 0 as soon as
 * any input it checks is 0. estimateEnergy, strideFactor and estimateMetabolicRate clamp their
 * results to fixed ranges. Only the mercury branch of estimateEnergy uses the private helpers,
 * going through getValue, rangeFactor and fitFactor.
 */
package com.calrovia.component.devicemanager.util.algorithm;

public class BodyComposition {


    public static double estimateEnergy(boolean sex, double weight, double impedance, double mercury, double heart, double waist, boolean isMercury) {
        double y = 0;
        // 判断是不是0值
        if (weight == 0 || impedance == 0 || heart == 0 || waist == 0)
            return 0;

        if (waist == 0)
            return 0;

        // Every later use sees the reduced value, including the thresholds in getValue and
        // fitFactor, so a waist of 510 is tested as 500.
        waist = waist - 10;

        if (isMercury) { // 有水银计
            if (mercury == 0)
                return 0;
            // getValue picks a step from weight/impedance² and the adjusted waist, then fitFactor
            // scales that step by waist/500 and subtracts 2. Example: a male with a ratio below 25
            // and an adjusted waist of 500 falls in the 430–580 band, giving 2, and 500/500*2-2
            // adds 0.
            if (sex)
                y = -21.954 + 0.375 * mercury + (0.422 * weight) / (impedance * impedance) - 0.004937 * heart + fitFactor(waist, getValue(sex, weight / (impedance * impedance), waist));
            else
                y = -3.082 + 0.119 * mercury + (0.933 * weight) / (impedance * impedance) - 0.009328 * heart + fitFactor(waist, getValue(sex, weight / (impedance * impedance), waist));

        } else {
            if (sex)
                y = 60.3 - 486583 * impedance * impedance / weight / waist + 9.146 * weight / impedance / impedance / waist - 251.193 * impedance * impedance / weight / heart + 1625303 / waist / waist - waist * 0.0139 + 0.05975 * heart;
            else
                y = 57.621 - 186.422 * impedance * impedance / weight - 382280 * impedance * impedance / weight / waist + 128.005 * weight / impedance / waist - 0.0728 * weight / impedance + 7816.359 / impedance / waist - weight * 3.333 / impedance / impedance / heart;
        }

        // Bounds the result to 5–80, so extreme inputs still give a usable value.
        if (y < 5)
            y = 5;
        if (y > 80)
            y = 80;

        return y;
    }

    /**
     * Chooses one of three threshold sets by the ratio (below 18, below 25, otherwise) and by sex,
     * then maps val to a step through rangeFactor.
     */
    private static double getValue(boolean sex, double bmi, double val) {
        double y = 0;
        if (sex)
        {
            if (bmi < 18)  //过轻
                y = rangeFactor(val, 550, 600, 860);
            else if (bmi < 25)//正常
                y = rangeFactor(val, 430, 580, 860);
            else //肥胖
                y = rangeFactor(val, 400, 500, 860);
        } else {
            if (bmi < 18)  //过轻
                y = rangeFactor(val, 500, 700, 860);
            else if (bmi < 25)//正常
                y = rangeFactor(val, 480, 650, 860);
            else //肥胖
                y = rangeFactor(val, 450, 550, 860);
        }


        return y;
    }


    /**
     * Linear in height with a sex-specific slope and intercept, clamped to 0.5–10; sex true with
     * height 100 gives 0.116 + 5.25 = 5.366.
     */
    public static double strideFactor(boolean sex, double height) {
        double y = 0;

        // 判断是不是0值
        if (height == 0)
            return 0;

        if (sex)
        {
            y = 0.116 + 0.0525 * (height);

        } else
        {
            y = -1.22 + 0.0944 * (height);
        }

        if (y < 0.5)
            y = 0.5;
        if (y > 10)
            y = 10;

        return y;

    }

    /// <summary>
    /// 瘦体重
    /// </summary>
    public static double leanMassRatio(boolean sex, double height, double mercury) {
        double y = 0;
        // 判断是不是0值
        if (height == 0 || mercury == 0)
            return 0;
        // Example: sex true, height 1.7 and mercury 20 give 1.615 - 0.323 - 0.13 = 1.162.
        if (sex)
        {
            y = 0.95 * (height) - (mercury) * 0.0095 * (height) - 0.13;
        } else {
            y = 0.914 * height + 1.13 - (mercury) * 0.00914 * (height);
        }
        return y;

    }

    /// <summary>
    /// 计算BMI
    /// </summary>
    /// <param name="weight">体重</param>
    /// <param name="height">身高</param>
    /// <returns></returns>
    public static double bodyMassIndex(double weight, double height) {
        double y = 0;
        // 判断是不是0值
        if (weight == 0 || height == 0)
            return 0;

        // No unit conversion is applied: 70 and 1.75 give about 22.86.
        y = (weight) / (height * height);

        return y;
    }

    public static double estimateMetabolicRate(boolean sex, double waist, double email, double height) {
        double y = 0;

        if (waist == 0 || email == 0 || height == 0)
            return 0;

        // Height is lowered by 10 before the formula, and the result is clamped to 25–90.
        height = height - 10;

        if (sex)
        {
            y = 259672.5 * waist * waist / email / height + 30.849 + 0.372 * height / waist / email - waist * 2.581 * email / height;
        } else {
            y = 201468.7 * waist * waist / email / height + 23.018 + 421.543 / email / waist + waist * 160.445 / email;
        }
        if (y < 25)
            y = 25;
        if (y > 90)
            y = 90;

        return y;
    }

    public static double estimateFatPercent(boolean sex, double weight, double waterPct, double muscleRatePct, double boneMass) {
        double y = 0;

        if (weight == 0 || waterPct == 0 || muscleRatePct == 0 || boneMass == 0)
            return 0;

        if (sex) {
            // Gives the percentage left after removing water, muscle and bone mass: weight 70,
            // water 55, muscle 30 and bone 3 give 7.5/70*100 ≈ 10.71.
            y = (weight - (waterPct * weight) / 100 - (muscleRatePct * weight) / 100 - boneMass) / weight * 100;
        } else {
            y = (weight - (waterPct * weight) / 100 - (muscleRatePct * weight) / 100 - boneMass) / weight * 100;
        }
        return y;
    }


    private static double fitFactor(double age, double val) {
        if (age < 860)
            return age / 500 * val - 2;
        else
            return 1.96;
    }

    /**
     * Returns 1.5, 2 or 2.3 for the first bound the value is below, and 0 at or above val3.
     */
    private static double rangeFactor(double age, double val1, double val2, double val3) {
        if (age < val1)
            return 1.5;
        else if (age < val2)
            return 2;
        else if (age < val3)
            return 2.3;
        else
            return 0;
    }

    public static double estimateBodyWater(boolean sex, double weight, double fatPct) {
        double y = 0;

        if (weight == 0 || fatPct == 0)
            return 0;

        if (sex) {
            // Example: weight 70 and fat 20 give 21.6*56 + 370 = 1579.6.
            y = 21.6 * (weight) * (1 - fatPct / 100) + 370;
        } else {
            y = 21.6 * (weight) * (1 - fatPct / 100) + 370;
        }

        return y;

    }

    public static double estimateBoneMass(boolean sex, double weight, double waist, double heart) {

        double y = 0;

        if (weight == 0 || waist == 0 || heart == 0)
            return 0;
        waist = waist - 10;

        if (sex) {
            y = 0.758 * (weight) - (weight) * 105.877 / (waist) + (heart) * 0.15 - 9.486;
        } else {
            y = 0.533 * (weight) - (weight) * 50.833 / (waist) + (heart) * 0.05 - 6.819;
        }

        return y;
    }

}
