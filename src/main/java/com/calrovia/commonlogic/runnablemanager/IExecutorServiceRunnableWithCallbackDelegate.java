package com.calrovia.commonlogic.runnablemanager;

/**
 * 
 * <p>Title:IExecutorServiceRunnableWithCallbackDelegate</p>
 * <p>FileName:IExecutorServiceRunnableWithCallbackDelegate.java</p>
 * <p>Description: 线程回调处理</p>
 *
 */
public interface IExecutorServiceRunnableWithCallbackDelegate
{
	/**
	 * 请求线程完成
	 * @param type
	 * @param result
	 * @param operationId
	 */
	public void onExecuteFinish(String type, boolean result, long operationId);
}
