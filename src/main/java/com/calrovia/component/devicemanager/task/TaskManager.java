/*
 * Runs work on one shared cached thread pool or hands it to UITaskManager for the main thread.
 * Because the pool is cached, idle threads are reused and new ones are created when all are busy.
 */
package com.calrovia.component.devicemanager.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskManager {
    private TaskManager() {
    }

    /**
     * Shared by every caller; the cached pool has no fixed upper bound on thread count.
     */
    private static Executor mThreadPool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }

    public static void runOnMainThreadAsync(Runnable runnable) {
        UITaskManager.runOnMainThreadAsync(runnable);
    }

    public static void runOnMainThreadSync(Runnable runnable) {
        UITaskManager.runOnMainThreadSync(runnable);
    }
}
