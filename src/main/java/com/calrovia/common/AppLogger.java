package com.calrovia.common;

/**
 * The library log (com.calrovia.common.Logger) under the name these callers use.
 */
public class AppLogger extends com.calrovia.common.Logger {
}
