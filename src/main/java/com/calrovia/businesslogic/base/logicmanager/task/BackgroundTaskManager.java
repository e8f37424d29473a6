package com.calrovia.businesslogic.base.logicmanager.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the business layer's background work, one task after another on its own thread.
 */
public class BackgroundTaskManager {

    private static final BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
