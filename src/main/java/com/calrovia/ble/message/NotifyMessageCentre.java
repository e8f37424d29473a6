/*
 * Collects incoming phone notifications and SMS from several sources, turns each into a frame for
 * a BLE device, caches it by id and answers the device's later content requests.
 * registerMessageCentreListener starts a handler thread and gives one shared listener to the two
 * notification services, the SMS broadcast receiver and the SMS content observer. That listener
 * throttles ignorable messages and posts each one to the handler thread. The handler thread
 * resolves SMS contact names, builds the frame data, caches the message and calls the registered
 * listener. Registration must come first, because the shared listener drops messages while the
 * handler is null.
 */
package com.calrovia.ble.message;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.message.common.NotifyMessage;
import com.calrovia.ble.message.common.NotifyMessagePacket;
import com.calrovia.ble.message.common.NotiyMessageUtils;
import com.calrovia.ble.system.broadcast.SmsBroadcastReceiver;
import com.calrovia.ble.system.broadcast.SmsObserver;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.ble.tools.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

public final class NotifyMessageCentre extends BaseDebugLogger implements NotifyMessageCentreible
{
	
	private OnNotifyMessageCentreListener messageCentreListener;
	private Context registerContext;
	/**
	 * Starting at zero lets the first ignorable message pass, because the current time minus zero
	 * is far more than the window.
	 */
	private long lastIgnoreTime=0;
	/**
	 * The window is 2 hours in milliseconds, which is 7,200,000.
	 */
	private int diffIgnoreTime=2*60*60*1000;
	@SuppressLint("UseSparseArrays")
	private NotifyMessageCentre()
	{
		
	}

	private static NotifyMessageCentre messageCentre = null;

	/**
	 * Creates the single instance lazily; the method is synchronized so that two first calls made
	 * at the same time cannot build two instances.
	 */
	public static synchronized NotifyMessageCentre getInstance()
	{
		if (messageCentre == null)
		{
			messageCentre = new NotifyMessageCentre();
		}
		return messageCentre;
	}

	@Override
	public void registerMessageCentreListener(Context context, OnNotifyMessageCentreListener listener)
	{
		// The context is kept for contact lookups in getContactNameByNumber, and each call
		// replaces the previous listener.
		registerContext = context;
		messageCentreListener = listener;
		// 消息的分发在Handler线程处理，将耗时任务放到子线程
		if (messageCentreThread == null)
		{
			// The thread is created only once across repeated registrations; unregister sets it
			// back to null, so the next register starts a fresh one.
			messageCentreThread = new HandlerThread("MessageCentreHanlder");
			messageCentreThread.start();
			// The handler is bound to the new thread's looper, so handleMessage runs off the
			// caller's thread.
			messageCentreHandler = new MessageCentreHanlder(messageCentreThread.getLooper());
		}
		// 1、注册【NotificationService】监听
		NotificationService.setPhoneMessageListener(mPhoneMessageListener);
		// 2、注册【NotificationAccessService】监听
		toggleNotificationListenerService(context);
		NotificationAccessService.setPhoneMessageListener(mPhoneMessageListener);
		// 3、注册短信监听
		SmsBroadcastReceiver.registerReceiver(context, messageCentreHandler);
		SmsBroadcastReceiver.setPhoneListener(mPhoneMessageListener);

		// 4、注册ContentObserver监听
		SmsObserver.registerContentObserver(context, messageCentreHandler, mPhoneMessageListener);

	}

	@SuppressLint("NewApi")
	@Override
	public void unregisterMessageCentreListener(Context context)
	{
		// Clearing the listener first makes handleMessage drop any messages still queued.
		registerContext = null;
		messageCentreListener = null;
		try
		{
			SmsBroadcastReceiver.unRegisterReceiver(context);
			SmsBroadcastReceiver.setPhoneListener(null);
			// Close Observer
			SmsObserver.unregisterContentObserver(context);
			NotificationService.setPhoneMessageListener(null);
			NotificationAccessService.setPhoneMessageListener(null);
			
			if(messageCentreHandler!=null)
			{
				// quitSafely lets messages that are already due be handled before the looper
				// stops.
				messageCentreHandler.getLooper().quitSafely();
				messageCentreHandler = null;

			}
			if (messageCentreThread != null)
			{
				messageCentreThread.quitSafely();
				messageCentreThread = null;
			}
			
		} catch (Exception e)
		{
			// An exception from any step skips the steps after it.
			e.printStackTrace();
		}

	}
	

	@Override
	public NotifyMessage getAncsObject(int appMsgSeq)
	{
		// Get notification object from caching container (ancsObjectMap)
		if (ancsObjectMap==null|| ancsObjectMap.size() == 0)
			return null;

        return ancsObjectMap.get(appMsgSeq);
	}

	@Override
	public void clearCache()
	{
		if(ancsObjectMap==null)return;
		ancsObjectMap.clear();
	}
	


	@Override
	public boolean checkDeviceGetContent(byte[] msgData)
	{

		// Needs at least four bytes, and byte 2 carries the command; for example {x, x, 0xA1, x}
		// returns true, while any array of three bytes or fewer returns false.
		if (msgData.length > 3)
		{
			// 0xA1: device requests the message content
			if ((msgData[2] & 0xff) == 161)
			{
				return true;
			}
		}
		return false;
	}
	private class MessageCentreHanlder extends Handler
	{

