package com.calrovia.businesslogic.base.logicmanager.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work of the business layer on a small thread pool.
 */
public class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
