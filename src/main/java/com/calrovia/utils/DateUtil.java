package com.calrovia.utils;

/**
 * Date formatting and parsing: the helpers of com.calrovia.common.DateUtils under the name these
 * callers use.
 */
public class DateUtil extends com.calrovia.common.DateUtils {

    /** The age, in full years, of a person born on the day. */
    public static int getBirthday(java.util.Date birthday) {
        return com.calrovia.common.DateUtils2.getAgeByBirthday(birthday);
    }
}
