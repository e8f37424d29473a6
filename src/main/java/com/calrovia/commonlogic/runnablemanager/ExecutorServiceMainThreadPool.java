/*
 * Singleton dispatcher: a daemon thread runs this object's loop, which takes queued runnables one
 * at a time from ExecutorServiceRunnableTable and hands them to a bounded ThreadPoolExecutor.
 * getInstance creates the instance and starts the thread, then ensureThreadPool rebuilds the
 * thread or pool if either is missing or the pool is shut down. With an empty queue the loop
 * sleeps one second before polling again; setting the stop flag ends the loop and shuts the pool
 * down.
 */
package com.calrovia.commonlogic.runnablemanager;

import com.calrovia.utils.LSLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ExecutorServiceMainThreadPool implements Runnable
{
	private static final String TAG = "LogicManagerThreadPool";
	private static final String THREAD_NAME = "LogicPoolThread";
	private static final int SLEEP_TIME = 1000;
	
	private static ExecutorServiceMainThreadPool mInstance = null;
	/**
	 * Static, so one dispatcher thread is shared with the singleton instance.
	 */
	private static ExecutorServiceMainThread mThread = null;

	private ExecutorService mPool = null;
	private boolean mIsStop = false;
	private boolean mIsSleeping = false;
	private ExecutorServiceRunnableTable mLogicManagerRunnableTable;

	public ExecutorServiceMainThreadPool()
	{
		mLogicManagerRunnableTable = ExecutorServiceRunnableTable.getInstance();
		this.initThreadPool();
	}

	synchronized public static ExecutorServiceMainThreadPool getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ExecutorServiceMainThreadPool();
			// Must follow the mInstance assignment, because the new thread's Runnable is
			// mInstance.
			initThread();
		}
		
		mInstance.ensureThreadPool();
		
		return mInstance;
	}
	
	public void ensureThreadPool()
	{
		if (mThread == null)
		{
			initThread();
		}

		if (mPool == null)
		{
			initThreadPool();
		}
		
		// A pool shut down at the end of an earlier run loop is replaced here.
		if (mPool.isShutdown())
		{
			initThreadPool();
		}
	}

	private void initThreadPool()
	{
		LSLog.i(TAG, "thread pool init");
		// new一个线程池对象mPool，该对象创建的线程，没有任务的方法超过60秒的时候，
		// 线程会自行销毁并从线程池里面删除，活动的线程数少于10的时候，新来任务的时候会增加线程直到达到
		// 10个
		// 线程池中整个的task（Runnable）数不能超过20 + 300 = 320个
		// 当使阻塞队列满了之后， 新来的任务会使线程数超过10，但是不能超过20
		// 当线程数等于20的时候,新来的任务会直接拒绝抛出 reject exception
		mPool = new ThreadPoolExecutor(10, 20, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(300),
				new LogicThreadFactory());
	}

	private static void initThread()
	{
		LSLog.i(TAG, "thread init");
		// 创建工作线程并启动
		mThread = new ExecutorServiceMainThread(mInstance);
		// Daemon, so the dispatcher does not keep the JVM alive.
		mThread.setDaemon(true);
		mThread.start();
	}

	private class LogicThreadFactory implements ThreadFactory
	{
		// 构建线程对象实例
		@Override
		public Thread newThread(Runnable runnable)
		{
			Thread thread;
			thread = new Thread(runnable);

			// Gives names such as "LogicPoolThread-42", where 42 is the thread id.
			String threadName = String.format("%s-%s", THREAD_NAME, String.valueOf(thread.getId()));
			thread.setName(threadName);
			LSLog.d(TAG, String.format("thread %s create", threadName));

			return thread;
		}
	}

	// 线程中运行的逻辑
	@Override
	public void run()
	{
		ExecutorServiceRunnableBase requestRunnable = null;
		// 只有mIsStop为True的时候, 线程才会退出运行
		while (!this.mIsStop)
		{
			requestRunnable = mLogicManagerRunnableTable.getExecutorServiceRunnable();
			if (requestRunnable != null)
			{
				// 获取到任务后,将任务交给线程池执行
				try
				{
					// With 20 threads busy and 300 tasks queued the pool rejects the task; the
					// exception is caught and logged, and that runnable is dropped.
					mPool.execute(requestRunnable);
				}
				catch (Exception e)
				{
					LSLog.e(TAG, String.format("execute runnable exception: %s", e.getMessage()), e);
				}

				// mIsSleeping makes the sleep log appear once per idle stretch rather than every
				// second.
				mIsSleeping = false;
			}
			else
			{
				// 如果此时任务队列中无任务, 那么刚开始进入这里会有日志输出, 睡一秒种
				// 再次进入则不再有输出
				if (!mIsSleeping)
				{
					LSLog.i(TAG, String.format("ThreadPool begin sleep : %s", mPool.toString()));
				}

				try
				{
					Thread.sleep(SLEEP_TIME);
				}
				catch (InterruptedException e)
				{
					LSLog.e(TAG, "InterruptedException", e);
				}

				mIsSleeping = true;
			}
		}

		//	线程退出前, 对线程池进行关闭
		if (this.mIsStop)
		{
			this.mPool.shutdown();
		}
	}

	/**
	 * Takes effect at the next loop check, up to one second later when the loop is idle.
	 */
	public void setmIsStop(boolean value)
	{
		this.mIsStop = value;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();

		mPool = null;
	}
}
