package com.calrovia.commonlogic.anr;

/**
 * An ANR as a throwable: the main thread's stack when it stopped answering.
 */
public class AnrThrowable extends Throwable {

    private final AnrData data;

    public AnrThrowable(AnrData data) {
        super("ANR: " + data);
        this.data = data;
        if (data.getStackTrace() != null) {
            setStackTrace(data.getStackTrace());
        }
    }

    public AnrData getData() {
        return data;
    }
}
