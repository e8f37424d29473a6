package com.calrovia.logger;

/**
 * The library log (com.calrovia.common.Logger) under the name these callers use.
 */
public class LogUtils extends com.calrovia.common.Logger {
}
