/*
 * A Thread that logs when it is constructed and when it is finalized. The constructors without a
 * name use the tag "LogicManagerThreadPool" as the thread name. The dispatcher pool runs its loop
 * on one of these.
 */
package com.calrovia.commonlogic.runnablemanager;

import com.calrovia.utils.LSLog;

final class ExecutorServiceMainThread extends Thread
{
	private static final String TAG = "LogicManagerThreadPool";

	public ExecutorServiceMainThread(Runnable runnable, String name)
	{
		super(runnable, name);
		onThreadCreate();
	}

	public ExecutorServiceMainThread(Runnable runnable)
	{
		this(runnable, TAG);
	}

	public ExecutorServiceMainThread(String name)
	{
		super(name);
		onThreadCreate();
	}

	public ExecutorServiceMainThread()
	{
		this(TAG);
	}

	private void onThreadCreate()
	{
		LSLog.i(TAG, "ExecutorServiceMainThread create");
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		
		LSLog.i(TAG, "ExecutorServiceMainThread finalize");
	}
}
