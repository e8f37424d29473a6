/*
 * Wraps a native sleep-analysis library: the native methods take a heart/step data string, an end
 * time and a count and return analysis results. The public overloads call the private natives,
 * either turning an LSSleepAnalyzeVersion into its ordinal int or wrapping a single status result
 * in a one-element list.
 */
package com.calrovia.lssleepanalyze_ndk;

import java.util.ArrayList;

public class LSSleepAnalyze {
    public static native ArrayList<LSSleepAnalyzeResult> sleepAnalyze(String heartsteps, long end, int count, int idenIndex);

    private native static ArrayList<LSSleepAnalyzeResult> dataAnalysis(String heartsteps, long end, int count, int idenIndex, int version);

    private native static LSSleepAnalyzeResult analysisStatus(String heartsteps, long end, int count, long collectionInterval, long statusInterval, int version);

    public native static String version();

    /**
     * 睡眠算法
     */
    public static ArrayList<LSSleepAnalyzeResult> dataAnalysis(String heartsteps, long end, int count, int idenIndex, LSSleepAnalyzeVersion version){
        // The native side receives version.ordinal(), so reordering the LSSleepAnalyzeVersion
        // constants changes the number passed for each version.
        return dataAnalysis(heartsteps,end,count,idenIndex,version.ordinal());
    }


    /**
     * sleep analyze
     */
    public static ArrayList<LSSleepAnalyzeResult> sleepAnalyze(String steps, long i_end_time, int i_resultlength, long wakeTime, long sleepTime){
        // Version is fixed at 0 here, and wakeTime and sleepTime fill the collectionInterval and
        // statusInterval slots of the native call, in that order.
        LSSleepAnalyzeResult result = analysisStatus(steps, i_end_time , i_resultlength, wakeTime, sleepTime,0);
        ArrayList<LSSleepAnalyzeResult> arrays = new ArrayList<>();
        // The list always holds exactly one element; if the native call returns null, that element
        // is null.
        arrays.add(result);
        return arrays;
    }
    /**
     * 分析是否入睡
     * @param wakeTime 醒来时间
     * @param sleepTime 睡着时间
     */
    public static LSSleepAnalyzeResult analysisStatus(String steps, long i_end_time, int i_resultLength, long wakeTime, long sleepTime, LSSleepAnalyzeVersion version){
        return analysisStatus(steps,i_end_time,i_resultLength,wakeTime,sleepTime,version.ordinal());
    }


}
