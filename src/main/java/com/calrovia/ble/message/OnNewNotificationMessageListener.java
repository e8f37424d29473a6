/*
 * Callback that hands each raw posted status bar notification to its consumer.
 */
package com.calrovia.ble.message;

import android.service.notification.StatusBarNotification;

/**
 * 用于提供NotificationService对外接口
 */
public interface OnNewNotificationMessageListener
{
    void onNewNotificationMessage(StatusBarNotification sbn);
}
