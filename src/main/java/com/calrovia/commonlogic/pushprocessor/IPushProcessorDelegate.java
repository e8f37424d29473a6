package com.calrovia.commonlogic.pushprocessor;

import com.koushikdutta.async.ByteBufferList;
import com.calrovia.commonlogic.error.PushProcessError;

/**
 * 
 * <p>Title:IPushProcessorDelegate</p>
 * <p>FileName:IPushProcessorDelegate.java</p>
 * <p>Description: 接收服务器推送接口</p>
 *
 */
public interface IPushProcessorDelegate {
	 
	/***
	 * 
	 * 推送服务注册返回
	 * @param token
	 */
	public abstract void onRegistered (String token);
	
	
	/***
	 * 
	 * 推送注册失败回调
	 * @param error
	 */
	public abstract void onFailedToRegister (PushProcessError error);
	
	 
	/***
	 * 
	 * 推送数据回调
	 * @param content
	 */
	public abstract void onReceiveString (String content);
	
	/***
	 * 
	 * 推送二进制数据回调
	 * @param byteBufferList
	 */
	public abstract void onReceiveByteBufferList(ByteBufferList byteBufferList);

}
