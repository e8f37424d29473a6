/*
 * Runs Runnables on one of several threads, all through static methods. execute, executeNow and
 * executeDelayed post to a single background HandlerThread that is created lazily on first use.
 * runOnMainThread posts to the main looper, and the IO and network variants hand work to
 * BackgroundExecutor. Tasks posted to the shared handler run one at a time, in the order they were
 * posted.
 */
package com.calrovia.component.devicemanager.runner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calrovia.component.devicemanager.third.manager.BackgroundExecutor;

public class TaskRunner {

    /**
     * Volatile so that the double-checked locking in getHandler publishes a fully built Handler to
     * every thread.
     */
    private static volatile Handler handler;

    private TaskRunner() {
        // Cannot instantiate this class, only use its static methods
    }

    public static void execute(Runnable r) {
        getHandler().post(r);
    }

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void runOnIoThread(Runnable r) {
        BackgroundExecutor.executeIo(r);
    }

    public static void runOnNetThread(Runnable r) {
        BackgroundExecutor.executeNet(r);
    }

    public static void executeNow(Runnable r) {
        getHandler().post(r);
    }

    public static void executeDelayed(Runnable r, long delayedMillis) {
        getHandler().postDelayed(r, delayedMillis);
    }

    private static Handler getHandler() {
        if (handler == null) {
            synchronized (TaskRunner.class) {
                if (handler == null) {
                    HandlerThread ht = new HandlerThread(TaskRunner.class.getSimpleName() + "Handler");
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
        return handler;
    }

}
