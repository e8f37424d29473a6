/*
 * Keeps the process at foreground priority on Android versions below API 26; from API 26 on,
 * onStartCommand only defers to the base Service. Below API 18 the outer service calls
 * startForeground with a bare Notification under id 1001. From API 18 to 25 it first asks the
 * system to start GrayInnerService and then calls startForeground itself. The inner service runs
 * its own onStartCommand later on the main thread: it takes id 1001, removes that notification
 * with stopForeground(true) and stops. The outer service stays in the foreground, and both
 * services must keep the same id for this to work.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the process at foreground priority with an empty notification (below API 26 only).
 */
public class GrayService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // API 26 and later are left alone, so no foreground call and no inner service are made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification notification = new Notification();
            startForeground(1001, notification);
        } else {
            Notification notification = new Notification();
            // startService only queues the inner start, so this service's startForeground below
            // runs before the inner service's onStartCommand.
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            // A failed start is printed and skipped, and this service still goes to the
            // foreground.
            try {
                startService(innerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startForeground(1001, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Inner service
     * Briefly enters the foreground with the same notification id, then stops itself
     */
    public static class GrayInnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Notification notification = new Notification();
            // The id must match the outer service's id 1001, so that the stopForeground(true) on
            // the next line removes that same notification.
            startForeground(1001, notification);
            stopForeground(true);
            // The inner service stops at once and has no lasting work.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
