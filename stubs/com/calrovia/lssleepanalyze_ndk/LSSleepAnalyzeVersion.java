// Stand-in for the Java side of the native sleep analyser (libLSSleepAnalyze): the algorithm
// versions; their ordinal is what LSSleepAnalyze hands the native call.
package com.calrovia.lssleepanalyze_ndk;

public enum LSSleepAnalyzeVersion {
    V1, V2
}
