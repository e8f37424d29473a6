// Stand-in for the Java side of the native sleep analyser (libLSSleepAnalyze): the result of one
// night (times in UTC seconds, stage totals in minutes, the segments in order).
package com.calrovia.lssleepanalyze_ndk;

import java.util.ArrayList;

public class LSSleepAnalyzeResult {
    public long sleepTimeUTC;
    public long getupTimeUTC;
    public long deepSleepTime;
    public long lightSleepTime;
    public long awakeSleepTime;
    public long awakeCount;
    public ArrayList<LSSleepStatusData> sleepStatus = new ArrayList<LSSleepStatusData>();
}
