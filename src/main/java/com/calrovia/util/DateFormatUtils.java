package com.calrovia.util;

/**
 * Date formatting and parsing: the helpers of com.calrovia.common.DateUtils under the name these
 * callers use.
 */
public class DateFormatUtils extends com.calrovia.common.DateUtils {
}
