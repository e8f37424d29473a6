package com.calrovia.utils;

/**
 * Date formatting and parsing: the helpers of com.calrovia.common.DateUtils under the name these
 * callers use.
 */
public class TimeFormatter extends com.calrovia.common.DateUtils {
}
