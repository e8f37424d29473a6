/*
 * Task template: run calls the subclass's onRun and, when a delegate was given, passes it the type
 * string, the boolean result and the operation id on the same pool thread.
 */
package com.calrovia.commonlogic.runnablemanager;

public abstract class ExecutorServiceRunnableWithCallback extends ExecutorServiceRunnableBase
{


	IExecutorServiceRunnableWithCallbackDelegate mDelegate = null;

	String mType = null;
	long mOperationId = 0;

	public ExecutorServiceRunnableWithCallback(IExecutorServiceRunnableWithCallbackDelegate delegate, long optionID, String type)
	{
		this.mDelegate = delegate;
		this.mOperationId = optionID;
		this.mType = type;
	}

	/*
	 * Runs onRun() and reports its result to the delegate.
	 */
	@Override
	public void run()
	{
		boolean result = onRun();
		if (mDelegate != null)
		{
			mDelegate.onExecuteFinish(mType, result, mOperationId);
		}
	}

	protected abstract boolean onRun();
}
