package com.calrovia.commonlogic.anr;

/**
 * Told the data of each ANR the monitor detects.
 */
public interface AnrDataListener {
    void onAnrData(AnrData data);
}
