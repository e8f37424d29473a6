/*
 * Turns incoming SMS broadcasts into SMS-type AppMessages, with the sender as title and the body
 * as content, and passes each one to one static listener. registerReceiver adds one shared
 * receiver for the SMS_RECEIVED action; a repeat call is ignored until unRegisterReceiver drops
 * it. The handler given to registerReceiver chooses the thread onReceive runs on, which is the
 * main thread when it is null.
 */
package com.calrovia.ble.system.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.OnNewMessageListener;
import com.calrovia.ble.message.common.NotifyMessage;

/**
 * Receives incoming SMS broadcasts and hands each message (sender as title) to the listener.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private static SmsBroadcastReceiver receiver;
    /**
     * Static and set apart from registration, so a listener can be set before or after the
     * receiver is registered; with none set, broadcasts are ignored.
     */
    private static OnNewMessageListener phoneListener;

    public static synchronized void registerReceiver(Context context, Handler handler) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new SmsBroadcastReceiver();
        context.registerReceiver(receiver, new IntentFilter(ACTION_SMS_RECEIVED), null, handler);
    }

    public static synchronized void unRegisterReceiver(Context context) {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void setPhoneListener(OnNewMessageListener listener) {
        phoneListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OnNewMessageListener listener = phoneListener;
        if (listener == null || intent == null || intent.getExtras() == null) {
            return;
        }
        // The "pdus" extra holds the raw message parts; without it there is nothing to decode.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        if (pdus == null) {
            return;
        }
        // The "format" extra is passed on so createFromPdu can decode the PDU encoding it names.
        String format = intent.getStringExtra("format");
        // Each PDU becomes its own message, so a long SMS that arrives in several parts reaches
        // the listener as several messages.
        for (Object pdu : pdus) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (sms == null) {
                continue;
            }
            AppMessage message = new AppMessage(MessageType.SMS);
            message.setTitle(sms.getOriginatingAddress());
            message.setContent(sms.getMessageBody());
            listener.onNewMessageChanges(this, new NotifyMessage(message));
        }
    }
}
