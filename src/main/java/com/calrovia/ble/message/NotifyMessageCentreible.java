/*
 * Declares the contract that NotifyMessageCentre implements, together with the constants it reads:
 * the handler message code, the cache size limit and two string defaults.
 */
package com.calrovia.ble.message;

import android.content.Context;

import com.calrovia.ble.message.common.NotifyMessage;

interface NotifyMessageCentreible
{

	// DEFINE
	public static final int MSG_ON_NEW_MESSAGE_CHANGES = 0x01;
	/**
	 * Upper bound on cached messages; addMessageCaching trims entries against it.
	 */
	public static final int ANCS_DATA_NUMBER = 300;



	public static final String DEFAULT_MESSAGE_TITLE = "unknown";

	public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";//!< 微信通知栏的包名

	public void registerMessageCentreListener(Context context, OnNotifyMessageCentreListener listener);

	public void unregisterMessageCentreListener(Context context);

	public NotifyMessage getAncsObject(int ancsSequence);

	public void clearCache();

	/**
	 * description: checks whether the device requests the message content
	 */
	public boolean checkDeviceGetContent(byte[] msgData);

	/**
	 * Returns null when the cache is empty or the id is not found.
	 */
	public byte[][] getContent(byte[] msgData);
}
