/*
 * Reports new SMS by watching the SMS inbox content provider instead of a broadcast. Each change
 * notice runs a query for the row with the highest _id. That row goes to the listener as an SMS
 * AppMessage only when its id differs from the last one reported. One observer exists at a time,
 * created and dropped by the static register and unregister methods.
 */
package com.calrovia.ble.system.broadcast;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.OnNewMessageListener;
import com.calrovia.ble.message.common.NotifyMessage;

/**
 * Watches the SMS inbox and hands the newest unseen message to the listener (phones that do
 * not broadcast SMS to apps).
 */
public class SmsObserver extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static SmsObserver observer;

    private final Context context;
    private final OnNewMessageListener listener;
    /**
     * -1 means no message has been reported yet, so the first change notice reports the newest
     * inbox row.
     */
    private long lastId = -1;

    private SmsObserver(Context context, Handler handler, OnNewMessageListener listener) {
        super(handler);
        this.context = context;
        this.listener = listener;
    }

    public static synchronized void registerContentObserver(Context context, Handler handler, OnNewMessageListener listener) {
        if (observer != null || context == null) {
            return;
        }
        observer = new SmsObserver(context.getApplicationContext(), handler, listener);
        // notifyForDescendants is true, so changes on child URIs under the inbox also trigger
        // onChange.
        context.getContentResolver().registerContentObserver(SMS_INBOX, true, observer);
    }

    public static synchronized void unregisterContentObserver(Context context) {
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            // Sorted by _id descending, so the first row is the newest message; only that row is
            // ever looked at, and several messages that arrive between two notices yield only the
            // latest.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"_id", "address", "body"}, null, null, "_id desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            // The provider can notify more than once for one message; comparing with the last id
            // drops the repeats.
            if (id == lastId) {
                return;
            }
            // The id is stored before the listener runs, so an exception from the listener still
            // marks the message as seen.
            lastId = id;
            AppMessage message = new AppMessage(MessageType.SMS);
            message.setTitle(cursor.getString(1));
            message.setContent(cursor.getString(2));
            if (listener != null) {
                listener.onNewMessageChanges(this, new NotifyMessage(message));
            }
        } catch (Exception ignore) {
        } finally {
            // The cursor is closed on every path, including the early returns and swallowed
            // exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
