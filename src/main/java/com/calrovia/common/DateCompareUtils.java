package com.calrovia.common;

/**
 * Date formatting and parsing: the helpers of com.calrovia.common.DateUtils under the name these
 * callers use.
 */
public class DateCompareUtils extends com.calrovia.common.DateUtils {
}
