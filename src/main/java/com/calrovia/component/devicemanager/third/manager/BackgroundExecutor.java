package com.calrovia.component.devicemanager.third.manager;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备管理组件的后台线程：一个按顺序执行的 Handler 线程，以及 IO、网络线程池
 */
public class BackgroundExecutor {

    private static volatile Handler handler;
    private static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService netExecutor = Executors.newCachedThreadPool();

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

    public static void executeNet(Runnable r) {
        netExecutor.execute(r);
    }
}
