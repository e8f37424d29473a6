/*
 * Runs ll under Robolectric and reads the value stored under each name with jk.a. The tests check
 * that same-day counts add up, that a value from another day or one that does not parse gives way,
 * and what a() returns with and without a limit.
 */
package com.amap.api.col.throttle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyCallLimitTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The date prefix every stored value is expected to carry.
     */
    private final String today = ij.a(System.currentTimeMillis(), "yyyyMMdd");

    @Test
    public void callsCountUpWithinADayUntilTheDailyLimit() {
        ll limit = new ll(context, true, 10, 5, "poi");
        assertTrue(limit.c());
        // After 3 + 1 the value is today, a bar and 4, and c() is still true; one more brings it
        // to 5, and c() turns false.
        limit.a_(3);
        limit.a_(1);
        assertEquals(today + "|4", jk.a(context, "poi"));
        assertTrue(limit.c());
        limit.a_(1);
        assertFalse(limit.c());
    }

    @Test
    public void aCountFromAnotherDayStartsOverAndABadValueIsDropped() {
        ll limit = new ll(context, true, 10, 5, "geo");
        // An old day's count of 9 is not carried over: after c() and a_(2) the value restarts at
        // today|2.
        jk.a(context, "geo", "20000101|9");
        assertTrue(limit.c());
        limit.a_(2);
        assertEquals(today + "|2", jk.a(context, "geo"));

        jk.a(context, "geo", "garbage");
        assertTrue(limit.c());
        assertEquals(null, jk.a(context, "geo"));
    }

    @Test
    public void limitFallsBackToTheDefaultWhenNoneIsSet() {
        assertEquals(10, new ll(context, true, 10, 5, "a").a());
        // A limit of 0 gives the extra argument, 7, or Integer.MAX_VALUE without it; with false,
        // c() is false even though nothing has been counted.
        assertEquals(7, new ll(context, true, 0, 5, "a", 7).a());
        assertEquals(Integer.MAX_VALUE, new ll(context, true, 0, 5, "a").a());
        assertFalse(new ll(context, false, 10, 5, "off").c());
    }
}