		public MessageCentreHanlder(Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			// Messages that arrive after unregister find a null listener and are dropped here.
			if(msg==null||msg.obj==null||NotifyMessageCentre.this.messageCentreListener==null)return;
			switch (msg.arg1)
			{
				case MSG_ON_NEW_MESSAGE_CHANGES:
				{
					if(msg.obj instanceof NotifyMessage)
					{
						NotifyMessage notifyMessage=(NotifyMessage) msg.obj;
						if(notifyMessage==null||notifyMessage.getAppMsg()==null){
							NotifyMessageCentre.this.printLogMessage(NotifyMessageCentre.this.getSupperLogInfo(null, "failed to parse app message...", ActionEvent.Warning_Message, null, true));
							return;
						}
						
						
						// An SMS title holds the sender's number; it is replaced by the contact
						// name, or stays the number when no contact matches.
						if (notifyMessage.getAppMsg().getType() == MessageType.SMS)
						{
							//Sms
							String contactName=NotifyMessageCentre.this.getContactNameByNumber(notifyMessage.getAppMsg().getTitle());//如果联系人中不存在，则获取不到联系人名称，应该继续显示电话号码
							notifyMessage.getAppMsg().setTitle(contactName);
						}
						// The frame is built after the title replacement, so the device receives
						// the contact name.
						notifyMessage.setMsgData(NotiyMessageUtils.getFrameData(notifyMessage));
						// The message is cached before the listener call, so a content request
						// triggered by the prompt can already find it.
						NotifyMessageCentre.this.addMessageCaching(notifyMessage.getId(), notifyMessage);
						if(NotifyMessageCentre.this.messageCentreListener!=null)
						{
							NotifyMessageCentre.this.messageCentreListener.onNewMessagePrompt(notifyMessage);
						}
					
					}
					break;
				}
				default:
					break;
			}
		}
		
	}

	private void toggleNotificationListenerService(Context context)
	{
		try
		{
			// Disable and re-enable the component so that the notification listener rebinds
			PackageManager pm = context.getPackageManager();
			ComponentName cmpName = new ComponentName(context, NotificationService.class);
			// Disabling and then enabling the component, without killing the app, makes the system
			// rebind the listener.
			pm.setComponentEnabledSetting(cmpName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(cmpName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	private OnNewMessageListener mPhoneMessageListener = new OnNewMessageListener()
	{
		@Override
		public synchronized void onNewMessageChanges(Object sender, NotifyMessage notifyMessage)
		{
			
			// A local copy is used so that unregister nulling the field cannot affect the code
			// between the null check and sendMessage.
			Handler handler = messageCentreHandler;
			if(handler==null)return;
			
			//过滤消息内容
			// The first message to ignore passes and starts the two hours in which the next ones are dropped.
			if (NotiyMessageUtils.isIgnoreMsg(notifyMessage.getAppMsg()))
			{
				// For example, an ignorable message at 0 h passes and sets the timer, one at 1 h
				// is dropped, and one at 2 h 1 min passes and restarts the window; messages that
				// are not ignorable never touch the timer.
				if (System.currentTimeMillis()-lastIgnoreTime<diffIgnoreTime) return;
				lastIgnoreTime=System.currentTimeMillis();
			}
			
			// arg1 selects the switch case in handleMessage, and obj carries the message to the
			// handler thread.
			Message message = handler.obtainMessage();
			message.arg1 = MSG_ON_NEW_MESSAGE_CHANGES;
			message.obj = notifyMessage;
			handler.sendMessage(message);

			PLogUtil.i("====通知===>");
		}
	};
	
	private Handler messageCentreHandler = null;
	private HandlerThread messageCentreThread = null;
	private Map<Integer, NotifyMessage> ancsObjectMap = new HashMap<Integer, NotifyMessage>();
	
	private String getContactNameByNumber(String contactWx)
	{

		// Falls back to the number itself when the lookup returns null or an empty string.
		String name = PermissionUtils.getContactNameByNumber(registerContext, contactWx);
		if (name == null || name.length() == 0)
			name = contactWx;
		return name;
	}
	
	public boolean addMessageCaching(int messageId, NotifyMessage message)
	{
		if (ancsObjectMap == null)
			return false;

		ancsObjectMap.put(messageId, message);
		// Once the map holds more than 300 entries, the entry 300 ids below the new one is
		// removed; for example, storing id 450 removes id 150.
		if (ancsObjectMap.size() > ANCS_DATA_NUMBER)
		{
			int removeKey=messageId- ANCS_DATA_NUMBER;
			try
			{
				ancsObjectMap.remove(removeKey);

			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		
		}

		return true;
	}

	@Override
	public byte[][] getContent(byte[] msgData)
	{
		if (ancsObjectMap == null || ancsObjectMap.size() == 0)
			return null;

		// The packet parses the requested message id out of the device's bytes.
		NotifyMessagePacket notifyMessagePacket = new NotifyMessagePacket(msgData);

		NotifyMessage notifyMessage = ancsObjectMap.get(notifyMessagePacket.getMessageId());
		byte[][] result = null;
		if (notifyMessage != null)
		{
			// Returns null when the requested id is not cached.
			result = notifyMessagePacket.getContentFrame(notifyMessage);

		}
		return result;
	}

}
