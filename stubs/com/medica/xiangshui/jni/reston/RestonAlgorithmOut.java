// Stand-in for the Medica (Xiangshui) sleep-analysis engine's output (JNI result of AlgorithmUtils.p200A).
package com.medica.xiangshui.jni.reston;

/**
 * Holds the analysis result only as public fields and a toString. The stub AlgorithmUtils.p200A
 * never sets the sleep staging, score or decrease scales, so they stay 0 or null.
 */
public class RestonAlgorithmOut {
    public int MdAverBreathRate;
    public int MdAverHeartRate;
    public int MdBodyMoveCnt;
    public int MdBreathRateHigthAllTime;
    public int MdBreathRateLowAllTime;
    public int MdBreathRateMax;
    public int MdBreathRateMin;
    public int MdBreathStopAllTime;
    public int MdBreathStopCnt;
    public int MdDeepAllTime;
    public int MdDeepSleepPerc;
    public int MdFallasleepTime;
    public int MdHeartRateHigthAllTime;
    public int MdHeartRateLowAllTime;
    public int MdHeartRateMax;
    public int MdHeartRateMin;
    public int MdHeartStopAllTime;
    public int MdHeartStopCnt;
    public int MdLeaveBedAllTime;
    public int MdLeaveBedCnt;
    public int MdLightAllTime;
    public int MdLightSleepPerc;
    public int MdRemAllTime;
    public int MdRemSleepPerc;
    public int MdTurnOverCnt;
    public int MdWakeAllTime;
    public int MdWakeAllTimes;
    public int MdWakeSleepPerc;
    public int MdWakeUpTime;
    public int[] SleepCycle_plot;
    public int[] SleepFlag_array;
    public int[] SleepStages;
    public int[] breathRateAry_o;
    public int[] heartRateAry_o;
    public int major;
    public short mdSleepAllTime;
    public int md_body_move_decrease_scale;
    public int md_breath_high_decrease_scale;
    public int md_breath_low_decrease_scale;
    public int md_breath_stop_decrease_scale;
    public int md_fall_asleep_time_decrease_scale;
    public int md_heart_high_decrease_scale;
    public int md_heart_low_decrease_scale;
    public int md_heart_stop_decrease_scale;
    public int md_is_sleep_time_long;
    public int md_leave_bed_decrease_scale;
    public int md_perc_deep_decrease_scale;
    public int md_perc_effective_sleep_decrease_scale;
    public int md_sleep_time_decrease_scale;
    public int md_start_time_decrease_scale;
    public int md_wake_cnt_decrease_scale;
    public int minor;
    public int minor_2;
    public int sleepScore;
    public int[] statusAry_o;
    public int[] statusValueAry_o;

    @Override
    public String toString() {
        return "RestonAlgorithmOut{score=" + sleepScore + ", avgHeartRate=" + MdAverHeartRate + ", avgBreathRate=" + MdAverBreathRate + "}";
    }
}
