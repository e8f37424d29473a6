package com.calrovia.utils;

/**
 * The library log (com.calrovia.common.Logger) under the name these callers use.
 */
public class TagLog extends com.calrovia.common.Logger {
}
