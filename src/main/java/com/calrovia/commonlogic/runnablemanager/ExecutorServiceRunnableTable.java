/*
 * Process-wide FIFO of pending runnables. addExecutorServiceRunnable first makes sure the
 * dispatcher and its pool exist, then appends; the dispatcher thread polls
 * getExecutorServiceRunnable, which removes the head or returns null when empty. Reads and writes
 * of the list lock on the list itself.
 */
package com.calrovia.commonlogic.runnablemanager;

import com.calrovia.utils.LSLog;

import java.util.LinkedList;

public final class ExecutorServiceRunnableTable
{
	private static final String TAG = "ExecutorServiceRunnableTable";
	private static ExecutorServiceRunnableTable mInstance = null;
	protected LinkedList<ExecutorServiceRunnableBase> mRunnableList;
	/**
	 * Count of all adds since creation, never decremented. Every tenth add logs queue length and
	 * total, and warns when more than 15 are queued; for example, the 20th add with 17 queued logs
	 * both.
	 */
	protected int mCount;
	
	ExecutorServiceRunnableTable()
	{
		mCount = 0;
		mRunnableList = new LinkedList<ExecutorServiceRunnableBase>();
	}
	
	synchronized public static ExecutorServiceRunnableTable getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ExecutorServiceRunnableTable();
		}
		return mInstance;
	}
	
	//在这里创建线程池, 主要是为了实例化一次就可以, 之后不再进行实例化
	public void addExecutorServiceRunnable(ExecutorServiceRunnableBase requestRunnable)
	{
		// Called only for its side effect of starting the dispatcher.
		ExecutorServiceMainThreadPool.getInstance();
		
		synchronized (mRunnableList)
		{
			mRunnableList.addLast(requestRunnable);
		}
		
		++mCount;
		
		if (mCount % 10 == 0)
		{
			LSLog.d(TAG, String.format("addRunnable, queued:%d, total:%d", mRunnableList.size(), mCount));
			if (mRunnableList.size() > 15)
			{
				LSLog.i(TAG, String.format("runnable queued:%d !", mRunnableList.size()));
			}
		}
	}
	
	public ExecutorServiceRunnableBase getExecutorServiceRunnable()
	{
		// 该业务方法被线程不断的调用, 返回runnable的唯一实现就是从任务队列头部去获取一个任务, 如果没有则返回空
		synchronized (mRunnableList)
		{
			ExecutorServiceRunnableBase base = null;
			
			if (mRunnableList.size() > 0)
			{
				base = mRunnableList.removeFirst();
			}
			
			return base;
		}
	}
}
