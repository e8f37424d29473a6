// Stand-in for the Java side of the native sleep analyser (libLSSleepAnalyze): a segment's stage.
package com.calrovia.lssleepanalyze_ndk;

public enum LSSleepStatus {
    LSSleepStatusAwake, LSSleepStatusLight, LSSleepStatusDeep
}
