package com.calrovia.component.devicemanager.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs work on the main thread, either posted (async) or waited for (sync).
 */
class UITaskManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void runOnMainThreadAsync(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Runs at once on the main thread; from another thread, waits until the main thread ran it. */
    static void runOnMainThreadSync(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
