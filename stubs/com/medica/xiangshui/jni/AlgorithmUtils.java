// Stand-in for the Medica (Xiangshui) sleep-analysis engine (a native library, AlgorithmUtils.p200A).
// It reads one night of per-minute records and works out what plain counting gives: average, highest
// and lowest heart and breath rates, time and times out of bed, turn-overs; the arrays go back
// unchanged and the engine's sleep staging and score are not made (left 0).
package com.medica.xiangshui.jni;

import com.medica.xiangshui.jni.reston.RestonAlgorithmOut;

public class AlgorithmUtils {
    static final int STATUS_LEFT_BED = 5;
    static final int STATUS_TURN_OVER = 6;

    public static RestonAlgorithmOut p200A(int[] breathRates, int[] heartRates, int[] status, int[] statusValues, int count,
                                           int startTime, int timezone, int useTimeSecond, int arithmeticVer) {
        RestonAlgorithmOut out = new RestonAlgorithmOut();
        out.major = arithmeticVer;
        int[] breath = stats(breathRates, count);
        out.MdAverBreathRate = breath[0];
        out.MdBreathRateMax = breath[1];
        out.MdBreathRateMin = breath[2];
        int[] heart = stats(heartRates, count);
        out.MdAverHeartRate = heart[0];
        out.MdHeartRateMax = heart[1];
        out.MdHeartRateMin = heart[2];
        boolean outOfBed = false;
        for (int i = 0; i < Math.min(count, status.length); i++) {
            int s = status[i] & 0x07;
            if (s == STATUS_LEFT_BED) {
                out.MdLeaveBedAllTime++;
                if (!outOfBed) {
                    out.MdLeaveBedCnt++;
                }
            } else if (s == STATUS_TURN_OVER) {
                out.MdTurnOverCnt++;
            }
            outOfBed = s == STATUS_LEFT_BED;
        }
        out.breathRateAry_o = breathRates;
        out.heartRateAry_o = heartRates;
        out.statusAry_o = status;
        out.statusValueAry_o = statusValues;
        return out;
    }

    /** Average, highest and lowest of the non-zero values among the first count ones. */
    private static int[] stats(int[] values, int count) {
        int sum = 0, n = 0, max = 0, min = 0;
        for (int i = 0; i < Math.min(count, values.length); i++) {
            int v = values[i];
            if (v <= 0) {
                continue;
            }
            sum += v;
            max = n == 0 ? v : Math.max(max, v);
            min = n == 0 ? v : Math.min(min, v);
            n++;
        }
        return new int[]{n == 0 ? 0 : Math.round((float) sum / n), max, min};
    }
}
