/*
 * Keeps one lazily created instance that owns two Android background threads: one for database
 * writes and one for reads. Each thread has a Handler bound to its Looper. Tasks posted to the
 * same handler run one at a time, in post order, on that handler's thread. Reads run on their own
 * thread, so they can overlap with writes. Null tasks are dropped silently.
 */
package com.calrovia.businesslogic.base.logicmanager.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 数据库读写线程管理
 */
public class DatabaseExecutor {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed executor.
     */
    private static volatile DatabaseExecutor instance;

    private Handler writeHandler;

    private Handler readHandler;

    public static DatabaseExecutor getInstance() {
        if (instance == null) {
            synchronized (DatabaseExecutor.class) {
                // A second check under the lock stops two threads that both passed the first check
                // from each creating an executor and its two threads.
                if (instance == null) {
                    instance = new DatabaseExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Both threads are started here, so the handlers are non-null by the time getInstance returns;
     * nothing in this class stops them afterwards.
     */
    private DatabaseExecutor() {
       initWriteThread();
       initReadThread();
    }

    private void initWriteThread(){
        HandlerThread thread = new HandlerThread("db_write_thread");
        thread.start();
        // getLooper blocks until the started thread has prepared its Looper, so start must come
        // first.
        writeHandler = new Handler(thread.getLooper());
    }

    private void initReadThread(){
        HandlerThread thread = new HandlerThread("db_read_thread");
        thread.start();
        readHandler = new Handler(thread.getLooper());
    }

    public void postWrite(Runnable task){
        if(task == null){
            return;
        }
        writeHandler.post(task);
    }

    public void postWriteDelayed(Runnable task,long delay){
        if(task == null){
            return;
        }
        // The delay is in milliseconds and is measured on the uptime clock used by Handler.
        writeHandler.postDelayed(task,delay);
    }

    public void postRead(Runnable task){
        if(task == null){
            return;
        }
        readHandler.post(task);
    }

    public void postReadDelayed(Runnable task,long delay){
        if(task == null){
            return;
        }
        readHandler.postDelayed(task,delay);
    }

    /**
     * Posting through the returned handler bypasses the null-task check in the post methods.
     */
    public Handler getWriteHandler() {
        return writeHandler;
    }

    public Handler getReadHandler() {
        return readHandler;
    }
}
