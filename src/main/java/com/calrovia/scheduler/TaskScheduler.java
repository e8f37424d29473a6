/*
 * Both execute overloads share one fixed pool of three threads, so further work waits in its
 * queue. The Task overload runs doInBackground there and posts the result to a main-looper
 * Handler.
 */
package com.calrovia.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.calrovia.common.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a small thread pool; a Task's result is handed back on the main thread.
 */
public class TaskScheduler {

    private static final String TAG = "TaskScheduler";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T> void execute(final Task<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = task.doInBackground();
                } catch (InterruptedException e) {
                    Logger.warn(TAG, "task interrupted: " + task);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                        task.onResult(result);
                    }
                });
            }
        });
    }

    public static void schedule(Task<?> task) {
        execute(task);
    }
}
