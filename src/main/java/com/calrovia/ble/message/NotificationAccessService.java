/*
 * Turns accessibility notification events into NotifyMessage objects and passes them to one
 * listener held in a static field, so whichever service instance is running delivers to the
 * listener set last. A static flag, set on connect and cleared on destroy, lets callers check
 * whether this route is live.
 */
package com.calrovia.ble.message;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.message.common.NotifyMessage;
import com.calrovia.ble.message.common.NotiyMessageUtils;

/**
 * Accessibility route to the phone's notifications, for phones where the notification listener
 * is not available.
 */
public class NotificationAccessService extends AccessibilityService {

    private static OnNewMessageListener phoneMessageListener;
    private static boolean accessServiceConnected;

    public static void setPhoneMessageListener(OnNewMessageListener listener) {
        phoneMessageListener = listener;
    }

    public static boolean isAccessServiceConnected() {
        return accessServiceConnected;
    }

    @Override
    protected void onServiceConnected() {
        accessServiceConnected = true;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Reads the static listener once into a local, so a setPhoneMessageListener(null) on
        // another thread between the null check and the call below cannot cause a null
        // dereference.
        OnNewMessageListener listener = phoneMessageListener;
        if (listener == null || event == null || event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            return;
        }
        String packageName = event.getPackageName() == null ? null : event.getPackageName().toString();
        AppMessage message = new AppMessage(NotiyMessageUtils.getMessageTypeFromPackageName(packageName));
        message.setPackageName(packageName);
        // Only the first text item becomes the content and no title is set; an event with no text
        // gives null content, and a null package name maps to MessageType.OTHER.
        message.setContent(event.getText() == null || event.getText().isEmpty() ? null : event.getText().get(0).toString());
        listener.onNewMessageChanges(this, new NotifyMessage(message));
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        accessServiceConnected = false;
        super.onDestroy();
    }
}
