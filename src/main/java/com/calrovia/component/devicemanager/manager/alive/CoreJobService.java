/*
 * A periodic JobScheduler job that, on each run, restarts the device service when keep-alive is
 * enabled and the service is not running. The schedule method registers the job under a fixed id.
 * onStartJob does its check synchronously, then reports that no work remains.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.calrovia.component.devicemanager.manager.DeviceService;

/**
 * 保活任务（API 21+）：定期检查设备服务，未运行则重新启动
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CoreJobService extends JobService {

    /**
     * A fixed id, so scheduling again replaces the existing job instead of adding another.
     */
    private static final int JOB_ID = 1001;

    static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without a JobScheduler, nothing is scheduled.
        if (scheduler == null) return;
        JobInfo info = new JobInfo.Builder(JOB_ID, new ComponentName(context, CoreJobService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build();
        scheduler.schedule(info);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (KeepAliveHelper.isKeepAliveEnabled()
                && !KeepAliveHelper.isServiceRunning(this, DeviceService.class.getName())) {
            KeepAliveHelper.startDeviceService(this);
        }
        // false means that no work continues after this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks JobScheduler not to reschedule a run that was stopped.
        return false;
    }
}
