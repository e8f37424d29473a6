/*
 * Runs Runnables one at a time, in posting order, on a single background HandlerThread shared
 * through a lazily created singleton. post and postDelayed queue work on that thread's Handler.
 * The Handler swallows exceptions from tasks so the looper keeps serving later tasks.
 */
package com.calrovia.commonlogic.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 执行DB相关操作线程<br>
 * 
 */
public class DbTaskExecutor {

    private static volatile DbTaskExecutor instance;
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    
    /**
     * 获取DBTaskExecutor
     * @return DbTaskExecutor
     */
    public static final DbTaskExecutor getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (DbTaskExecutor.class) {
                if (instance == null) {
                    instance = new DbTaskExecutor();
                }
            }
        }
        return instance;
    }
    
    private DbTaskExecutor() {
        handlerThread = new HandlerThread("DbRunnableThread");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                try {
                    // Runnables given to post reach run() through dispatchMessage, so catching
                    // here is what keeps a throwing task from ending the looper.
                    super.dispatchMessage(msg);
                } catch (Exception e) {
                    // 忽略任务执行中的异常，保持线程继续运行
                }
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                } catch (Exception e) {
                    // 忽略任务执行中的异常，保持线程继续运行
                }
            }
        };
    }

    /**
     * 
     * 执行DB任务
     * @param task Runnable 任务对象
     * @return 发送任务成功返回true，否则返回false
     */
    public boolean post(Runnable task) {
        boolean isPost = false;
        if (task == null) {
            isPost = false;
        } else {
            // Handler.post returns false if the looper is quitting; this class never quits it.
            isPost = handler.post(task);
        }
        return isPost;
    }

    /**
     * 
     * 执行DB任务
     * @param task Runnable 任务对象
     * @param delayInMillis 延时时间
     * @return true:添加成功 ，false：任务为空或delayInMillis小于0或添加失败
     */
    public boolean postDelayed(Runnable task,long delayInMillis) {
        boolean isPost = false;
        // A negative delay is rejected, while zero queues the task to run as soon as earlier tasks
        // finish.
        if (task == null || delayInMillis<0) {
            isPost = false;
        } else {
            isPost = handler.postDelayed(task, delayInMillis);
        }
        return isPost;
    }
}
