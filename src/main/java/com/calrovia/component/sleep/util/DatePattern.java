/*
 * Supplies the year-month-day date pattern string.
 */
package com.calrovia.component.sleep.util;

public class DatePattern {

    public static String getPattern() {
        return "yyyy-MM-dd";
    }
}
