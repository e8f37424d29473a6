/*
 * Watches the main looper for messages that run too long by installing an AnrPrinter as its
 * message logger, and relays each resulting AnrData to a listener. Stack dumps are scheduled on a
 * private background thread so they can run while the main thread is blocked.
 */
package com.calrovia.commonlogic.anr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calrovia.common.Logger;

public class AnrDetector implements AnrDataListener {
    /**
     * Static, so the flag is shared with every AnrPrinter, which checks it on each logged message.
     */
    private static boolean enabled;
    private Handler handler;
    private long timeoutMs = 3000L;
    private AnrDataListener listener;

    protected AnrDetector() {
        HandlerThread handlerThread = new HandlerThread("ANRManage");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * The timeout must be set before installing, since the printer copies it at construction.
     */
    public void start(long timeout, AnrDataListener listener) {
        this.setTimeout(timeout);
        this.setListener(listener);
        installMessageLogging();
    }

    public void stop() {
        clearMessageLogging();
    }

    private void clearMessageLogging() {
        Looper.getMainLooper().setMessageLogging(null);
    }

    private void installMessageLogging() {
        Looper.getMainLooper().setMessageLogging(
                new AnrPrinter(handler, timeoutMs, this)
        );
    }

    public AnrDetector setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public AnrDetector setListener(AnrDataListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAnrData(AnrData data) {
        if (listener != null) {
            listener.onAnrData(data);
        } else {
            Logger.info("sinyi", "onParseAnrData: " + data);
        }
    }
}
