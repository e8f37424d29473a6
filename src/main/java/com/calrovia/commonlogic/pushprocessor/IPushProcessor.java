/*
 * Contract for a push connection: startProcess opens it with an access token, stopProcess ends it,
 * registered delegates hear its events, and send writes text over it.
 */
package com.calrovia.commonlogic.pushprocessor;

/**
 * 
 * <p>Title:IPushProcessor</p>
 * <p>FileName:IPushProcessor.java</p>
 * <p>Description: 推送接口</p>
 *
 */
public interface IPushProcessor {
	
	/***
	 * 开始推送通讯
	 * 
	 * @param accessToken
	 *  
	 */
	public abstract void startProcess(String accessToken);
	 
	
	/***
	 *  停止推送通讯
	 *  
	 */
	public abstract void stopProcess();
	 
	
	/***
	 *  添加推送回调接口
	 * 
	 * 
	 */
	public abstract void addDelegate(IPushProcessorDelegate pPushProcessorDelegate);
	
	
	/***
	 *  删除推送回调接口
	 * 
	 * 
	 */
	public abstract void removeDelegate(IPushProcessorDelegate pPushProcessorDelegate);
	
	/***
	 * 删除所有推送回调接口
	 * 
	 * 
	 */
	public abstract void removeAllDelegates();
	
	/**
	 * Writes a raw text message over the current connection.
	 */
	public abstract void send(String msg);

}
