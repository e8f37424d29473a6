/*
 * Estimates calories burned and distance covered from a step count, a movement duration in seconds
 * and a height in centimetres. getCalorie turns height into millimetres and builds an intensity
 * value T from steps per 20 seconds plus a height term. It maps T to a band coefficient K, derives
 * Ex from T and K, then scales Ex by the given value and by the number of whole 20-second blocks.
 * getMileage picks a step length from the steps-per-minute band and multiplies it by the step
 * count. Both return 0 for durations under 20 seconds, which also keeps their divisions away from
 * zero.
 */
package com.calrovia.component.devicemanager.utils.formula;

public class SportsAlgorithm {

    private SportsAlgorithm() {

    }

    /**
     * 运动强度指标
     *
     * @param height 身高 ,单位mm
     * @param step 步数
     * @param durationOfMovementInSecond 时长 ,单位秒
     * @return 强度指标 T
     */
    private static double calT(int height,int step, int durationOfMovementInSecond) {
        // Steps are scaled to a 20-second rate, then a height term is added; example: 1700 mm and
        // 40 steps in 20 s give 3 × 40 + (1700 − 1000) / 40 = 120 + 17.5 = 137.5.
        return 3.0 * (step * 1.0 * 20.0 / durationOfMovementInSecond) + (height * 1.0 - 1000) / 40.0;
    }

    //运动强度系数算法
    private static float calK(double t) {
        // Bands are checked in rising order, so each later test only sees T above the earlier
        // bounds; T = 137.5 falls in (135, 145] and gets 0.1.
        if (t <= 113) return 0f;
        if (t > 113 && t <= 126) return 0.05f;
        if (t > 126 && t <= 135) return 0.09f;
        if (t > 135 && t <= 145) return 0.1f;
        if (t > 145 && t <= 165) return 0.11f;
        return 0.12f;
    }

    //运动强度计算算法
    private static double calEx(double t, double k) {
        if (t <= 113) {
            return 0;
        } else if (t > 113 && t <= 126) {
            return 3 + (t - 113) * k;
        } else {
            // Continuing the example, T = 137.5 with K = 0.1 gives 4 + 11.5 × 0.1 = 5.15.
            return 4 + (t - 126) * k;
        }
    }

    /**
     * 计算卡路里
     *
     * @param value 重量
     * @param height 身高 ,单位cm
     * @param steps 步数
     * @param durationOfMovementInSecond 运动时长 ,单位s
     * @return 卡路里
     */
    public static double getCalorie(double value, int height,int steps, int durationOfMovementInSecond) {
        if (durationOfMovementInSecond < 20) {
            return 0d;
        }
        // calT expects millimetres, so the height in centimetres is multiplied by 10 first.
        double t = calT(height * 10, steps, durationOfMovementInSecond);
        double k = calK(t);
        double ex = calEx(t, k);
        // durationOfMovementInSecond / 20 is integer division, so only whole 20-second blocks
        // count; 59 seconds counts as 2.
        return (1.05 * value * ex / 180) * (durationOfMovementInSecond / 20);
    }

    /**
     * 获取距离，米
     *
     * @return 距离，米
     */
    public static double getMileage(int height, int steps, int durationOfMovementInSecond) {
        double mileage;
        float stepsPerMin;
        double step_length;
        if (durationOfMovementInSecond < 20) {
            return 0d;
        }
        // Steps are divided by the duration in minutes; 300 steps in 150 s gives 120 steps per
        // minute.
        stepsPerMin = (float) (steps / (1d*durationOfMovementInSecond / 60d));

        // Height in mm times 0.4 gives a step length in mm; 170 cm gives 680 mm.
        step_length = height * 10 * 0.4;

        // Example: 120 steps per minute at 170 cm falls in the walking band and gives 120 × 680 /
        // 100 = 816 mm per step.
        if (stepsPerMin < 102) {
            //慢速，固定步长
            step_length = height * 10 * 0.4;
        } else if (stepsPerMin >= 102 && stepsPerMin < 132) {
            //散步法
            step_length = stepsPerMin * (height * 10 * 0.4) / 100.0;
        } else if (stepsPerMin >= 132 && stepsPerMin < 159) {
            //快走法
            step_length = stepsPerMin * (height * 10 * 0.4) / 105.0;
        } else {
            //跑步速度法
            step_length = height * 10 * 0.4 * 1.5;
        }
        // Step length is in millimetres, so dividing by 1000 yields metres; 1000 steps of 680 mm
        // give 680 m.
        mileage = steps * step_length / 1000.0;
        return mileage;
    }

}
