/*
 * Pins down the shared date and string helpers: text parsing and formatting in two layouts,
 * Monday-based week bounds, inclusive ranges, day counts by calendar date (including across a
 * clock change), placeholder replacement and number formatting. Each test calls the static helpers
 * directly and compares formatted text. The one test that needs a specific zone sets the JVM
 * default itself and restores it in a finally block.
 */
package com.calrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * The date rules the records and charts rest on: record texts, Monday weeks, inclusive ranges.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {

    @Test
    public void recordTextsParseAsDateTimeOrDayAndBadTextGivesNothing() {
        assertEquals("2020-03-01 08:30:00", DateUtils2.formatDateTime(DateUtils2.parseDate("2020-03-01 08:30:00")));
        assertEquals("2020-03-01", DateUtils2.formatDate(DateUtils2.parseDate("2020-03-01")));
        // Unreadable text gives null from parseDate and 0 from parseToMillis, with no exception.
        assertNull(DateUtils2.parseDate("yesterday"));
        assertEquals(0, DateUtils2.parseToMillis("yesterday"));
    }

    @Test
    public void weeksRunFromMondayToSunday() {
        // A late Sunday evening. Weeks start on Monday, so the first day is six days earlier and
        // the last moment is this same Sunday at 23:59:59.
        Date sunday = DateUtils2.parseDate("2020-03-01 23:00:00");
        assertEquals("2020-02-24", DateUtils2.formatDate(DateUtils2.getFirstDayOfWeek(sunday)));
        assertEquals("2020-03-01 23:59:59", DateUtils2.formatDateTime(DateUtils2.getLastDayOfWeek(sunday)));
        Date monday = DateUtils2.parseDate("2020-03-02 00:00:00");
        assertEquals("2020-03-02", DateUtils2.formatDate(DateUtils2.getFirstDayOfWeek(monday)));
        // The Sunday evening and the next midnight are only an hour apart, yet they fall in
        // different weeks.
        assertFalse(DateUtils2.isSameWeek(sunday, monday));
    }

    @Test
    public void rangesIncludeBothEndsAndDaysCountCalendarDays() {
        Date start = DateUtils2.parseDate("2020-03-01");
        Date end = DateUtils2.parseDate("2020-03-07 23:59:59");
        assertTrue(DateUtils2.isBetween(start, end, start));
        assertTrue(DateUtils2.isBetween(start, end, end));
        // One second past the end is outside, so both ends count and nothing beyond them does.
        assertFalse(DateUtils2.isBetween(start, end, new Date(end.getTime() + 1000)));
        // Two minutes apart but on different dates counts as 1, so days are counted by calendar
        // date, not by full 24-hour spans.
        assertEquals(1, DateUtils2.daysBetween(DateUtils2.parseDate("2020-03-01 23:59:00"),
                DateUtils2.parseDate("2020-03-02 00:01:00")));
    }

    @Test
    public void daysAcrossSpringClockChangeCountWholeDays() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // In this zone the clocks jump forward inside the range, so the two midnights are 47
            // hours apart. The result must still be 2 whole days.
            assertEquals(2, DateUtils2.daysBetween(DateUtils2.parseDate("2020-03-28"), DateUtils2.parseDate("2020-03-30")));
        } finally {
            // Restores the earlier default so later tests in the same JVM keep their zone.
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void placeholderValueMayHoldADollarSign() {
        // A replacement value that contains a dollar sign must appear in the output exactly as
        // given.
        assertEquals("Price: $5", StringUtil.replacePlaceholders("Price: ${price}",
                Collections.singletonMap("price", "$5")));
    }

    @Test
    public void floatsFormatWithoutStraySeparatorAndRoundHalfUp() {
        // Zero decimals gives a bare integer with no decimal point. Note that 2.675f is stored
        // slightly below 2.675, yet it must still round up to 2.68.
        assertEquals("3", StringUtil.formatNumber(0, 3f));
        assertEquals("2.68", StringUtil.formatNumber(2, 2.675f));
    }
}
