package com.calrovia.component.devicemanager.third.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 设备管理组件的后台线程：一个按顺序执行的 Handler 线程、IO 线程池，网络应答交回主线程
 */
public class BackgroundExecutor {

    private static volatile Handler handler;
    private static volatile Handler ioHandler;

    private BackgroundExecutor() {
    }

    /** The component's thread; one that has ended (its looper quit) is replaced. */
    public static Handler getHandler() {
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null || !handler.getLooper().getThread().isAlive()) {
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

    /**
     * Runs the task on the component's IO thread, which has a looper: the callbacks handed there
     * show toasts and close dialogs.
     */
    public static void executeIo(Runnable r) {
        if (ioHandler == null || !ioHandler.getLooper().getThread().isAlive()) {
            synchronized (BackgroundExecutor.class) {
                if (ioHandler == null || !ioHandler.getLooper().getThread().isAlive()) {
                    HandlerThread thread = new HandlerThread("DeviceIo");
                    thread.start();
                    ioHandler = new Handler(thread.getLooper());
                }
            }
        }
        ioHandler.post(r);
    }

    /**
     * Hands a network answer on to its callers on the main thread: the user component's callers
     * show toasts, close dialogs and open screens from it.
     */
    public static void executeNet(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
