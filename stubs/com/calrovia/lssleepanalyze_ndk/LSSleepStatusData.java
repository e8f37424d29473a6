// Stand-in for the Java side of the native sleep analyser (libLSSleepAnalyze): one segment of a
// night, its stage and its length in minutes.
package com.calrovia.lssleepanalyze_ndk;

public class LSSleepStatusData {
    public LSSleepStatus status;
    public int duration;
}
