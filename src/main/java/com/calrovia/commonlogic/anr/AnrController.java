/*
 * Lets callers toggle ANR detection and start it with a listener.
 */
package com.calrovia.commonlogic.anr;

public interface AnrController {
    void setEnabled(boolean enable);
    void start(long timeout, AnrThrowableListener listener);
}
