/*
 * Checks the sleep analysis built from a Summary and a per-minute Detail. The night helper gives
 * every minute breath 14 and heart 60, and it plants one status in each of the first five minutes.
 * The tests then read the report flag, the averages, the fall-asleep and wake-up times, and the
 * per-minute arrays that those statuses are split into.
 */
package com.pelrerex.sdk.p200a.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelrerex.sdk.p200a.domain.Analysis;
import com.pelrerex.sdk.p200a.domain.Detail;
import com.pelrerex.sdk.p200a.domain.Summary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilTest {

    /**
     * Arrays are as long as the given minutes, so minutes must be at least 5 because indexes 0 to
     * 4 are written.
     */
    private static Detail night(int minutes) {
        int[] breath = new int[minutes];
        int[] heart = new int[minutes];
        int[] status = new int[minutes];
        int[] value = new int[minutes];
        for (int i = 0; i < minutes; i++) {
            breath[i] = 14;
            heart[i] = 60;
        }
        // minute 0: breath status 2, minute 1: heart status 3 (with a high bit set), minute 2: left bed
        // for 4, minute 3: left bed with value 0, minute 4: turn-over
        status[0] = 2;
        value[0] = 9;
        // Bit 0x08 is set on top of status 3, and the assertion on index 1 expects the heart value
        // to be read all the same.
        status[1] = 3 | 0x08;
        value[1] = 70;
        status[2] = 5;
        value[2] = 4;
        // Minute 3 leaves bed with value 0, so the left-bed array holds 0 there, just as at
        // indexes 0, 1 and 4.
        status[3] = 5;
        status[4] = 6;
        value[4] = 1;
        Detail detail = new Detail();
        detail.setBreathRate(breath);
        detail.setHeartRate(heart);
        detail.setStatus(status);
        detail.setStatusValue(value);
        return detail;
    }

    @Test
    public void aFullNightIsReportedWithTimesAndSplitStatuses() {
        // The times chain from 1000: if getFallAlseepAllTime were 10, the fall-asleep stamp would
        // be 1000 + 600 = 1600 and the wake-up stamp 1600 + 12000 = 13600.
        Analysis analysis = AnalysisUtil.analysData(new Summary(1000, 8, 200, 1), night(200), 0);

        assertEquals(1, analysis.getReportFlag());
        assertEquals(200, analysis.getDuration());
        assertEquals(60, analysis.getAvgHeartRate());
        assertEquals(14, analysis.getAvgBreathRate());
        assertEquals(1000 + analysis.getFallAlseepAllTime() * 60, analysis.getFallsleepTimeStamp());
        assertEquals(analysis.getFallsleepTimeStamp() + 200 * 60, analysis.getWakeupTimeStamp());
        assertEquals(9, analysis.getBreathRateStatusAry()[0]);
        assertEquals(70, analysis.getHeartRateStatusAry()[1]);
        assertArrayEquals(new int[]{0, 0, 4, 0, 0}, java.util.Arrays.copyOf(analysis.getLeftBedStatusAry(), 5));
        assertEquals(1, analysis.getTurnOverStatusAry()[4]);
    }

    @Test
    public void aShortNightIsFlaggedAndMissingInputGivesNothing() {
        // 179 minutes gives flag 2 where 200 gave 1, and a null summary yields null rather than an
        // exception.
        assertEquals(2, AnalysisUtil.analysData(new Summary(1000, 8, 179, 1), night(179), 0).getReportFlag());
        assertNull(AnalysisUtil.analysData(null, night(10), 0));
    }

    @Test
    public void statusesOfAnotherLengthLeaveTheSplitArraysEmpty() {
        // A Detail of 150 minutes against 200 in the summary keeps the split arrays 200 long, but
        // the checked entries stay 0 because nothing is split in.
        Analysis analysis = AnalysisUtil.analysData(new Summary(1000, 8, 200, 1), night(150), 0);

        assertEquals(200, analysis.getBreathRateStatusAry().length);
        assertEquals(0, analysis.getBreathRateStatusAry()[0]);
        assertEquals(0, analysis.getLeftBedStatusAry()[2]);
    }
}
