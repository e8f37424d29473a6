/*
 * Each time this service is started, it restarts DeviceService through KeepAliveHelper, but only
 * when keep-alive is switched on and DeviceService is not found running.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calrovia.component.devicemanager.manager.DeviceService;

/**
 * 保活服务：保活开启时，设备服务未运行则重新启动它
 */
public class CoreService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, CoreService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (KeepAliveHelper.isKeepAliveEnabled()
                && !KeepAliveHelper.isServiceRunning(this, DeviceService.class.getName())) {
            KeepAliveHelper.startDeviceService(this);
        }
        // START_STICKY asks the system to recreate the service after its process is killed, so the
        // check above runs again.
        return START_STICKY;
    }
}
