package com.calrovia.component.devicemanager.third.manager;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备管理组件的后台线程：一个按顺序执行的 Handler 线程、IO 线程池，以及网络 Handler 线程
 */
public class BackgroundExecutor {

    private static volatile Handler handler;
    private static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private static volatile Handler netHandler;

    private BackgroundExecutor() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("DeviceBackground");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void execute(Runnable r) {
        getHandler().post(r);
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public static void executeIo(Runnable r) {
        ioExecutor.execute(r);
    }

    /**
     * The network thread: a Handler thread, so that the answers the user component hands on from it
     * can show toasts and close dialogs as its callers do.
     */
    public static void executeNet(Runnable r) {
        if (netHandler == null) {
            synchronized (BackgroundExecutor.class) {
                if (netHandler == null) {
                    HandlerThread thread = new HandlerThread("DeviceNet");
                    thread.start();
                    netHandler = new Handler(thread.getLooper());
                }
            }
        }
        netHandler.post(r);
    }
}
