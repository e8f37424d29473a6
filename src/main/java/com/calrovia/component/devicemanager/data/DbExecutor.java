/*
 * Keeps one lazily created, process-wide pair of background looper threads, one for writes and one
 * for reads. Callers hand runnables to postWrite or postRead, and each thread runs its tasks one
 * at a time in the order they were posted.
 */
package com.calrovia.component.devicemanager.data;

import android.os.Handler;
import android.os.HandlerThread;

public class DbExecutor {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see the
     * instance before both handlers are assigned.
     */
    private static volatile DbExecutor instance;
    private Handler writeHandler;
    private Handler readHandler;

    /**
     * Both threads are started here, so the handlers already exist when getInstance first returns.
     */
    private DbExecutor() {
        initWriteThread();
        initReadThread();
    }

    public static DbExecutor getInstance() {
        if (instance == null) {
            synchronized (DbExecutor.class) {
                if (instance == null) {
                    instance = new DbExecutor();
                }
            }
        }
        return instance;
    }

    private void initWriteThread() {
        HandlerThread thread = new HandlerThread("devicemanager_db_write_thread");
        thread.start();
        writeHandler = new Handler(thread.getLooper());
    }

    private void initReadThread() {
        HandlerThread thread = new HandlerThread("devicemanager_db_read_thread");
        thread.start();
        readHandler = new Handler(thread.getLooper());
    }

    /**
     * A null task is silently ignored rather than posted.
     */
    public void postWrite(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        writeHandler.post(runnable);
    }

    public void postRead(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        readHandler.post(runnable);
    }

}
