/*
 * Turns each posted status-bar notification into a NotifyMessage for a single listener kept in a
 * static field, with the message type taken from the package name through NotiyMessageUtils. A
 * static flag, set on connect and cleared on disconnect, lets callers see whether the listener
 * service is bound.
 */
package com.calrovia.ble.message;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.message.common.NotifyMessage;
import com.calrovia.ble.message.common.NotiyMessageUtils;

/**
 * Listens to the phone's notifications and hands each posted one to the message centre.
 */
public class NotificationService extends NotificationListenerService {

    private static OnNewMessageListener phoneMessageListener;
    private static boolean serviceBindSuccess;

    public static void setPhoneMessageListener(OnNewMessageListener listener) {
        phoneMessageListener = listener;
    }

    public static boolean isServiceBindSuccess() {
        return serviceBindSuccess;
    }

    @Override
    public void onListenerConnected() {
        serviceBindSuccess = true;
    }

    @Override
    public void onListenerDisconnected() {
        serviceBindSuccess = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A local copy of the static listener, so the null check and the call use the same object
        // even if the listener is replaced meanwhile.
        OnNewMessageListener listener = phoneMessageListener;
        if (listener == null || sbn == null || sbn.getNotification() == null) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        AppMessage message = new AppMessage(NotiyMessageUtils.getMessageTypeFromPackageName(sbn.getPackageName()));
        message.setPackageName(sbn.getPackageName());
        // Without extras the message keeps only its type and package; title and text come from
        // EXTRA_TITLE and EXTRA_TEXT, and either may be null on its own.
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            message.setTitle(title == null ? null : title.toString());
            message.setContent(text == null ? null : text.toString());
        }
        // Every posted notification is forwarded, including ones with empty title and text, and
        // each NotifyMessage built here takes the next id from its class-wide counter.
        listener.onNewMessageChanges(this, new NotifyMessage(message));
    }
}
