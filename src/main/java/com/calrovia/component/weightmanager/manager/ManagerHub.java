/*
 * Lazily creates one process-wide HandlerThread named "weight-manager" and hands out a Handler on
 * its looper, so tasks posted through it run one at a time in the order they were posted.
 */
package com.calrovia.component.weightmanager.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 体重组件的后台线程：数据库读写和同步任务都排在这个 Handler 上依次执行
 */
public class ManagerHub {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile ManagerHub sInstance;

    private final Handler mHandler;

    private ManagerHub() {
        HandlerThread thread = new HandlerThread("weight-manager");
        // The thread must be started before getLooper can return its looper.
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static ManagerHub getInstance() {
        if (sInstance == null) {
            synchronized (ManagerHub.class) {
                if (sInstance == null) {
                    sInstance = new ManagerHub();
                }
            }
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
