// Stand-in for the native sleep analyser libLSSleepAnalyze (no library here; the JVM loads none):
// the analysis of LSSleepAnalyze.analysisStatus, done in plain Java. It reads the band's movement
// levels (two hex digits per slot, one slot every timeUnit seconds, the last slot ending at
// endTime) and classes each slot: level <= DEEP_MAX deep, <= LIGHT_MAX light, else awake. The
// night runs from the first to the last slot that is not awake; awake runs inside it count as
// wakings. The server stand-in analyses uploaded nights with it.
package com.calrovia.lssleepanalyze_ndk;

public class SleepLevelAnalyzer {
    static final int DEEP_MAX = 2;
    static final int LIGHT_MAX = 20;

    /** null when the levels hold no sleep. */
    public static LSSleepAnalyzeResult analyse(String levels, long endTime, int timeUnit) {
        int count = levels == null ? 0 : levels.length() / 2;
        LSSleepStatus[] slots = new LSSleepStatus[count];
        int first = -1, last = -1;
        for (int i = 0; i < count; i++) {
            int level = Integer.parseInt(levels.substring(i * 2, i * 2 + 2), 16);
            slots[i] = level <= DEEP_MAX ? LSSleepStatus.LSSleepStatusDeep
                    : level <= LIGHT_MAX ? LSSleepStatus.LSSleepStatusLight : LSSleepStatus.LSSleepStatusAwake;
            if (slots[i] != LSSleepStatus.LSSleepStatusAwake) {
                if (first < 0) first = i;
                last = i;
            }
        }
        if (first < 0) return null;
        LSSleepAnalyzeResult result = new LSSleepAnalyzeResult();
        long start = endTime - (long) count * timeUnit;
        result.sleepTimeUTC = start + (long) first * timeUnit;
        result.getupTimeUTC = start + (long) (last + 1) * timeUnit;
        int minutes = timeUnit / 60;
        LSSleepStatusData segment = null;
        for (int i = first; i <= last; i++) {
            if (segment == null || segment.status != slots[i]) {
                segment = new LSSleepStatusData();
                segment.status = slots[i];
                result.sleepStatus.add(segment);
                if (slots[i] == LSSleepStatus.LSSleepStatusAwake) result.awakeCount++;
            }
            segment.duration += minutes;
            if (slots[i] == LSSleepStatus.LSSleepStatusDeep) result.deepSleepTime += minutes;
            else if (slots[i] == LSSleepStatus.LSSleepStatusLight) result.lightSleepTime += minutes;
            else result.awakeSleepTime += minutes;
        }
        return result;
    }
}
