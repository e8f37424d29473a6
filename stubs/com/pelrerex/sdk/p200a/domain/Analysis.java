// Stand-in for the pelrerex pillow SDK: the sleep analysis of one night (filled by the first
// commit's AnalysisUtil from the sleep engine's output; the app stores it as JSON).
package com.pelrerex.sdk.p200a.domain;

public class Analysis {
    private int avgBreathRate;
    private int avgHeartRate;
    private int bodyMovementTimes;
    private int breathPauseAllTime;
    private int breathPauseTimes;
    private int breathRateFastAllTime;
    private int breathRateSlowAllTime;
    private int deepSleepAllTime;
    private int deepSleepPerc;
    private int duration;
    private int fallAlseepAllTime;
    private int heartBeatPauseAllTime;
    private int heartBeatPauseTimes;
    private int heartBeatRateFastAllTime;
    private int heartBeatRateSlowAllTime;
    private int inSleepAllTime;
    private int inSleepPerc;
    private int leaveBedTimes;
    private int lightSleepAllTime;
    private int lightSleepPerc;
    private int maxBreathRate;
    private int maxHeartBeatRate;
    private int md_body_move_decrease_scale;
    private int md_breath_high_decrease_scale;
    private int md_breath_low_decrease_scale;
    private int md_breath_stop_decrease_scale;
    private int md_fall_asleep_time_decrease_scale;
    private int md_heart_high_decrease_scale;
    private int md_heart_low_decrease_scale;
    private int md_heart_stop_decrease_scale;
    private int md_leave_bed_decrease_scale;
    private int md_perc_deep_decrease_scale;
    private int md_perc_effective_sleep_decrease_scale;
    private int md_sleep_time_decrease_scale;
    private int md_sleep_time_increase_scale;
    private int md_start_time_decrease_scale;
    private int md_wake_cnt_decrease_scale;
    private int minBreathRate;
    private int minHeartBeatRate;
    private int outOfBedDuration;
    private int[] scaArray;
    private int[] sleepCurveArray;
    private int[] sleepCurveStatusArray;
    private int sleepScore;
    private int trunOverTimes;
    private int wake;
    private int wakeAndLeaveBedBeforeAllTime;
    private int wakeSleepPerc;
    private int wakeTimes;
    private int[] breathRateStatusAry;
    private int[] heartRateStatusAry;
    private int[] leftBedStatusAry;
    private int[] turnOverStatusAry;
    private ScoreDeduction[] scoreDeductionAry;
    private int fallsleepTimeStamp;
    private int wakeupTimeStamp;
    private String algorithmVer;
    private int reportFlag;

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public void setAvgBreathRate(int avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getBodyMovementTimes() {
        return bodyMovementTimes;
    }

    public void setBodyMovementTimes(int bodyMovementTimes) {
        this.bodyMovementTimes = bodyMovementTimes;
    }

    public int getBreathPauseAllTime() {
        return breathPauseAllTime;
    }

    public void setBreathPauseAllTime(int breathPauseAllTime) {
        this.breathPauseAllTime = breathPauseAllTime;
    }

    public int getBreathPauseTimes() {
        return breathPauseTimes;
    }

    public void setBreathPauseTimes(int breathPauseTimes) {
        this.breathPauseTimes = breathPauseTimes;
    }

    public int getBreathRateFastAllTime() {
        return breathRateFastAllTime;
    }

    public void setBreathRateFastAllTime(int breathRateFastAllTime) {
        this.breathRateFastAllTime = breathRateFastAllTime;
    }

    public int getBreathRateSlowAllTime() {
        return breathRateSlowAllTime;
    }

    public void setBreathRateSlowAllTime(int breathRateSlowAllTime) {
        this.breathRateSlowAllTime = breathRateSlowAllTime;
    }

    public int getDeepSleepAllTime() {
        return deepSleepAllTime;
    }

    public void setDeepSleepAllTime(int deepSleepAllTime) {
        this.deepSleepAllTime = deepSleepAllTime;
    }

    public int getDeepSleepPerc() {
        return deepSleepPerc;
    }

    public void setDeepSleepPerc(int deepSleepPerc) {
        this.deepSleepPerc = deepSleepPerc;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFallAlseepAllTime() {
        return fallAlseepAllTime;
    }

    public void setFallAlseepAllTime(int fallAlseepAllTime) {
        this.fallAlseepAllTime = fallAlseepAllTime;
    }

    public int getHeartBeatPauseAllTime() {
        return heartBeatPauseAllTime;
    }

    public void setHeartBeatPauseAllTime(int heartBeatPauseAllTime) {
        this.heartBeatPauseAllTime = heartBeatPauseAllTime;
    }

    public int getHeartBeatPauseTimes() {
        return heartBeatPauseTimes;
    }

    public void setHeartBeatPauseTimes(int heartBeatPauseTimes) {
        this.heartBeatPauseTimes = heartBeatPauseTimes;
    }

    public int getHeartBeatRateFastAllTime() {
        return heartBeatRateFastAllTime;
    }

    public void setHeartBeatRateFastAllTime(int heartBeatRateFastAllTime) {
        this.heartBeatRateFastAllTime = heartBeatRateFastAllTime;
    }

    public int getHeartBeatRateSlowAllTime() {
        return heartBeatRateSlowAllTime;
    }

    public void setHeartBeatRateSlowAllTime(int heartBeatRateSlowAllTime) {
        this.heartBeatRateSlowAllTime = heartBeatRateSlowAllTime;
    }

    public int getInSleepAllTime() {
        return inSleepAllTime;
    }

    public void setInSleepAllTime(int inSleepAllTime) {
        this.inSleepAllTime = inSleepAllTime;
    }

    public int getInSleepPerc() {
        return inSleepPerc;
    }

    public void setInSleepPerc(int inSleepPerc) {
        this.inSleepPerc = inSleepPerc;
    }

    public int getLeaveBedTimes() {
        return leaveBedTimes;
    }

    public void setLeaveBedTimes(int leaveBedTimes) {
        this.leaveBedTimes = leaveBedTimes;
    }

    public int getLightSleepAllTime() {
        return lightSleepAllTime;
    }

    public void setLightSleepAllTime(int lightSleepAllTime) {
        this.lightSleepAllTime = lightSleepAllTime;
    }

    public int getLightSleepPerc() {
        return lightSleepPerc;
    }

    public void setLightSleepPerc(int lightSleepPerc) {
        this.lightSleepPerc = lightSleepPerc;
    }

    public int getMaxBreathRate() {
        return maxBreathRate;
    }

    public void setMaxBreathRate(int maxBreathRate) {
        this.maxBreathRate = maxBreathRate;
    }

    public int getMaxHeartBeatRate() {
        return maxHeartBeatRate;
    }

    public void setMaxHeartBeatRate(int maxHeartBeatRate) {
        this.maxHeartBeatRate = maxHeartBeatRate;
    }

    public int getMd_body_move_decrease_scale() {
        return md_body_move_decrease_scale;
    }

    public void setMd_body_move_decrease_scale(int md_body_move_decrease_scale) {
        this.md_body_move_decrease_scale = md_body_move_decrease_scale;
    }

    public int getMd_breath_high_decrease_scale() {
        return md_breath_high_decrease_scale;
    }

    public void setMd_breath_high_decrease_scale(int md_breath_high_decrease_scale) {
        this.md_breath_high_decrease_scale = md_breath_high_decrease_scale;
    }

    public int getMd_breath_low_decrease_scale() {
        return md_breath_low_decrease_scale;
    }

    public void setMd_breath_low_decrease_scale(int md_breath_low_decrease_scale) {
        this.md_breath_low_decrease_scale = md_breath_low_decrease_scale;
    }

    public int getMd_breath_stop_decrease_scale() {
        return md_breath_stop_decrease_scale;
    }

    public void setMd_breath_stop_decrease_scale(int md_breath_stop_decrease_scale) {
        this.md_breath_stop_decrease_scale = md_breath_stop_decrease_scale;
    }

    public int getMd_fall_asleep_time_decrease_scale() {
        return md_fall_asleep_time_decrease_scale;
    }

    public void setMd_fall_asleep_time_decrease_scale(int md_fall_asleep_time_decrease_scale) {
        this.md_fall_asleep_time_decrease_scale = md_fall_asleep_time_decrease_scale;
    }

    public int getMd_heart_high_decrease_scale() {
        return md_heart_high_decrease_scale;
    }

    public void setMd_heart_high_decrease_scale(int md_heart_high_decrease_scale) {
        this.md_heart_high_decrease_scale = md_heart_high_decrease_scale;
    }

    public int getMd_heart_low_decrease_scale() {
        return md_heart_low_decrease_scale;
    }

    public void setMd_heart_low_decrease_scale(int md_heart_low_decrease_scale) {
        this.md_heart_low_decrease_scale = md_heart_low_decrease_scale;
    }

    public int getMd_heart_stop_decrease_scale() {
        return md_heart_stop_decrease_scale;
    }

    public void setMd_heart_stop_decrease_scale(int md_heart_stop_decrease_scale) {
        this.md_heart_stop_decrease_scale = md_heart_stop_decrease_scale;
    }

    public int getMd_leave_bed_decrease_scale() {
        return md_leave_bed_decrease_scale;
    }

    public void setMd_leave_bed_decrease_scale(int md_leave_bed_decrease_scale) {
        this.md_leave_bed_decrease_scale = md_leave_bed_decrease_scale;
    }

    public int getMd_perc_deep_decrease_scale() {
        return md_perc_deep_decrease_scale;
    }

    public void setMd_perc_deep_decrease_scale(int md_perc_deep_decrease_scale) {
        this.md_perc_deep_decrease_scale = md_perc_deep_decrease_scale;
    }

    public int getMd_perc_effective_sleep_decrease_scale() {
        return md_perc_effective_sleep_decrease_scale;
    }

    public void setMd_perc_effective_sleep_decrease_scale(int md_perc_effective_sleep_decrease_scale) {
        this.md_perc_effective_sleep_decrease_scale = md_perc_effective_sleep_decrease_scale;
    }

    public int getMd_sleep_time_decrease_scale() {
        return md_sleep_time_decrease_scale;
    }

    public void setMd_sleep_time_decrease_scale(int md_sleep_time_decrease_scale) {
        this.md_sleep_time_decrease_scale = md_sleep_time_decrease_scale;
    }

    public int getMd_sleep_time_increase_scale() {
        return md_sleep_time_increase_scale;
    }

    public void setMd_sleep_time_increase_scale(int md_sleep_time_increase_scale) {
        this.md_sleep_time_increase_scale = md_sleep_time_increase_scale;
    }

    public int getMd_start_time_decrease_scale() {
        return md_start_time_decrease_scale;
    }

    public void setMd_start_time_decrease_scale(int md_start_time_decrease_scale) {
        this.md_start_time_decrease_scale = md_start_time_decrease_scale;
    }

    public int getMd_wake_cnt_decrease_scale() {
        return md_wake_cnt_decrease_scale;
    }

    public void setMd_wake_cnt_decrease_scale(int md_wake_cnt_decrease_scale) {
        this.md_wake_cnt_decrease_scale = md_wake_cnt_decrease_scale;
    }

    public int getMinBreathRate() {
        return minBreathRate;
    }

    public void setMinBreathRate(int minBreathRate) {
        this.minBreathRate = minBreathRate;
    }

    public int getMinHeartBeatRate() {
        return minHeartBeatRate;
    }

    public void setMinHeartBeatRate(int minHeartBeatRate) {
        this.minHeartBeatRate = minHeartBeatRate;
    }

    public int getOutOfBedDuration() {
        return outOfBedDuration;
    }

    public void setOutOfBedDuration(int outOfBedDuration) {
        this.outOfBedDuration = outOfBedDuration;
    }

    public int[] getScaArray() {
        return scaArray;
    }

    public void setScaArray(int[] scaArray) {
        this.scaArray = scaArray;
    }

    public int[] getSleepCurveArray() {
        return sleepCurveArray;
    }

    public void setSleepCurveArray(int[] sleepCurveArray) {
        this.sleepCurveArray = sleepCurveArray;
    }

    public int[] getSleepCurveStatusArray() {
        return sleepCurveStatusArray;
    }

    public void setSleepCurveStatusArray(int[] sleepCurveStatusArray) {
        this.sleepCurveStatusArray = sleepCurveStatusArray;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public int getTrunOverTimes() {
        return trunOverTimes;
    }

    public void setTrunOverTimes(int trunOverTimes) {
        this.trunOverTimes = trunOverTimes;
    }

    public int getWake() {
        return wake;
    }

    public void setWake(int wake) {
        this.wake = wake;
    }

    public int getWakeAndLeaveBedBeforeAllTime() {
        return wakeAndLeaveBedBeforeAllTime;
    }

    public void setWakeAndLeaveBedBeforeAllTime(int wakeAndLeaveBedBeforeAllTime) {
        this.wakeAndLeaveBedBeforeAllTime = wakeAndLeaveBedBeforeAllTime;
    }

    public int getWakeSleepPerc() {
        return wakeSleepPerc;
    }

    public void setWakeSleepPerc(int wakeSleepPerc) {
        this.wakeSleepPerc = wakeSleepPerc;
    }

    public int getWakeTimes() {
        return wakeTimes;
    }

    public void setWakeTimes(int wakeTimes) {
        this.wakeTimes = wakeTimes;
    }

    public int[] getBreathRateStatusAry() {
        return breathRateStatusAry;
    }

    public void setBreathRateStatusAry(int[] breathRateStatusAry) {
        this.breathRateStatusAry = breathRateStatusAry;
    }

    public int[] getHeartRateStatusAry() {
        return heartRateStatusAry;
    }

    public void setHeartRateStatusAry(int[] heartRateStatusAry) {
        this.heartRateStatusAry = heartRateStatusAry;
    }

    public int[] getLeftBedStatusAry() {
        return leftBedStatusAry;
    }

    public void setLeftBedStatusAry(int[] leftBedStatusAry) {
        this.leftBedStatusAry = leftBedStatusAry;
    }

    public int[] getTurnOverStatusAry() {
        return turnOverStatusAry;
    }

    public void setTurnOverStatusAry(int[] turnOverStatusAry) {
        this.turnOverStatusAry = turnOverStatusAry;
    }

    public ScoreDeduction[] getScoreDeductionAry() {
        return scoreDeductionAry;
    }

    public void setScoreDeductionAry(ScoreDeduction[] scoreDeductionAry) {
        this.scoreDeductionAry = scoreDeductionAry;
    }

    public int getFallsleepTimeStamp() {
        return fallsleepTimeStamp;
    }

    public void setFallsleepTimeStamp(int fallsleepTimeStamp) {
        this.fallsleepTimeStamp = fallsleepTimeStamp;
    }

    public int getWakeupTimeStamp() {
        return wakeupTimeStamp;
    }

    public void setWakeupTimeStamp(int wakeupTimeStamp) {
        this.wakeupTimeStamp = wakeupTimeStamp;
    }

    public String getAlgorithmVer() {
        return algorithmVer;
    }

    public void setAlgorithmVer(String algorithmVer) {
        this.algorithmVer = algorithmVer;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }

    public static class ScoreDeduction {
        private int type;
        private int score;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
