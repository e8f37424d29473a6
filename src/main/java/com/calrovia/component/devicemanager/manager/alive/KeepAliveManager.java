/*
 * A singleton that turns keep-alive on. start records the enabled flag, starts CoreService,
 * schedules CoreJobService from Android 5.0, and then notifies the single Callback. Setting a new
 * listener replaces the old one.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calrovia.component.devicemanager.context.ContextHolder;

/**
 * 进程保活管理：启动保活服务，并通知监听者保活已启动
 */
public class KeepAliveManager {

    public interface Callback {
        void onKeepAliveStart();
    }

    private static final KeepAliveManager instance = new KeepAliveManager();

    private Callback listener;

    public static KeepAliveManager getInstance() {
        return instance;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Starts CoreService (and CoreJobService from API 21) and tells the listener.
     */
    public void start() {
        Context context = ContextHolder.getContext();
        // The flag is set before the service starts because CoreService's onStartCommand reads it
        // to decide whether to restart DeviceService.
        KeepAliveHelper.setKeepAliveEnabled(true);
        try {
            context.startService(new Intent(context, CoreService.class));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CoreJobService.schedule(context);
            }
        } catch (Exception e) {
            // A failure to start the service or schedule the job is only printed, and the listener
            // below is still told.
            e.printStackTrace();
        }
        if (listener != null) listener.onKeepAliveStart();
    }
}
