package com.calrovia.commonlogic.anr;

/**
 * Told each ANR the monitor detects, as a throwable carrying the main thread's stack.
 */
public interface AnrThrowableListener {
    void onAnr(AnrThrowable throwable);
}
