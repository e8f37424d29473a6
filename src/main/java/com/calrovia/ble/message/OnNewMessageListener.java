package com.calrovia.ble.message;

import com.calrovia.ble.message.common.NotifyMessage;

public interface OnNewMessageListener
{

	/**
	 * 监听新消息
	 * @param sender 消息来源:NotificationService/SmsBroadcastReceiver/SmsObserver等
	 * @param notifyMsg 新消息数据，消息在appMsg中
	 */
	public void onNewMessageChanges(Object sender, NotifyMessage notifyMsg);
	
}
